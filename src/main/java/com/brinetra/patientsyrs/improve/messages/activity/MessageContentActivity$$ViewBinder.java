/*
 * Wires the two views of MessageContentActivity's layout into its title and msgTxt fields, and
 * clears them again. bind() fills the fields from the source view tree and returns an
 * InnerUnbinder that holds the activity. Calling unbind() on that object nulls both fields and may
 * be done only once.
 */
package com.brinetra.patientsyrs.improve.messages.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;

public class MessageContentActivity$$ViewBinder<T extends MessageContentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    Object view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.msg_title, "field 'title'");
    target.title = (TwoStageTitleView) finder.castView((View) view, R.id.msg_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.msg_contents, "field 'msgTxt'");
    target.msgTxt = (TextView) finder.castView((View) view, R.id.msg_contents, "field 'msgTxt'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MessageContentActivity> implements Unbinder {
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

    /**
     * Overridable hook that sets each bound field back to null so the activity no longer
     * references its views.
     */
    protected void unbind(T target) {
      target.title = null;
      target.msgTxt = null;
    }
  }
}
