/*
 * Binds StartFollowActivity's toolbar field to the view with id toolbar and returns an unbinder
 * that later clears it. bind looks the view up in source through the Finder, and createUnbinder
 * supplies the object whose unbind nulls the field again.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;

public class StartFollowActivity$$ViewBinder<T extends StartFollowActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing, so a layout without a toolbar view breaks at
    // bind time instead of leaving the field null.
    target.toolbar = (TwoStageTitleTextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends StartFollowActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
    }
  }
}
