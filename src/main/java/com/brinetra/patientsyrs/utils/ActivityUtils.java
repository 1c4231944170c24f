/*
 * Static helpers that check the top activity of the running task and open a web page, a phone call
 * or an e-mail through implicit intents.
 */
package com.brinetra.patientsyrs.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class ActivityUtils {

    /**
     * True when the activity on top of the current task has the given simple class name.
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        String name = top.getClassName();
        // Keeps only the part after the last dot: "com.example.ui.MainActivity" gives
        // "MainActivity". A name with no dot gives lastIndexOf -1, so substring(0) keeps the whole
        // name.
        return name.substring(name.lastIndexOf('.') + 1).equals(className);
    }

    public static void callWebPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_CALL places the call at once instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public static void callEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
