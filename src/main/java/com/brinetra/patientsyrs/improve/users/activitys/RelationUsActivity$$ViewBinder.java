/*
 * Binds the version label to versionName and routes clicks on the email view to onClickEmail,
 * passing the clicked view. The returned unbinder clears versionName and the email listener. A
 * second unbind throws.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;

public class RelationUsActivity$$ViewBinder<T extends RelationUsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.versionName = finder.castView((View) finder.findRequiredView(source, R.id.version_name, "field 'versionName'"), R.id.version_name, "field 'versionName'");
    View view;
    view = finder.findRequiredView(source, R.id.company_email, "method 'onClickEmail'");
    // No target field is assigned for this view, so the unbinder keeps the reference it needs to
    // detach the listener later.
    unbinder.companyEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed through, matching onClickEmail's parameter.
        target.onClickEmail(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RelationUsActivity> implements Unbinder {
    private T target;

    View companyEmailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing the target after the first unbind turns a repeated call into an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.versionName = null;
      companyEmailView.setOnClickListener(null);
    }
  }
}
