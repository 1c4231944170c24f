/*
 * Binds six views of the continue-medicine fragment's layout to its fields by id, casting each to
 * the field's type, and returns an unbinder that later nulls the same six fields. bind fills the
 * fields in one pass, and the unbinder holds the target until unbind is called once.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.rey.material.widget.Button;

public class GlwFragmentContinueGetMedicine$$ViewBinder<T extends GlwFragmentContinueGetMedicine> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first, so it holds the target before any field is set;
        // createUnbinder is the hook a subclass can override to supply its own.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup goes through findRequiredView, so a missing id fails the bind, and the
        // quoted field text names the field in that failure.
        target.inputReason = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.continue_reason_input, "field 'inputReason'"), R.id.continue_reason_input, "field 'inputReason'");
        target.handbook = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.continue_list, "field 'handbook'"), R.id.continue_list, "field 'handbook'");
        target.checkTimeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.continue_check_time, "field 'checkTimeLayout'"), R.id.continue_check_time, "field 'checkTimeLayout'");
        target.checkTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.continue_check, "field 'checkTime'"), R.id.continue_check, "field 'checkTime'");
        target.medDetails = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.continue_med_list, "field 'medDetails'"), R.id.continue_med_list, "field 'medDetails'");
        target.submit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.submit_continue, "field 'submit'"), R.id.submit_continue, "field 'submit'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends GlwFragmentContinueGetMedicine> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of clearing
            // the fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            // Dropping the reference lets the fragment be collected and marks these bindings as
            // spent.
            this.target = null;
        }

        protected void unbind(T target) {
            target.inputReason = null;
            target.handbook = null;
            target.checkTimeLayout = null;
            target.checkTime = null;
            target.medDetails = null;
            target.submit = null;
        }
    }
}
