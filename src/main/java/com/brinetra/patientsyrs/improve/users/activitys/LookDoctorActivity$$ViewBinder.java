/*
 * Wires the views of a LookDoctorActivity layout into its fields and forwards text changes in the
 * search field to the activity's onEditTextChange. bind finds each required view by id in the
 * source, casts it and stores it on the target. It returns an unbinder that keeps the edit view
 * and its watcher; unbind later detaches that watcher and nulls the three fields. unbind can run
 * only once per bind.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;

public class LookDoctorActivity$$ViewBinder<T extends LookDoctorActivity> implements ViewBinder<T> {
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.look_doctor_listView = (ListViewFinal) finder.castView((View) finder.findRequiredView(source, R.id.look_doctor_listView, "field 'look_doctor_listView'"), R.id.look_doctor_listView, "field 'look_doctor_listView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.edit, "field 'editText' and method 'onEditTextChange'");
    target.editText = (EditText) finder.castView(view, R.id.edit, "field 'editText'");
    // The view and the watcher are kept on the unbinder so unbind can remove this same watcher
    // instance; otherwise it would stay registered and keep calling into the activity.
    unbinder.view = view;
    ((TextView) view).addTextChangedListener(unbinder.watcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only this callback forwards, so every text change, including one made by code, reaches
        // the activity.
        target.onEditTextChange(p0, p1, p2, p3);
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    target.toolbar = (TwoStageTitleView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    return unbinder;
  }

  protected static class InnerUnbinder<T extends LookDoctorActivity> implements Unbinder {
    private T target;

    View view;

    TextWatcher watcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.look_doctor_listView = null;
      ((TextView) view).removeTextChangedListener(watcher);
      target.editText = null;
      target.toolbar = null;
    }
  }
}
