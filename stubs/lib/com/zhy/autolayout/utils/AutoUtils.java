// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout, not served by any registry). AutoLayout
// rescales px sizes written for a design screen; this app's layouts are written in dp, which already
// fit the screen, so auto() leaves the views as they are.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void auto(View view) {
    }
}
