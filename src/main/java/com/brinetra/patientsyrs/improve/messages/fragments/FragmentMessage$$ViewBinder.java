/*
 * Connects five views of the message fragment's layout to FragmentMessage's fields: the banner,
 * refresh layout, message list, project spinner and project-name text. bind() looks each one up by
 * id in the source view, casts it to the field's type and stores it on the target, then returns an
 * InnerUnbinder. That unbinder's unbind() sets all five fields back to null and may run only once.
 */
package com.brinetra.patientsyrs.improve.messages.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;
import com.rey.material.widget.Spinner;

public class FragmentMessage$$ViewBinder<T extends FragmentMessage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    Object view;
    // Every lookup is required, so a layout lacking any of these ids makes bind() fail before the
    // remaining fields are set; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.home_recommend_banner, "field 'homeRecommendBanner'");
    target.homeRecommendBanner = (BGABanner) finder.castView((View) view, R.id.home_recommend_banner, "field 'homeRecommendBanner'");
    view = finder.findRequiredView(source, R.id.stack_info_springview, "field 'refreshLay'");
    target.refreshLay = (SwipeRefreshLayoutFinal) finder.castView((View) view, R.id.stack_info_springview, "field 'refreshLay'");
    view = finder.findRequiredView(source, R.id.stack_info_list, "field 'msgList'");
    target.msgList = (RecyclerView) finder.castView((View) view, R.id.stack_info_list, "field 'msgList'");
    view = finder.findRequiredView(source, R.id.project_spinner, "field 'spinner'");
    target.spinner = (Spinner) finder.castView((View) view, R.id.project_spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.pro_name, "field 'projectName'");
    target.projectName = (TextView) finder.castView((View) view, R.id.pro_name, "field 'projectName'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentMessage> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a repeated unbind() throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.homeRecommendBanner = null;
      target.refreshLay = null;
      target.msgList = null;
      target.spinner = null;
      target.projectName = null;
    }
  }
}
