/*
 * Binds the views of the change-doctor fragment's layout into that fragment's fields, and later
 * clears them. bind looks up each required view by resource id in source, casts it to the field's
 * type and stores it on target. It returns an unbinder that keeps the target until unbind is
 * called. unbind nulls all thirteen bound fields and drops the unbinder's reference, so calling
 * unbind a second time throws.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;

public class FragmentChangeDoctor$$ViewBinder<T extends FragmentChangeDoctor> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass can supply one that also
    // clears its own extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // so a layout lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.doctor_change_refresh_layout, "field 'mSRL'");
    // castView fails, naming the field, when the found view is not the declared widget type; every
    // pair below follows this same find-then-cast pattern.
    target.mSRL = (SwipeRefreshLayoutFinal) finder.castView(view, R.id.doctor_change_refresh_layout, "field 'mSRL'");
    view = finder.findRequiredView(source, R.id.doctor_change_changer_tips, "field 'tips'");
    target.tips = (TextView) finder.castView(view, R.id.doctor_change_changer_tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.changer_doc_content, "field 'changerContent'");
    target.changerContent = (TextView) finder.castView(view, R.id.changer_doc_content, "field 'changerContent'");
    view = finder.findRequiredView(source, R.id.changer_doc_select1_content, "field 'selectDoctor'");
    target.selectDoctor = (TextView) finder.castView(view, R.id.changer_doc_select1_content, "field 'selectDoctor'");
    view = finder.findRequiredView(source, R.id.changer_select1_layout, "field 'selectDoctorLay'");
    target.selectDoctorLay = (LinearLayout) finder.castView(view, R.id.changer_select1_layout, "field 'selectDoctorLay'");
    view = finder.findRequiredView(source, R.id.changer_select2_content, "field 'selectReason'");
    target.selectReason = (TextView) finder.castView(view, R.id.changer_select2_content, "field 'selectReason'");
    view = finder.findRequiredView(source, R.id.changer_select2_layout, "field 'selectReasonLay'");
    target.selectReasonLay = (LinearLayout) finder.castView(view, R.id.changer_select2_layout, "field 'selectReasonLay'");
    view = finder.findRequiredView(source, R.id.changer_select1_btn, "field 'apply'");
    target.apply = (Button) finder.castView(view, R.id.changer_select1_btn, "field 'apply'");
    view = finder.findRequiredView(source, R.id.changer_common_layout, "field 'changeDocLay'");
    target.changeDocLay = (LinearLayout) finder.castView(view, R.id.changer_common_layout, "field 'changeDocLay'");
    view = finder.findRequiredView(source, R.id.changer_timeline_layout, "field 'changeDocTimelineLay'");
    target.changeDocTimelineLay = (LinearLayout) finder.castView(view, R.id.changer_timeline_layout, "field 'changeDocTimelineLay'");
    view = finder.findRequiredView(source, R.id.changer_timeline, "field 'timeLine'");
    target.timeLine = (RecyclerView) finder.castView(view, R.id.changer_timeline, "field 'timeLine'");
    view = finder.findRequiredView(source, R.id.changer_sure_btn, "field 'makeSure'");
    target.makeSure = (Button) finder.castView(view, R.id.changer_sure_btn, "field 'makeSure'");
    view = finder.findRequiredView(source, R.id.root_doctor_lay, "field 'rootLayout'");
    target.rootLayout = (LinearLayout) finder.castView(view, R.id.root_doctor_lay, "field 'rootLayout'");
    // This unbinder is the only handle the caller gets for clearing the fields bound above.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target between bind and unbind, and owns the clearing of its view fields.
   */
  protected static class InnerUnbinder<T extends FragmentChangeDoctor> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, which makes unbinding strictly one-shot.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The per-field clearing runs before the reference is dropped, so an overriding unbind(T)
      // still receives the live target.
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field by field; a field added to bind must also be nulled here, or the fragment
     * keeps the old view.
     */
    protected void unbind(T target) {
      target.mSRL = null;
      target.tips = null;
      target.changerContent = null;
      target.selectDoctor = null;
      target.selectDoctorLay = null;
      target.selectReason = null;
      target.selectReasonLay = null;
      target.apply = null;
      target.changeDocLay = null;
      target.changeDocTimelineLay = null;
      target.timeLine = null;
      target.makeSure = null;
      target.rootLayout = null;
    }
  }
}
