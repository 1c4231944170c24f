/*
 * Binds SplashActivity's version label for ButterKnife. bind finds the required view by id, casts
 * it into the target's TextView field and returns an unbinder that later clears that field.
 */
package com.brinetra.patientsyrs.improve.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.versionName = finder.castView(finder.findRequiredView(source, R.id.version_name, "field 'versionName'"), R.id.version_name, "field 'versionName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SplashActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Throws on a second call, so one unbinder clears the field only once; nulling it drops the
      // activity's reference to the view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.versionName = null;
    }
  }
}
