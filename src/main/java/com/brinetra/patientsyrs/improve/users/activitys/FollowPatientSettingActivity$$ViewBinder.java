/*
 * Binds the IdcardView with id idcard_btn from the given source into
 * FollowPatientSettingActivity's idcardBtn field and returns an unbinder that later clears it.
 * bind must run before the activity uses idcardBtn, and the returned unbinder can be used only
 * once.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.users.custom.IdcardView;

public class FollowPatientSettingActivity$$ViewBinder<T extends FollowPatientSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FollowPatientSettingActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if the id is absent and castView fails if the view is not an
        // IdcardView; the quoted field text names the field in that error.
        target.idcardBtn = (IdcardView) finder.castView((View) finder.findRequiredView(source, R.id.idcard_btn, "field 'idcardBtn'"), R.id.idcard_btn, "field 'idcardBtn'");
        return unbinder;
    }

    protected FollowPatientSettingActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new FollowPatientSettingActivity$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends FollowPatientSettingActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is cleared after the first call, so a second unbind throws instead of nulling
         * fields again.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {

            target.idcardBtn = null;
        }
    }
}
