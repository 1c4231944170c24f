/*
 * Binds the two IdcardView fields of a MedicineInfoFragment from a view source and clears them
 * again. bind looks up each required view by id, casts it and assigns it to the target, then
 * returns an unbinder that holds the target. That unbinder's unbind() nulls both fields and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.users.custom.IdcardView;

public class MedicineInfoFragment$$ViewBinder<T extends MedicineInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.aided, "field 'aided'");
    target.aided = (IdcardView) finder.castView(view, R.id.aided, "field 'aided'");
    view = finder.findRequiredView(source, R.id.take_medicine, "field 'takeMedicine'");
    target.takeMedicine = (IdcardView) finder.castView(view, R.id.take_medicine, "field 'takeMedicine'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder, for example one whose
   * unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MedicineInfoFragment> implements Unbinder {
    private T target;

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
      target.aided = null;
      target.takeMedicine = null;
    }
  }
}
