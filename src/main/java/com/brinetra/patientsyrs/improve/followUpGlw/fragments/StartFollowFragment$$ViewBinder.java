/*
 * Wires the fragment's view fields to the views in its inflated layout and clears them again.
 * bind() looks up fourteen required views by resource id and casts each to its field's type. The
 * InnerUnbinder it returns holds the fragment and, on unbind(), sets the same fourteen fields back
 * to null. unbind() works once; a second call throws.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.view.View;
import android.widget.Button;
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

public class StartFollowFragment$$ViewBinder<T extends StartFollowFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that it holds the same target whose fields are
    // filled below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id, and castView fails on a wrong view type. Each call
    // passes the field name so the error can name the field, and binding stops at the first
    // failure.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'header'");
    target.header = finder.castView(view, R.id.profile_image, "field 'header'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.doctor_desc, "field 'doctorDesc'");
    target.doctorDesc = finder.castView(view, R.id.doctor_desc, "field 'doctorDesc'");
    view = finder.findRequiredView(source, R.id.doctor_age, "field 'doctorAge'");
    target.doctorAge = finder.castView(view, R.id.doctor_age, "field 'doctorAge'");
    view = finder.findRequiredView(source, R.id.ct_title, "field 'ctTitle'");
    target.ctTitle = finder.castView(view, R.id.ct_title, "field 'ctTitle'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    view = finder.findRequiredView(source, R.id.rv_ct_list, "field 'ctList'");
    target.ctList = finder.castView(view, R.id.rv_ct_list, "field 'ctList'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.ct_date, "field 'ctDateView'");
    target.ctDateView = finder.castView(view, R.id.ct_date, "field 'ctDateView'");
    view = finder.findRequiredView(source, R.id.small_video_layout, "field 'smallVideoLayout'");
    target.smallVideoLayout = finder.castView(view, R.id.small_video_layout, "field 'smallVideoLayout'");
    view = finder.findRequiredView(source, R.id.small_video_title, "field 'smallVideoTitle'");
    target.smallVideoTitle = finder.castView(view, R.id.small_video_title, "field 'smallVideoTitle'");
    view = finder.findRequiredView(source, R.id.video_btn, "field 'videoBtn'");
    target.videoBtn = finder.castView(view, R.id.video_btn, "field 'videoBtn'");
    view = finder.findRequiredView(source, R.id.player_icon, "field 'playIcon'");
    target.playIcon = finder.castView(view, R.id.player_icon, "field 'playIcon'");
    view = finder.findRequiredView(source, R.id.submit_follow, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit_follow, "field 'submit'");
    return unbinder;
  }

  /**
   * Protected hook: a subclass binder can return its own InnerUnbinder subclass that also clears
   * its extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the fragment only until unbind(), so the binder does not keep view references past that
   * point.
   */
  protected static class InnerUnbinder<T extends StartFollowFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared. A second unbind() therefore throws instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The target is dropped only after its fields are nulled, which is what makes the check
      // above trip on the next call.
      target = null;
    }

    /**
     * Clears exactly the fields that bind() set. Any field added to bind() needs a matching line
     * here.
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
      target.smallVideoLayout = null;
      target.smallVideoTitle = null;
      target.videoBtn = null;
      target.playIcon = null;
      target.submit = null;
    }
  }
}
