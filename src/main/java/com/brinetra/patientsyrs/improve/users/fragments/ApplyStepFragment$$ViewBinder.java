/*
 * Connects ApplyStepFragment to its layout with ButterKnife. bind finds the view with id
 * apply_step_view in the source, casts it to the field's ImageView type and stores it in
 * applyStepView, then returns an unbinder that nulls that field again. A missing id makes
 * findRequiredView fail with a message that names the field.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;

public class ApplyStepFragment$$ViewBinder<T extends ApplyStepFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.applyStepView = finder.castView(finder.<View>findRequiredView(source, R.id.apply_step_view, "field 'applyStepView'"), R.id.apply_step_view, "field 'applyStepView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ApplyStepFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null at its end, so a second call throws here instead of
      // clearing the fragment twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.applyStepView = null;
    }
  }
}
