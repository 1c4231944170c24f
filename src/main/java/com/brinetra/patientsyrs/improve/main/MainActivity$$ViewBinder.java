/*
 * Binds MainActivity's frame and bottom bar for ButterKnife. bind looks up each view by id in the
 * source, casts it to the field's type and stores it on the target. The returned unbinder later
 * nulls the same fields.
 */
package com.brinetra.patientsyrs.improve.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.brinetra.patientsyrs.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent, so the inflated layout must contain both ids
    // before bind runs.
    target.frameLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_lay, "field 'frameLayout'"), R.id.fragment_lay, "field 'frameLayout'");
    target.navigationBar = finder.castView(finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'navigationBar'"), R.id.bottom_navigation_bar, "field 'navigationBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears the fields
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.frameLayout = null;
      target.navigationBar = null;
    }
  }
}
