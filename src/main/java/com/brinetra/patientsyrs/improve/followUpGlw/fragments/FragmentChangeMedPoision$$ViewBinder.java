/*
 * Copies each view in the fragment's inflated layout into the matching field of
 * FragmentChangeMedPoision, and returns an object that later clears those fields. bind looks up
 * every view id with findRequiredView, casts it to the field's declared type with castView, and
 * assigns it. InnerUnbinder keeps the same target, and its unbind nulls the same sixteen fields
 * that bind set. bind must run first, and the unbinder it returns may be unbound only once.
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

/**
 * Assigns directly to the target's package-visible fields, so those fields must stay non-private
 * and keep the types cast here.
 */
public class FragmentChangeMedPoision$$ViewBinder<T extends com.brinetra.patientsyrs.improve.followUpGlw.fragments.FragmentChangeMedPoision> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a lookup throws, the unbinder is never
    // returned, and any fields assigned before the failure stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view by id and then casts it. The quoted string names the field in
    // ButterKnife's exception when the id is absent from the layout or the view has another type;
    // for example, a missing R.id.changer_title fails naming field 'title'.
    view = finder.findRequiredView(source, R.id.changer_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.changer_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.changer_select1_title, "field 'select1'");
    target.select1 = (TextView) finder.castView(view, R.id.changer_select1_title, "field 'select1'");
    view = finder.findRequiredView(source, R.id.changer_select2_title, "field 'select2'");
    target.select2 = (TextView) finder.castView(view, R.id.changer_select2_title, "field 'select2'");
    view = finder.findRequiredView(source, R.id.changer_tips, "field 'tips'");
    target.tips = (TextView) finder.castView(view, R.id.changer_tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.changer_content, "field 'changerContent'");
    target.changerContent = (TextView) finder.castView(view, R.id.changer_content, "field 'changerContent'");
    view = finder.findRequiredView(source, R.id.changer_select1_content, "field 'selectPoint'");
    target.selectPoint = (TextView) finder.castView(view, R.id.changer_select1_content, "field 'selectPoint'");
    view = finder.findRequiredView(source, R.id.changer_select1_layout, "field 'selectPointLay'");
    target.selectPointLay = (LinearLayout) finder.castView(view, R.id.changer_select1_layout, "field 'selectPointLay'");
    view = finder.findRequiredView(source, R.id.changer_select2_content, "field 'selectReason'");
    target.selectReason = (TextView) finder.castView(view, R.id.changer_select2_content, "field 'selectReason'");
    view = finder.findRequiredView(source, R.id.changer_select2_layout, "field 'selectReasonLay'");
    target.selectReasonLay = (LinearLayout) finder.castView(view, R.id.changer_select2_layout, "field 'selectReasonLay'");
    view = finder.findRequiredView(source, R.id.changer_select1_btn, "field 'apply'");
    target.apply = (Button) finder.castView(view, R.id.changer_select1_btn, "field 'apply'");
    view = finder.findRequiredView(source, R.id.changer_sure_btn, "field 'makesure'");
    target.makesure = (Button) finder.castView(view, R.id.changer_sure_btn, "field 'makesure'");
    view = finder.findRequiredView(source, R.id.changer_common_layout, "field 'pointLayout'");
    target.pointLayout = (LinearLayout) finder.castView(view, R.id.changer_common_layout, "field 'pointLayout'");
    view = finder.findRequiredView(source, R.id.changer_timeline_layout, "field 'pointTimeLineLayout'");
    target.pointTimeLineLayout = (LinearLayout) finder.castView(view, R.id.changer_timeline_layout, "field 'pointTimeLineLayout'");
    view = finder.findRequiredView(source, R.id.refresh_point_layout, "field 'refreshLay'");
    target.refreshLay = (SwipeRefreshLayoutFinal) finder.castView(view, R.id.refresh_point_layout, "field 'refreshLay'");
    view = finder.findRequiredView(source, R.id.changer_timeline, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.changer_timeline, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.root_lay, "field 'rootLayout'");
    target.rootLayout = (LinearLayout) finder.castView(view, R.id.root_lay, "field 'rootLayout'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment until unbind, so the binding can be undone exactly once.
   */
  protected static class InnerUnbinder<T extends com.brinetra.patientsyrs.improve.followUpGlw.fragments.FragmentChangeMedPoision> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag. The first unbind sets it to null, so a second
      // call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null every field that bind sets, leaving the fragment with no references to the
     * discarded views. A field added to bind but not here would keep its view reachable.
     */
    protected void unbind(T target) {
      target.title = null;
      target.select1 = null;
      target.select2 = null;
      target.tips = null;
      target.changerContent = null;
      target.selectPoint = null;
      target.selectPointLay = null;
      target.selectReason = null;
      target.selectReasonLay = null;
      target.apply = null;
      target.makesure = null;
      target.pointLayout = null;
      target.pointTimeLineLayout = null;
      target.refreshLay = null;
      target.recyclerView = null;
      target.rootLayout = null;
    }
  }
}
