/*
 * Robolectric tests for the launch flow: SplashActivity's terms dialog, then GuideActivity, then
 * the automatic log-in. State carries between launches through two preferences: "permission" via
 * SPUtils records that the terms were accepted, and "ISOPEN" in the app's own preferences records
 * that the guide was finished. With both set and a saved log-in, the splash goes on to
 * MainActivity; otherwise it ends on LoginActivity. Each test starts the backend, and only the
 * last logs in.
 */
package com.brinetra.patientsyrs.improve.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.login.LoginActivity;
import com.brinetra.patientsyrs.utils.SPUtils;

import backend.BackendServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The terms on first launch, the guide, the automatic log-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private App app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @Test
    public void agreeingToTheTermsLeadsThroughTheGuideToLogin() {
        // "permission" is unset on a first launch, so setup shows the terms dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(((TextView) terms.findViewById(android.R.id.message)).getText().length() > 0);

        // Agreeing stores "permission", shows the version name, starts the guide and finishes the
        // splash.
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, SPUtils.get(app, "permission", false));
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.version_name)).getText().toString());
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the intent the splash started.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // The start button stores ISOPEN as true and opens the log-in screen.
        guideActivity.findViewById(R.id.start).performClick();
        assertTrue(app.getSharedPreferences().getBoolean("ISOPEN", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());

        // the next launch asks no more and skips the guide: no saved log-in, so the log-in screen
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the earlier terms dialog, now dismissed, because the second
        // launch shows none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The move to the next screen comes after a delay, so two seconds of main-looper time are
        // run before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheTermsClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // No screen is started after refusing, and "permission" stays false.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(false, SPUtils.get(app, "permission", false));
    }

    @Test
    public void savedCredentialsLogInAutomatically() throws Exception {
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        SPUtils.put(app, "permission", true);
        app.getSharedPreferences().edit().putBoolean("ISOPEN", true).commit();
        // A saved index of 2 with only two projects is out of range; the expected project id "1"
        // shows the first project is taken instead.
        SPUtils.put(app, "projectNum", 2); // the third project of an earlier log-in; this one has two

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Session.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Constant.projectId);

        // a token the server no longer takes: the automatic log-in fails and the log-in screen opens
        server.answerNext("users/token", 401, "{\"err\":\"token expired\"}");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Session.idle();
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The log-in screen receives the saved phone number under "PHONE_KEY".
        assertEquals(Session.GLW_PHONE, login.getStringExtra("PHONE_KEY"));
    }
}
