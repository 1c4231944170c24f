/*
 * Debug logging under one fixed tag; a null message is logged as "null".
 */
package com.brinetra.patientsyrs.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "patientsyrs";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
