package com.brinetra.patientsyrs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id sent at log-in (imei) and used as push alias. Manual and automatic log-in must
 * send the same id, so both methods return one id, made once and kept in preferences.
 */
public class DevicesTokenUtils {
    private static final String PREFS = "device";
    private static final String KEY = "udid";

    public static String getUDID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).apply();
        }
        return id;
    }

    public static String getUniqueID(Context context) {
        return getUDID(context);
    }
}
