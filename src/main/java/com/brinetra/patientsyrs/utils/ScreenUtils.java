/*
 * Current display width in pixels, from the context's resource metrics.
 */
package com.brinetra.patientsyrs.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
