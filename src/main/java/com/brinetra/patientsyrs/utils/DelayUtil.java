package com.brinetra.patientsyrs.utils;

import android.os.Handler;
import android.os.Looper;

public class DelayUtil {

    /**
     * Runs r on the main thread after millis milliseconds.
     */
    public static void delay(Runnable r, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, millis);
    }
}
