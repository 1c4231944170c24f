/*
 * Wires LoginActivity's views and click handlers from a layout source, and returns an Unbinder
 * that later detaches them. bind looks up each required view by id, casts it and stores it into
 * the activity's fields, then hooks the delete, submit and forget views to the activity's handler
 * methods through debouncing listeners. The unbinder keeps its own references to the clicked views
 * so unbind can remove their listeners and clear the activity's fields. unbind succeeds only once
 * per bind.
 */
package com.brinetra.patientsyrs.improve.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.password.PasswordEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {

  /**
   * findRequiredView fails instead of returning null when an id is missing from source, and each
   * description string names the field or method for that failure's message.
   */
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.phoneView = finder.castView(finder.findRequiredView(source, R.id.account, "field 'phoneView'"), R.id.account, "field 'phoneView'");
    target.passwordView = finder.castView(finder.findRequiredView(source, R.id.password, "field 'passwordView'"), R.id.password, "field 'passwordView'");
    View view = finder.findRequiredView(source, R.id.delete_input, "field 'deleteInput' and method 'onClickDelete'");
    target.deleteInput = finder.castView(view, R.id.delete_input, "field 'deleteInput'");
    // Kept on the unbinder so unbind can still clear this view's listener after target.deleteInput
    // has been set to null.
    unbinder.deleteInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClickDelete(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'onClickLogin'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClickLogin(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.forget, "method 'onClickForget'");
    unbinder.forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onClickForget();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass of this binder can return an unbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View deleteInputView;

    View submitView;

    View forgetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first call makes a second unbind fail here instead of
      // touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.phoneView = null;
      target.passwordView = null;
      deleteInputView.setOnClickListener(null);
      target.deleteInput = null;
      submitView.setOnClickListener(null);
      forgetView.setOnClickListener(null);
    }
  }
}
