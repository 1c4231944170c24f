/*
 * Collects, depth-first in child order, the non-empty text of each TextView under a view, each
 * followed by "|", so texts "A" and "B" give "A|B|" with a trailing bar. The Activity form starts
 * at the content view, the dialog form at the decor view of Robolectric's latest dialog.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the texts a screen or its latest dialog shows, joined by "|" in layout order.
 */
public final class ShownText {

    private ShownText() {
    }

    public static String of(Activity activity) {
        return of(activity.findViewById(android.R.id.content));
    }

    public static String ofDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or one no longer showing, gives an empty string instead of reading a closed
        // window.
        return dialog == null || !dialog.isShowing() ? "" : of(dialog.getWindow().getDecorView());
    }

    public static String of(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
