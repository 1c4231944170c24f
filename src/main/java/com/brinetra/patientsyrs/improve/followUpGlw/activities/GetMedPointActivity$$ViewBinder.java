/*
 * Wires the med-point confirmation screen's layout to the activity. bind looks up each required
 * view in the source, casts it into the matching target field, and attaches debounced listeners
 * that forward okay and cancel clicks to the activity's handlers. The returned InnerUnbinder keeps
 * the two clickable views so it can detach their listeners later, and it clears the target's view
 * fields. bind must run before any field or handler is used, and unbind succeeds only once per
 * bind.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;

public class GetMedPointActivity$$ViewBinder<T extends GetMedPointActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Okay is needed both as a field and as a click source, so it is looked up once into the
    // shared local and reused for both. The description string names both uses for the error
    // raised when the view is missing.
    view = finder.findRequiredView(source, R.id.okay, "field 'okay' and method 'onClickOkay'");
    target.okay = finder.castView(view, R.id.okay, "field 'okay'");
    unbinder.okayView = view;
    // The listener is debounced so that a rapid second tap does not call onClickOkay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOkay(p0);
      }
    });
    target.nameLabel = finder.castView(finder.findRequiredView(source, R.id.name_label, "field 'nameLabel'"), R.id.name_label, "field 'nameLabel'");
    target.addressLabel = finder.castView(finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'"), R.id.address_label, "field 'addressLabel'");
    target.telephoneLabel = finder.castView(finder.findRequiredView(source, R.id.telephone_label, "field 'telephoneLabel'"), R.id.telephone_label, "field 'telephoneLabel'");
    target.descLabel = finder.castView(finder.findRequiredView(source, R.id.desc_label, "field 'descLabel'"), R.id.desc_label, "field 'descLabel'");
    target.dateLabel = finder.castView(finder.findRequiredView(source, R.id.date_label, "field 'dateLabel'"), R.id.date_label, "field 'dateLabel'");
    // Cancel has only a handler and no field, so its view is kept solely on the unbinder for later
    // listener removal.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GetMedPointActivity> implements Unbinder {
    private T target;

    View okayView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so any repeat call throws here instead of
      // touching views that have already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the saved views because cancel has no field on the target to
      // reach it by.
      okayView.setOnClickListener(null);
      target.okay = null;
      target.nameLabel = null;
      target.addressLabel = null;
      target.telephoneLabel = null;
      target.descLabel = null;
      target.dateLabel = null;
      cancelView.setOnClickListener(null);
    }
  }
}
