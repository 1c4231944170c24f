/*
 * Binds FragmentFollow's four view fields from an inflated layout and clears them again. bind
 * looks up each required view by ID in the source through the Finder, casts it to the field's type
 * and stores it on the target. It then returns an InnerUnbinder that holds that same target.
 * Calling unbind on it nulls the four fields and drops the target, so a second unbind throws
 * instead of touching the fragment again.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.ImageTextView.TImageBTextView;
import com.google.android.material.tabs.TabLayout;

public class FragmentFollow$$ViewBinder<T extends FragmentFollow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so it is ready to return once all four fields are
    // set.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.start_follow, "field 'start_follow'");
    target.start_follow = finder.castView(view, R.id.start_follow, "field 'start_follow'");
    view = finder.findRequiredView(source, R.id.stack_tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.stack_tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.container_layout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.container_layout, "field 'frameLayout'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FragmentFollow> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the cleared flag: it is null only after a successful unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.start_follow = null;
      target.tabLayout = null;
      target.frameLayout = null;
    }
  }
}
