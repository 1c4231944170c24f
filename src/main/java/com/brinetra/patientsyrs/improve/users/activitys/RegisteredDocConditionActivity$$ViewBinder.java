/*
 * Binds the doctor condition screen's three spinners, its name input and its query button to the
 * activity's fields, and routes button clicks to queryParam. It returns an unbinder that later
 * nulls those fields and detaches the click listener. bind has to run before unbind, and unbind
 * works once per binding.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.rey.material.widget.Button;

import org.angmarch.views.NiceSpinner;

public class RegisteredDocConditionActivity$$ViewBinder<T extends RegisteredDocConditionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing from source, and castView converts the view to
    // the field's declared type.
    target.selectProv = finder.castView((View) finder.findRequiredView(source, R.id.spinner_province, "field 'selectProv'"), R.id.spinner_province, "field 'selectProv'");
    target.selectCity = finder.castView((View) finder.findRequiredView(source, R.id.spinner_city, "field 'selectCity'"), R.id.spinner_city, "field 'selectCity'");
    target.selectDisea = finder.castView((View) finder.findRequiredView(source, R.id.spinner_disease, "field 'selectDisea'"), R.id.spinner_disease, "field 'selectDisea'");
    target.mInput = finder.castView((View) finder.findRequiredView(source, R.id.doc_header_input, "field 'mInput'"), R.id.doc_header_input, "field 'mInput'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'queryParam'");
    target.btnQuery = finder.castView(view, R.id.btn_query, "field 'btnQuery'");
    // The unbinder keeps its own reference to the button view, so unbind can still remove the
    // listener after target.btnQuery is cleared.
    unbinder.btnQueryView = view;
    // Butter Knife's debouncing listener collapses clicks that arrive in the same frame into one,
    // so a double tap runs queryParam once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.queryParam();
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can supply an unbinder that clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisteredDocConditionActivity> implements Unbinder {
    private T target;

    View btnQueryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call throws here instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.selectProv = null;
      target.selectCity = null;
      target.selectDisea = null;
      target.mInput = null;
      // The listener is removed here, so a late click can no longer call queryParam on a screen
      // that has been torn down.
      btnQueryView.setOnClickListener(null);
      target.btnQuery = null;
    }
  }
}
