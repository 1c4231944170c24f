/*
 * Binds each annotated view field of the follow-up fragment to its view in the layout and returns
 * an unbinder that clears those fields again. bind looks up every id in the given source through
 * the Finder, casts the view to the field's type and stores it on the target. The InnerUnbinder
 * keeps the target and, on its single allowed unbind call, sets the same fields back to null so
 * the fragment no longer holds the views.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rey.material.widget.Button;

/**
 * Generic over the fragment type, so a subclass of the fragment can be bound with the same field
 * assignments.
 */
public class YrsStartFollowFragment$$ViewBinder<T extends YrsStartFollowFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so a subclass can override createUnbinder to
    // clear extra fields of its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // so binding stops at the first absent id; castView then checks the view against the field's
    // declared type.
    target.header = finder.castView(finder.findRequiredView(source, R.id.profile_image, "field 'header'"), R.id.profile_image, "field 'header'");
    target.doctorName = finder.castView(finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'"), R.id.doctor_name, "field 'doctorName'");
    target.doctorDesc = finder.castView(finder.findRequiredView(source, R.id.doctor_desc, "field 'doctorDesc'"), R.id.doctor_desc, "field 'doctorDesc'");
    target.doctorAge = finder.castView(finder.findRequiredView(source, R.id.doctor_age, "field 'doctorAge'"), R.id.doctor_age, "field 'doctorAge'");
    target.ctTitle = finder.castView(finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'"), R.id.ct_title, "field 'ctTitle'");
    target.edit = finder.castView(finder.findRequiredView(source, R.id.edit, "field 'edit'"), R.id.edit, "field 'edit'");
    target.ctList = finder.castView(finder.findRequiredView(source, R.id.rv_ct_list, "field 'ctList'"), R.id.rv_ct_list, "field 'ctList'");
    target.check = finder.castView(finder.findRequiredView(source, R.id.check, "field 'check'"), R.id.check, "field 'check'");
    target.ctDateView = finder.castView(finder.findRequiredView(source, R.id.ct_date, "field 'ctDateView'"), R.id.ct_date, "field 'ctDateView'");
    target.ct_title_yrs = finder.castView(finder.findRequiredView(source, R.id.ct_title_yrs, "field 'ct_title_yrs'"), R.id.ct_title_yrs, "field 'ct_title_yrs'");
    target.edit_yrs = finder.castView(finder.findRequiredView(source, R.id.edit_yrs, "field 'edit_yrs'"), R.id.edit_yrs, "field 'edit_yrs'");
    target.yrsCtList = finder.castView(finder.findRequiredView(source, R.id.rv_ct_list_yrs, "field 'yrsCtList'"), R.id.rv_ct_list_yrs, "field 'yrsCtList'");
    target.check_yrs = finder.castView(finder.findRequiredView(source, R.id.check_yrs, "field 'check_yrs'"), R.id.check_yrs, "field 'check_yrs'");
    target.ct_date_yrs = finder.castView(finder.findRequiredView(source, R.id.ct_date_yrs, "field 'ct_date_yrs'"), R.id.ct_date_yrs, "field 'ct_date_yrs'");
    target.smallVideoLayout = finder.castView(finder.findRequiredView(source, R.id.small_video_layout, "field 'smallVideoLayout'"), R.id.small_video_layout, "field 'smallVideoLayout'");
    target.smallVideoTitle = finder.castView(finder.findRequiredView(source, R.id.small_video_title, "field 'smallVideoTitle'"), R.id.small_video_title, "field 'smallVideoTitle'");
    target.videoBtn = finder.castView(finder.findRequiredView(source, R.id.video_btn, "field 'videoBtn'"), R.id.video_btn, "field 'videoBtn'");
    target.playIcon = finder.castView(finder.findRequiredView(source, R.id.player_icon, "field 'playIcon'"), R.id.player_icon, "field 'playIcon'");
    target.submit = finder.castView(finder.findRequiredView(source, R.id.submit_follow, "field 'submit'"), R.id.submit_follow, "field 'submit'");
    target.tips = finder.castView(finder.findRequiredView(source, R.id.tv_kindly_reminder, "field 'tips'"), R.id.tv_kindly_reminder, "field 'tips'");
    return unbinder;
  }

  /**
   * Hook for subclasses; the default returns an unbinder that holds only this target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends YrsStartFollowFragment> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields so the unbinder itself keeps no reference to the fragment.
      target = null;
    }

    /**
     * Nulls the same fields that bind assigns, in the same order; a field added to bind needs a
     * matching line here, or its view stays referenced after unbinding.
     */
    protected void unbind(T target) {
      target.header = null;
      target.doctorName = null;
      target.doctorDesc = null;
      target.doctorAge = null;
      target.ctTitle = null;
      target.edit = null;
      target.ctList = null;
      target.check = null;
      target.ctDateView = null;
      target.ct_title_yrs = null;
      target.edit_yrs = null;
      target.yrsCtList = null;
      target.check_yrs = null;
      target.ct_date_yrs = null;
      target.smallVideoLayout = null;
      target.smallVideoTitle = null;
      target.videoBtn = null;
      target.playIcon = null;
      target.submit = null;
      target.tips = null;
    }
  }
}
