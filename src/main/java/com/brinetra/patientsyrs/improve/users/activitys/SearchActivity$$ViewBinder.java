/*
 * Wires a SearchActivity to its layout. bind finds each required view by id, casts it into the
 * matching field and attaches debounced click handlers to the area and submit views. It also loads
 * the disease names from a string array resource. It returns an InnerUnbinder that keeps the two
 * views that got listeners, so that unbind can detach those listeners and null every view field.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;

import org.angmarch.views.NiceSpinner;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.area, "field 'area' and method 'clickArea'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    unbinder.areaView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, then forwards the view
    // to the activity's clickArea.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickArea(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    // contentLayout and spinner get no listeners, so they are not recorded on the unbinder and
    // only need their fields cleared later.
    target.contentLayout = finder.castView(finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
    target.spinner = finder.castView(finder.findRequiredView(source, R.id.project, "field 'spinner'"), R.id.project, "field 'spinner'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // The string array comes from resources rather than a view, so unbind leaves diseases set.
    target.diseases = res.getStringArray(R.array.disease);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind and the views whose click listeners must be removed; the
   * view fields are package-private so bind can fill them.
   */
  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    View areaView;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      areaView.setOnClickListener(null);
      target.area = null;
      submitView.setOnClickListener(null);
      target.submit = null;
      target.contentLayout = null;
      target.spinner = null;
    }
  }
}
