package com.brinetra.patientsyrs.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Push registration: after log-in the device is registered under its device id as alias, and the
 * alias is dropped on log-out.
 */
public class JPushUtils {

    private static final int ALIAS_SEQUENCE = 1;

    public static void init(Context context, String deviceId) {
        JPushInterface.init(context);
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, deviceId);
    }

    public static void exit(Context context) {
        JPushInterface.deleteAlias(context, ALIAS_SEQUENCE);
    }
}
