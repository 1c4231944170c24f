/*
 * Binds the six view fields of a FragmentCurrentFollowUp to views looked up by id in the given
 * source, and returns an unbinder that clears them later. bind finds each required view and casts
 * it to the field's declared type. The InnerUnbinder keeps the target until unbind is called once,
 * then nulls both the bound fields and its own reference.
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

public class FragmentCurrentFollowUp$$ViewBinder<T extends FragmentCurrentFollowUp> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory method, so a subclass can return one that
    // also clears fields of its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source; the quoted field description is
    // used only to build that error message.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSRL'");
    target.mSRL = finder.castView(view, R.id.refresh_layout, "field 'mSRL'");
    view = finder.findRequiredView(source, R.id.stack_info_list, "field 'stateList'");
    target.stateList = finder.castView(view, R.id.stack_info_list, "field 'stateList'");
    view = finder.findRequiredView(source, R.id.current_changer_tips, "field 'changerTips'");
    target.changerTips = finder.castView(view, R.id.current_changer_tips, "field 'changerTips'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancleFollow'");
    target.cancleFollow = finder.castView(view, R.id.cancel, "field 'cancleFollow'");
    view = finder.findRequiredView(source, R.id.no_follow, "field 'no_follow'");
    target.no_follow = finder.castView(view, R.id.no_follow, "field 'no_follow'");
    view = finder.findRequiredView(source, R.id.have_follow, "field 'have_follow'");
    target.have_follow = finder.castView(view, R.id.have_follow, "field 'have_follow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FragmentCurrentFollowUp> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call sets target to null right after
      // clearing the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls every field that bind assigned, so the fragment no longer references the bound views.
     */
    protected void unbind(T target) {
      target.mSRL = null;
      target.stateList = null;
      target.changerTips = null;
      target.cancleFollow = null;
      target.no_follow = null;
      target.have_follow = null;
    }
  }
}
