/*
 * Changes the GLW account's password through AmendPassActivity and checks the result by logging in
 * directly through the API. submit starts the backend, logs in, fills both password fields, taps
 * submit and idles for the reply. loginCode returns the HTTP status of a log-in: 200 when
 * accepted, 401 when refused.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmendPassActivityTest {

    @Test
    public void changesMyPassword() throws Exception {
        AmendPassActivity activity = submit(Session.GLW_PASSWORD, "abc789");

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The old password is now refused and the new one accepted.
        assertEquals(401, loginCode(Session.GLW_PASSWORD));
        assertEquals(200, loginCode("abc789"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        AmendPassActivity activity = submit("000000", "abc789");

        // The dialog text doubles as the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(ShownText.ofDialog(), ShownText.ofDialog().contains("修改密码失败，请检查原密码"));
        assertFalse(activity.isFinishing());
        // Both codes are unchanged from before, so a refused change leaves the password as it was.
        assertEquals(200, loginCode(Session.GLW_PASSWORD));
        assertEquals(401, loginCode("abc789"));
    }

    private static AmendPassActivity submit(String oldPassword, String newPassword) throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        AmendPassActivity activity = Robolectric.buildActivity(AmendPassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        activity.findViewById(R.id.submit).performClick();
        Session.idle();
        return activity;
    }

    private static int loginCode(String password) throws Exception {
        return Api.getInstance().service.login(Session.GLW_PHONE, password, "test-device").execute().code();
    }
}
