package com.brinetra.patientsyrs.improve.main;

import android.app.Application;
import android.content.SharedPreferences;

import com.brinetra.patientsyrs.database.beans.Users;

/**
 * The application: the logged-in patient and the app's settings ("ISOPEN", "login_status",
 * "account").
 */
public class App extends Application {
    /** The patient of the current log-in. */
    public static Users users;

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("app", MODE_PRIVATE);
    }
}
