/*
 * Binds five MedicineProtocolActivity view fields by resource id and routes debounced clicks on
 * the submit view to target.submit. The unbinder keeps that submit view so unbind can detach its
 * click listener. Unbind then nulls every field, and a second call throws.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

public class MedicineProtocolActivity$$ViewBinder<T extends MedicineProtocolActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.protocol_content, "field 'protocolContent'");
    target.protocolContent = finder.castView(view, R.id.protocol_content, "field 'protocolContent'");
    view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    // This view is both a field and a click source, so the lookup description names both for the
    // error message.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // Kept on the unbinder so unbind can remove the listener from the view even after
    // target.submit has been nulled.
    unbinder.submitView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls submit
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MedicineProtocolActivity> implements Unbinder {
    private T target;

    /**
     * The view the click listener was attached to. It is held here so unbind can detach it.
     */
    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on a second call because target is nulled after the first.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.protocolContent = null;
      target.agree = null;
      // Detaching the listener drops the anonymous listener's hold on the target.
      submitView.setOnClickListener(null);
      target.submit = null;
      target.title = null;
      target.mWebView = null;
    }
  }
}
