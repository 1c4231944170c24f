/*
 * Binds the views of the follow-up details screen onto the activity's fields and returns an
 * Unbinder that later clears those same fields. bind creates the unbinder first, then resolves
 * each id in the source through the Finder and casts it to the field's declared type.
 * InnerUnbinder holds the activity until unbind is called once, then nulls every field bound here
 * and drops its own reference. The field lists in bind and in unbind must stay in step, so that
 * each field that is set is also cleared.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.custom.ImageTextView.TImageBTextView;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The bound T extends FollowHistoryDetailsActivity, so every field written here is one declared on
 * that activity, and a subclass of it can be bound with the same binder.
 */
public class FollowHistoryDetailsActivity$$ViewBinder<T extends FollowHistoryDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, findRequiredView
    // throws, and the caller never receives this unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each line follows the same pattern: findRequiredView looks up the id, castView casts the
    // view to the field type, and the quoted field description names the field in the error raised
    // if the lookup or the cast fails.
    target.head = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.my_photo_iv, "field 'head'"), R.id.my_photo_iv, "field 'head'");
    target.patientName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.patien_name_tv, "field 'patientName'"), R.id.patien_name_tv, "field 'patientName'");
    target.patientNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.patien_number_tv, "field 'patientNumber'"), R.id.patien_number_tv, "field 'patientNumber'");
    target.patientProjectName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.patien_project_tv, "field 'patientProjectName'"), R.id.patien_project_tv, "field 'patientProjectName'");
    target.patientAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.age, "field 'patientAge'"), R.id.age, "field 'patientAge'");
    target.patientPhone = (TImageBTextView) finder.castView((View) finder.findRequiredView(source, R.id.patien_phone_tv, "field 'patientPhone'"), R.id.patien_phone_tv, "field 'patientPhone'");
    target.location = (TImageBTextView) finder.castView((View) finder.findRequiredView(source, R.id.patien_location_tv, "field 'location'"), R.id.patien_location_tv, "field 'location'");
    target.ctCheckTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.liver_imaging_check_time, "field 'ctCheckTime'"), R.id.liver_imaging_check_time, "field 'ctCheckTime'");
    target.liverCheckTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.liver_tests_time, "field 'liverCheckTime'"), R.id.liver_tests_time, "field 'liverCheckTime'");
    target.suggest = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.liver_suggest_time, "field 'suggest'"), R.id.liver_suggest_time, "field 'suggest'");
    target.ctState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ct_state, "field 'ctState'"), R.id.ct_state, "field 'ctState'");
    target.ctStateIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ct_state_icon, "field 'ctStateIcon'"), R.id.ct_state_icon, "field 'ctStateIcon'");
    // Only the RecyclerView is bound here; the activity gives it a horizontal layout manager and
    // an adapter later.
    target.ctListView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.ct_list, "field 'ctListView'"), R.id.ct_list, "field 'ctListView'");
    target.liverState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.liver_state, "field 'liverState'"), R.id.liver_state, "field 'liverState'");
    target.liverStateIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.liver_state_icon, "field 'liverStateIcon'"), R.id.liver_state_icon, "field 'liverStateIcon'");
    target.videoState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_state, "field 'videoState'"), R.id.video_state, "field 'videoState'");
    target.videoStateIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_state_icon, "field 'videoStateIcon'"), R.id.video_state_icon, "field 'videoStateIcon'");
    target.question = (LabelTextView) finder.castView((View) finder.findRequiredView(source, R.id.question, "field 'question'"), R.id.question, "field 'question'");
    target.time = (LabelTextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.videoView = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_btn, "field 'videoView'"), R.id.video_btn, "field 'videoView'");
    target.confirmStateView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.confirm_state, "field 'confirmStateView'"), R.id.confirm_state, "field 'confirmStateView'");
    // Ids and field names differ here: R.id.suggest goes to confirmSugget, while the field called
    // suggest takes liver_suggest_time.
    target.confirmSugget = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.suggest, "field 'confirmSugget'"), R.id.suggest, "field 'confirmSugget'");
    target.ctBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ct_bg, "field 'ctBg'"), R.id.ct_bg, "field 'ctBg'");
    target.liverBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.liver_bg, "field 'liverBg'"), R.id.liver_bg, "field 'liverBg'");
    target.videoBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_bg, "field 'videoBg'"), R.id.video_bg, "field 'videoBg'");
    // splitLine is declared as a plain View, so no castView step is needed.
    target.splitLine = (View) finder.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.liverTextLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.liver_tests_ll, "field 'liverTextLayout'"), R.id.liver_tests_ll, "field 'liverTextLayout'");
    target.titleRight = (TwoStageTitleTextView) finder.castView((View) finder.findRequiredView(source, R.id.title_right, "field 'titleRight'"), R.id.title_right, "field 'titleRight'");
    target.faceLay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.face_lay, "field 'faceLay'"), R.id.face_lay, "field 'faceLay'");
    target.faceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.face_text, "field 'faceText'"), R.id.face_text, "field 'faceText'");
    target.comment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.doctor_comment_title, "field 'comment'"), R.id.doctor_comment_title, "field 'comment'");
    target.reasonLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.confirm_c_state_lay, "field 'reasonLay'"), R.id.confirm_c_state_lay, "field 'reasonLay'");
    // At this point all 32 fields are bound, and the same instance is returned so that the caller
    // can release them later.
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra fields of
   * their own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the bound activity until it is released, and performs the release exactly once.
   */
  protected static class InnerUnbinder<T extends FollowHistoryDetailsActivity> implements Unbinder {
    /**
     * A null value means the bindings are already cleared; unbind() checks this before doing
     * anything.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind() throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The reference is dropped only after the fields are cleared, so the overridable unbind(T)
      // still receives a live target.
      target = null;
    }

    /**
     * Nulls each field that bind set, in the same order. An override that clears more fields
     * should call this method so that none of these is left behind.
     */
    protected void unbind(T target) {
      target.head = null;
      target.patientName = null;
      target.patientNumber = null;
      target.patientProjectName = null;
      target.patientAge = null;
      target.patientPhone = null;
      target.location = null;
      target.ctCheckTime = null;
      target.liverCheckTime = null;
      target.suggest = null;
      target.ctState = null;
      target.ctStateIcon = null;
      target.ctListView = null;
      target.liverState = null;
      target.liverStateIcon = null;
      target.videoState = null;
      target.videoStateIcon = null;
      target.question = null;
      target.time = null;
      target.videoView = null;
      target.confirmStateView = null;
      target.confirmSugget = null;
      target.ctBg = null;
      target.liverBg = null;
      target.videoBg = null;
      target.splitLine = null;
      target.liverTextLayout = null;
      target.titleRight = null;
      target.faceLay = null;
      target.faceText = null;
      target.comment = null;
      target.reasonLay = null;
    }
  }
}
