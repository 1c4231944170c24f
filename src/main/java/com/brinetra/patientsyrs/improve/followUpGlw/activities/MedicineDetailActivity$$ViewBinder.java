/*
 * Binds the medicine-detail screen. bind looks up the reminder text, the ID card image, four label
 * fields and the submit button by required lookup and cast. It routes submit clicks through a
 * debounced listener to confirm and resolves a themed color into valueColor. The returned
 * InnerUnbinder keeps the submit view so it can remove its listener, then clears the view fields;
 * valueColor is a plain int and is left unchanged. bind must run before these fields are used, and
 * unbind succeeds only once.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.rey.material.widget.Button;

public class MedicineDetailActivity$$ViewBinder<T extends MedicineDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvKindlyReminder = finder.castView(finder.findRequiredView(source, R.id.tv_kindly_reminder, "field 'tvKindlyReminder'"), R.id.tv_kindly_reminder, "field 'tvKindlyReminder'");
    target.idcardImage = finder.castView(finder.findRequiredView(source, R.id.idcard_image, "field 'idcardImage'"), R.id.idcard_image, "field 'idcardImage'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.idcard = finder.castView(finder.findRequiredView(source, R.id.idcard, "field 'idcard'"), R.id.idcard, "field 'idcard'");
    target.medicineNum = finder.castView(finder.findRequiredView(source, R.id.medicine_num, "field 'medicineNum'"), R.id.medicine_num, "field 'medicineNum'");
    target.medicineDate = finder.castView(finder.findRequiredView(source, R.id.medicine_date, "field 'medicineDate'"), R.id.medicine_date, "field 'medicineDate'");
    View view;
    // Submit is needed both as a field and as the click source, so a single lookup serves both.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'confirm'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    unbinder.submitView = view;
    // The listener is debounced so that a rapid double tap on submit does not call confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    // Resolving the color requires a Context, which the finder derives from the source. The theme
    // is passed along so that themed color resources resolve correctly.
    Context context = finder.getContext(source);
    target.valueColor = Utils.getColor(context.getResources(), context.getTheme(), R.color.time_line_doing_color);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MedicineDetailActivity> implements Unbinder {
    private T target;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so a second call throws here instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvKindlyReminder = null;
      target.idcardImage = null;
      target.name = null;
      target.idcard = null;
      target.medicineNum = null;
      target.medicineDate = null;
      // The listener is removed through the saved view, because the submit field itself is nulled
      // on the next line.
      submitView.setOnClickListener(null);
      target.submit = null;
    }
  }
}
