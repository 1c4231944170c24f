/*
 * Butter Knife binder for SelectGetMedPointActivity: bind looks up six required views by id,
 * assigns them to the target's fields, and wires the ll_select_subject view so a click calls
 * target.selectAddress(). The returned unbinder keeps that clicked view so it can remove the
 * listener, then sets every bound field to null. It works once; a second unbind throws
 * IllegalStateException.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.sidebar.SideBar;

public class SelectGetMedPointActivity$$ViewBinder<T extends SelectGetMedPointActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    // This view is both a field and a click target, so the description passed to the lookup names
    // both for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.ll_select_subject, "field 'selector' and method 'selectAddress'");
    target.selector = finder.castView(view, R.id.ll_select_subject, "field 'selector'");
    // Kept on the unbinder, because unbind must still reach this view to remove its listener after
    // the target field is cleared.
    unbinder.selectorView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls selectAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.fl_subject_fragment, "field 'flayout'");
    target.flayout = finder.castView(view, R.id.fl_subject_fragment, "field 'flayout'");
    view = finder.findRequiredView(source, R.id.select_address, "field 'selectAddress'");
    target.selectAddress = finder.castView(view, R.id.select_address, "field 'selectAddress'");
    view = finder.findRequiredView(source, R.id.school_friend_sidrbar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.school_friend_sidrbar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialog'");
    target.mDialog = finder.castView(view, R.id.dialog, "field 'mDialog'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SelectGetMedPointActivity> implements Unbinder {
    private T target;

    View selectorView;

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
      target.mList = null;
      // The listener is removed through the unbinder's own selectorView reference, which does not
      // depend on the target field nulled next.
      selectorView.setOnClickListener(null);
      target.selector = null;
      target.flayout = null;
      target.selectAddress = null;
      target.sideBar = null;
      target.mDialog = null;
    }
  }
}
