/*
 * Connects GetAuthCodeDialogActivity's fields to views found in the given source and routes clicks
 * on the getAuthCode and submit views to clickGetCode and clickSubmit. The returned InnerUnbinder
 * keeps those two views so unbind can detach their listeners before nulling every field; it works
 * once and throws on a second call.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.rey.material.widget.Button;

public class GetAuthCodeDialogActivity$$ViewBinder<T extends GetAuthCodeDialogActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        GetAuthCodeDialogActivity$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        target.labelTitle = (LabelTextView)finder.castView((View)finder.findRequiredView(source, R.id.label_title, "field 'labelTitle'"), R.id.label_title, "field 'labelTitle'");
        target.authCode = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.auth_code, "field 'authCode'"), R.id.auth_code, "field 'authCode'");
        // The view is kept in a local so it serves both as the field value and as the click
        // source; a missing or wrong-typed view fails here with the quoted description.
        View view = (View)finder.findRequiredView(source, R.id.getAuthCode, "field 'getAuthCode' and method 'clickGetCode'");
        target.getAuthCode = (Button)finder.castView(view, R.id.getAuthCode, "field 'getAuthCode'");
        unbinder.getAuthCodeView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps
        // reach clickGetCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickGetCode(clicked);
            }
        });
        target.authCodeLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.auth_code_layout, "field 'authCodeLayout'"), R.id.auth_code_layout, "field 'authCodeLayout'");
        // Same pattern as getAuthCode: one lookup supplies the submit field, the stored view for
        // unbinding and the clickSubmit listener.
        View view1 = (View)finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
        target.submit = (Button)finder.castView(view1, R.id.submit, "field 'submit'");
        unbinder.submitView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.clickSubmit(clicked);
            }
        });
        return unbinder;
    }

    protected GetAuthCodeDialogActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new GetAuthCodeDialogActivity$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends GetAuthCodeDialogActivity> implements Unbinder {
        private T target;
        /**
         * Kept only so unbind can remove the click listeners, since the target's own fields are
         * nulled.
         */
        View getAuthCodeView;
        View submitView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.labelTitle = null;
            target.authCode = null;
            // Listeners are removed so the views no longer call back into the released activity.
            this.getAuthCodeView.setOnClickListener(null);
            target.getAuthCode = null;
            target.authCodeLayout = null;
            this.submitView.setOnClickListener(null);
            target.submit = null;
        }
    }
}
