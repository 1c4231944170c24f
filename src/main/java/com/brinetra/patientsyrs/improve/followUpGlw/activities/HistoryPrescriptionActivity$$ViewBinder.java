/*
 * Binds the history-prescription screen's banner, title bar and empty-state text to the activity's
 * fields by required lookup and cast, and clears those three fields on unbind. No listeners are
 * attached, so the unbinder holds only the target. A second unbind throws because the target
 * reference is cleared after the first.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;

public class HistoryPrescriptionActivity$$ViewBinder<T extends HistoryPrescriptionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required, so a layout lacking any of these ids fails at bind time instead of
    // leaving a null field.
    target.topView = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'topView'"), R.id.banner, "field 'topView'");
    target.title_view = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'title_view'"), R.id.toolbar, "field 'title_view'");
    target.no_text = finder.castView(finder.findRequiredView(source, R.id.no_text, "field 'no_text'"), R.id.no_text, "field 'no_text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistoryPrescriptionActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.topView = null;
      target.title_view = null;
      target.no_text = null;
    }
  }
}
