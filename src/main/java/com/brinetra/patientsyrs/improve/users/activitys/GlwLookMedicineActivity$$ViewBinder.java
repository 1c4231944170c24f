/*
 * Binds the eight view fields of GlwLookMedicineActivity to views in its layout by id, and clears
 * them again through the returned Unbinder. bind looks up each view on the source through the
 * Finder, casts it to the field's type and stores it on the target. createUnbinder supplies an
 * InnerUnbinder that keeps the target until unbind is called. Unbinding works only once, because
 * the stored target is set to null afterwards.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;

public class GlwLookMedicineActivity$$ViewBinder<T extends GlwLookMedicineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and returned after all eight lookups; it keeps a reference to
    // the same target that the fields are written to.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView is given the field description, so a missing view produces a failure whose
    // message names the field; castView is given the same id and description.
    target.imageView = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.medical_photo_iv, "field 'imageView'"), R.id.medical_photo_iv, "field 'imageView'");
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.medical_name_tv, "field 'name'"), R.id.medical_name_tv, "field 'name'");
    target.num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serial_number_tv, "field 'num'"), R.id.serial_number_tv, "field 'num'");
    target.projectName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.medical_project_tv, "field 'projectName'"), R.id.medical_project_tv, "field 'projectName'");
    target.age = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.medical_age_tv, "field 'age'"), R.id.medical_age_tv, "field 'age'");
    target.phone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.media_phone, "field 'phone'"), R.id.media_phone, "field 'phone'");
    target.address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.media_address, "field 'address'"), R.id.media_address, "field 'address'");
    target.rv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.look_medicine_rv, "field 'rv'"), R.id.look_medicine_rv, "field 'rv'");
    return unbinder;
  }

  /**
   * An overridable hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends GlwLookMedicineActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the eight fields that bind sets. A field added to bind needs a matching line
     * here.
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
