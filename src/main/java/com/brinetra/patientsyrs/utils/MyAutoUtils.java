package com.brinetra.patientsyrs.utils;

import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * The app's entry to AutoLayout's view scaling, used by list rows when they are created.
 */
public class MyAutoUtils {
    public static void auto(View view) {
        AutoUtils.auto(view);
    }
}
