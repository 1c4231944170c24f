/*
 * Binds the four views that MedicineSettings uses from its layout. bind looks each one up by id in
 * the source, casts it to the field's type and stores it on the target, then returns an unbinder
 * that later clears those same fields. The unbinder keeps a reference to the target until unbind
 * is called.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.rey.material.widget.Switch;

public class MedicineSettings$$ViewBinder<T extends MedicineSettings> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups but returned only after all four fields are
        // set, since findRequiredView throws when an id is missing from the source.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.tvKindlyReminder =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_kindly_reminder, "field 'tvKindlyReminder'"), R
                        .id.tv_kindly_reminder, "field 'tvKindlyReminder'");
        target.medicineSwitch =
                (Switch) finder.castView((View) finder.findRequiredView(source, R.id.medicine_switch, "field 'medicineSwitch'"), R.id
                        .medicine_switch, "field 'medicineSwitch'");
        target.state = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.state, "field 'state'"), R.id.state,
                "field " +
                        "'state'");
        target.medicineLayout =
                (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.medicine_layout, "field 'medicineLayout'"), R.id
                        .medicine_layout, "field 'medicineLayout'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends MedicineSettings> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already null and throws, so each unbinder works once;
            // clearing target afterwards drops the unbinder's reference to the activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Overridable hook that must null the same four fields that bind set, so the views are no
         * longer referenced.
         */
        protected void unbind(T target) {
            target.tvKindlyReminder = null;
            target.medicineSwitch = null;
            target.state = null;
            target.medicineLayout = null;
        }
    }
}
