/*
 * Binds the rules photo view to the activity's header field and returns an unbinder that nulls it.
 * There are no click bindings, and a second unbind throws.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;

public class RulesStatisticsActivity$$ViewBinder<T extends RulesStatisticsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The view found under the photo id is cast to the header field's CircleImageView type, and
    // binding fails if the id is missing.
    target.header = finder.castView((View) finder.findRequiredView(source, R.id.rules_photo_iv, "field 'header'"), R.id.rules_photo_iv, "field 'header'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RulesStatisticsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so calling unbind again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.header = null;
    }
  }
}
