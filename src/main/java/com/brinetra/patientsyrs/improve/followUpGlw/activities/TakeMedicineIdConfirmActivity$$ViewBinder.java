/*
 * Wires TakeMedicineIdConfirmActivity's six view fields to their layout ids and routes taps on
 * submit and retry to clickSubmit and clickRetry. bind fills each field and stores the two
 * clickable views in the InnerUnbinder from createUnbinder, then returns it. That unbinder's
 * unbind removes the listeners from the stored views and nulls every field. It can be called only
 * once.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.megvii.liveness.servces.view.RotaterView;
import com.rey.material.widget.Button;

public class TakeMedicineIdConfirmActivity$$ViewBinder<T extends TakeMedicineIdConfirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for submit and retry, because each of these needs both a typed field and a click
    // listener on the same view instance.
    View view;
    target.rotaterView = (RotaterView) finder.castView((View) finder.findRequiredView(source, R.id.result_rotater, "field 'rotaterView'"), R.id.result_rotater, "field 'rotaterView'");
    target.resultStatus = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.result_status, "field 'resultStatus'"), R.id.result_status, "field 'resultStatus'");
    target.animContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.anim_content, "field 'animContent'"), R.id.anim_content, "field 'animContent'");
    target.messageContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_content, "field 'messageContent'"), R.id.message_content, "field 'messageContent'");
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    target.submit = (Button) finder.castView(view, R.id.submit, "field 'submit'");
    // Kept on the unbinder so that unbind detaches the listener from this exact view, independent
    // of the target's field.
    unbinder.view2131297164 = view;
    // The debouncing listener guards against a quick double tap calling clickSubmit twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'clickRetry'");
    target.retry = (Button) finder.castView(view, R.id.retry, "field 'retry'");
    unbinder.view2131297043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TakeMedicineIdConfirmActivity> implements Unbinder {
    /**
     * Nulled by the first unbind; unbind checks this to refuse any later call.
     */
    private T target;

    View view2131297164;

    View view2131297043;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The anonymous listeners capture target, so clearing them on the stored views stops those
     * views from keeping the activity reachable.
     */
    protected void unbind(T target) {
      target.rotaterView = null;
      target.resultStatus = null;
      target.animContent = null;
      target.messageContent = null;
      view2131297164.setOnClickListener(null);
      target.submit = null;
      view2131297043.setOnClickListener(null);
      target.retry = null;
    }
  }
}
