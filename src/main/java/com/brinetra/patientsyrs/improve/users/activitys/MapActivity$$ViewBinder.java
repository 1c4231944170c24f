/*
 * Binds six MapActivity view fields by resource id and returns an unbinder that later clears them.
 * bind looks up each view through the Finder, casts it to the field's type and stores it on the
 * target. createUnbinder supplies the InnerUnbinder, which holds the target until unbind runs.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so findRequiredView throws if the layout lacks any of these ids. The
   * quoted text names the field in that error.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.name_label, "field 'nameLabel'");
    target.nameLabel = finder.castView(view, R.id.name_label, "field 'nameLabel'");
    view = finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'");
    target.addressLabel = finder.castView(view, R.id.address_label, "field 'addressLabel'");
    view = finder.findRequiredView(source, R.id.telephone_label, "field 'telephoneLabel'");
    target.telephoneLabel = finder.castView(view, R.id.telephone_label, "field 'telephoneLabel'");
    view = finder.findRequiredView(source, R.id.desc_label, "field 'descLabel'");
    target.descLabel = finder.castView(view, R.id.desc_label, "field 'descLabel'");
    view = finder.findRequiredView(source, R.id.date_label, "field 'dateLabel'");
    target.dateLabel = finder.castView(view, R.id.date_label, "field 'dateLabel'");
    view = finder.findRequiredView(source, R.id.mMapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mMapView, "field 'mapView'");
    return unbinder;
  }

  /**
   * A subclass binder may override this to return an InnerUnbinder subclass whose unbind(T) clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MapActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final and guarded: target is nulled after the fields are cleared, so a second call throws
     * IllegalStateException instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind sets. A field added to bind needs a matching line here.
     */
    protected void unbind(T target) {
      target.nameLabel = null;
      target.addressLabel = null;
      target.telephoneLabel = null;
      target.descLabel = null;
      target.dateLabel = null;
      target.mapView = null;
    }
  }
}
