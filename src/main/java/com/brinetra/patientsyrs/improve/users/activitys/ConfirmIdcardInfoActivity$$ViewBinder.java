/*
 * Binds the confirm-ID-card activity's header image, two label views and submit button by resource
 * id, and sends debounced taps on the submit view to clickSubmit. A missing view makes
 * findRequiredView fail during bind. The returned InnerUnbinder keeps the submit view so that
 * unbind can remove its listener and clear the target's fields. createUnbinder is the hook for
 * supplying a different unbinder.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.rey.material.widget.Button;

public class ConfirmIdcardInfoActivity$$ViewBinder<T extends com.brinetra.patientsyrs.improve.users.activitys.ConfirmIdcardInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (ImageView) finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (LabelTextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.idcard, "field 'idcard'");
    target.idcard = (LabelTextView) finder.castView(view, R.id.idcard, "field 'idcard'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    target.submit = (Button) finder.castView(view, R.id.submit, "field 'submit'");
    // Kept here because unbind clears target.submit and still has to reach this view to drop its
    // listener.
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSubmit(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.brinetra.patientsyrs.improve.users.activitys.ConfirmIdcardInfoActivity> implements Unbinder {
    private T target;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder already used, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.header = null;
      target.name = null;
      target.idcard = null;
      submitView.setOnClickListener(null);
      target.submit = null;
    }
  }
}
