package com.brinetra.patientsyrs.utils;

import android.os.Environment;

public class Contacts {
    /**
     * The app's data directory on external storage; videos are cached under dbDir + "/video/".
     */
    public static String dbDir = Environment.getExternalStorageDirectory().getPath() + "/patientsyrs";
}
