/*
 * Binds BoundActivity's hint field to the footer hint TextView, so the activity's init step can
 * read it; the returned unbinder releases nothing.
 */
package com.brinetra.patientsyrs.improve.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinetra.patientsyrs.R;

/** The binder of BoundActivity, in the style of the app's committed binders. */
public class BoundActivity$$ViewBinder<T extends BoundActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // findRequiredView throws, naming field 'hint', when the layout lacks this id, rather than
    // leaving hint null.
    target.hint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xlistview_footer_hint_textview, "field 'hint'"), R.id.xlistview_footer_hint_textview, "field 'hint'");
    return Unbinder.EMPTY;
  }
}
