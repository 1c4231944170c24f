/*
 * Looks up the toolbar and doctor_list_view by id in the source, casts them, and assigns them to
 * titleView and docListView on a LookRegisteredDoctorsActivity. The returned unbinder nulls both
 * fields, and only once: a second unbind throws.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;

public class LookRegisteredDoctorsActivity$$ViewBinder<T extends LookRegisteredDoctorsActivity> implements ViewBinder<T> {
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.titleView = (TwoStageTitleView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'titleView'"), R.id.toolbar, "field 'titleView'");
    target.docListView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.doctor_list_view, "field 'docListView'"), R.id.doctor_list_view, "field 'docListView'");
    return unbinder;
  }

  protected static class InnerUnbinder<T extends LookRegisteredDoctorsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind after the target reference has been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleView = null;
      target.docListView = null;
    }
  }
}
