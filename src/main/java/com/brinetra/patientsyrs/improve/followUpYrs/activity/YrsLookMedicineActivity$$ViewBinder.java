/*
 * Binds the eight annotated view fields of YrsLookMedicineActivity and clears them again. bind
 * looks up each view by its resource id, casts it to the field's type and assigns it. It returns
 * an unbinder that holds the activity until unbind is called.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;

public class YrsLookMedicineActivity$$ViewBinder<T extends YrsLookMedicineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is only returned once every required view
    // has been found and cast.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so every id here must
    // exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.medical_photo_iv, "field 'imageView'");
    target.imageView = (CircleImageView) finder.castView(view, R.id.medical_photo_iv, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.medical_name_tv, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.medical_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.serial_number_tv, "field 'num'");
    target.num = (TextView) finder.castView(view, R.id.serial_number_tv, "field 'num'");
    view = finder.findRequiredView(source, R.id.medical_project_tv, "field 'projectName'");
    target.projectName = (TextView) finder.castView(view, R.id.medical_project_tv, "field 'projectName'");
    view = finder.findRequiredView(source, R.id.medical_age_tv, "field 'age'");
    target.age = (TextView) finder.castView(view, R.id.medical_age_tv, "field 'age'");
    view = finder.findRequiredView(source, R.id.media_phone, "field 'phone'");
    target.phone = (TextView) finder.castView(view, R.id.media_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.media_address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.media_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.look_medicine_rv, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.look_medicine_rv, "field 'rv'");
    return unbinder;
  }

  /**
   * Kept separate and protected so that a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YrsLookMedicineActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of being ignored, because the target reference is
      // cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same eight fields that bind assigned, so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.imageView = null;
      target.name = null;
      target.num = null;
      target.projectName = null;
      target.age = null;
      target.phone = null;
      target.address = null;
      target.rv = null;
    }
  }
}
