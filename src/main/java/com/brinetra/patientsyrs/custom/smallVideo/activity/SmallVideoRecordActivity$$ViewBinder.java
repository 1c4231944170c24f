/*
 * Wires the record screen's views into the activity's fields by looking each one up by id and
 * casting it to the field's type, and gives the back button and the record button click handlers
 * that call the activity's onClickBack and onClickRecord. bind returns an InnerUnbinder that keeps
 * those two clickable views so that unbind can later detach their listeners and null every bound
 * field. Each binding can be cleared only once; a second unbind throws.
 */
package com.brinetra.patientsyrs.custom.smallVideo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;

public class SmallVideoRecordActivity$$ViewBinder<T extends SmallVideoRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is an overridable hook, so a subclass can return its own InnerUnbinder that
    // clears more fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClickBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is kept on the unbinder because unbind has to remove this listener, and the
    // target's field will already be cleared by then.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so one fast double tap reaches
    // onClickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
    // Plain lookups with no listener; a view of the wrong type fails inside castView, with the
    // field name in the message.
    target.recordCameraLed = finder.castView(finder.findRequiredView(source, R.id.record_camera_led, "field 'recordCameraLed'"), R.id.record_camera_led, "field 'recordCameraLed'");
    target.recordCameraSwitcher = finder.castView(finder.findRequiredView(source, R.id.record_camera_switcher, "field 'recordCameraSwitcher'"), R.id.record_camera_switcher, "field 'recordCameraSwitcher'");
    target.titleNext = finder.castView(finder.findRequiredView(source, R.id.title_next, "field 'titleNext'"), R.id.title_next, "field 'titleNext'");
    target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'"), R.id.title_layout, "field 'titleLayout'");
    target.movieView = finder.castView(finder.findRequiredView(source, R.id.movie_view, "field 'movieView'"), R.id.movie_view, "field 'movieView'");
    target.recordFocusing = finder.castView(finder.findRequiredView(source, R.id.record_focusing, "field 'recordFocusing'"), R.id.record_focusing, "field 'recordFocusing'");
    target.question = finder.castView(finder.findRequiredView(source, R.id.question, "field 'question'"), R.id.question, "field 'question'");
    target.cameraLayout = finder.castView(finder.findRequiredView(source, R.id.camera_layout, "field 'cameraLayout'"), R.id.camera_layout, "field 'cameraLayout'");
    target.recordDelete = finder.castView(finder.findRequiredView(source, R.id.record_delete, "field 'recordDelete'"), R.id.record_delete, "field 'recordDelete'");
    // The same pattern as the back button: the record button gets a field, a saved view for
    // unbinding, and a debounced click that toggles recording.
    view = finder.findRequiredView(source, R.id.record_controller, "field 'recordController' and method 'onClickRecord'");
    target.recordController = finder.castView(view, R.id.record_controller, "field 'recordController'");
    unbinder.recordControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRecord(clickedView);
      }
    });
    target.bottomLayout = finder.castView(finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind runs; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends SmallVideoRecordActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View recordControllerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Detaching the listeners drops the anonymous classes that capture target, so the views stop
      // referencing the activity.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.recordCameraLed = null;
      target.recordCameraSwitcher = null;
      target.titleNext = null;
      target.titleLayout = null;
      target.movieView = null;
      target.recordFocusing = null;
      target.question = null;
      target.cameraLayout = null;
      target.recordDelete = null;
      recordControllerView.setOnClickListener(null);
      target.recordController = null;
      target.bottomLayout = null;
    }
  }
}
