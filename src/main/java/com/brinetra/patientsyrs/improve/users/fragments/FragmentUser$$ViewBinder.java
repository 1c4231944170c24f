/*
 * Wires FragmentUser's twenty annotated fields to views in the inflated layout with ButterKnife,
 * and clears them again on unbind. bind looks up each id in the source with findRequiredView,
 * which fails and names the field when the id is absent. castView converts each found view to the
 * field's declared type: CircleImageView for the photo, TextView for the seven text labels,
 * LinearLayout for the eleven menu rows and a material Button for exit. The returned InnerUnbinder
 * holds the fragment until unbind nulls all twenty fields in the same order.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.rey.material.widget.Button;

public class FragmentUser$$ViewBinder<T extends FragmentUser> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup passes the id and the field description twice, so an error from either the
    // lookup or the cast can say which field failed.
    target.userImage = finder.castView(finder.<View>findRequiredView(source, R.id.img_my_head, "field 'userImage'"), R.id.img_my_head, "field 'userImage'");
    target.userName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_nickname, "field 'userName'"), R.id.tv_nickname, "field 'userName'");
    target.userNum = finder.castView(finder.<View>findRequiredView(source, R.id.tv_number, "field 'userNum'"), R.id.tv_number, "field 'userNum'");
    target.userProject = finder.castView(finder.<View>findRequiredView(source, R.id.tv_project, "field 'userProject'"), R.id.tv_project, "field 'userProject'");
    target.userState = finder.castView(finder.<View>findRequiredView(source, R.id.state_doctor_tv, "field 'userState'"), R.id.state_doctor_tv, "field 'userState'");
    target.onlineDays = finder.castView(finder.<View>findRequiredView(source, R.id.tv_my_online, "field 'onlineDays'"), R.id.tv_my_online, "field 'onlineDays'");
    target.drugTimes = finder.castView(finder.<View>findRequiredView(source, R.id.tv_my_drug_time, "field 'drugTimes'"), R.id.tv_my_drug_time, "field 'drugTimes'");
    target.followTimes = finder.castView(finder.<View>findRequiredView(source, R.id.tv_my_followup, "field 'followTimes'"), R.id.tv_my_followup, "field 'followTimes'");
    target.followSetting = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_follow, "field 'followSetting'"), R.id.my_ll_follow, "field 'followSetting'");
    target.medSetting = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_medicine, "field 'medSetting'"), R.id.my_ll_medicine, "field 'medSetting'");
    target.medPoint = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_med_point, "field 'medPoint'"), R.id.my_ll_med_point, "field 'medPoint'");
    target.rules = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_rules, "field 'rules'"), R.id.my_ll_rules, "field 'rules'");
    target.myDoctor = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_doctor, "field 'myDoctor'"), R.id.my_ll_doctor, "field 'myDoctor'");
    target.checkRegisterDoctor = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_check, "field 'checkRegisterDoctor'"), R.id.my_ll_check, "field 'checkRegisterDoctor'");
    target.lookMed = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_look, "field 'lookMed'"), R.id.my_ll_look, "field 'lookMed'");
    target.contact = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_contact_me, "field 'contact'"), R.id.my_ll_contact_me, "field 'contact'");
    target.problem = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_problem, "field 'problem'"), R.id.my_ll_problem, "field 'problem'");
    target.notifyPwd = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_pass, "field 'notifyPwd'"), R.id.my_ll_pass, "field 'notifyPwd'");
    target.permis = finder.castView(finder.<View>findRequiredView(source, R.id.my_ll_permission, "field 'permis'"), R.id.my_ll_permission, "field 'permis'");
    // exit is bound to the rey material Button class, not android.widget.Button, so the layout's
    // btn_exit view must be of that type or castView fails.
    target.exit = finder.castView(finder.<View>findRequiredView(source, R.id.btn_exit, "field 'exit'"), R.id.btn_exit, "field 'exit'");
    return unbinder;
  }

  /**
   * Protected, so a binder for a subclass of FragmentUser can return its own InnerUnbinder that
   * also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentUser> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard stops a second unbind, because the first one sets target to null after
      // clearing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Drops every view reference bound above, so the fragment no longer holds views of a layout
     * that has been torn down.
     */
    protected void unbind(T target) {
      target.userImage = null;
      target.userName = null;
      target.userNum = null;
      target.userProject = null;
      target.userState = null;
      target.onlineDays = null;
      target.drugTimes = null;
      target.followTimes = null;
      target.followSetting = null;
      target.medSetting = null;
      target.medPoint = null;
      target.rules = null;
      target.myDoctor = null;
      target.checkRegisterDoctor = null;
      target.lookMed = null;
      target.contact = null;
      target.problem = null;
      target.notifyPwd = null;
      target.permis = null;
      target.exit = null;
    }
  }
}
