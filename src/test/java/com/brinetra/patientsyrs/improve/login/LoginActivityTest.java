/*
 * Tests the log-in screen against the test backend, with the runtime permissions it uses granted
 * before each test. login() opens the screen with a phone extra, types the password, taps submit
 * and idles so the reply is handled. The first test checks the next started activity, the saved
 * patient state, the push alias and the main screen's first message. Other tests cover refused and
 * empty input, choosing a project from the server's list, and a password reset by SMS code, where
 * a wrong code changes nothing and the right one replaces the old password with the new one.
 */
package com.brinetra.patientsyrs.improve.login;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.main.MainActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.DevicesTokenUtils;
import com.brinetra.patientsyrs.utils.SPUtils;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The log-in, its push registration and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Session.start();
        // Granting these up front means no permission request interrupts the flows under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, CALL_PHONE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
    }

    /**
     * The phone comes only from the PHONE_KEY extra; only the password is typed in.
     */
    private LoginActivity login(String phone, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("PHONE_KEY", phone)).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.submit).performClick();
        Session.idle();
        return activity;
    }

    @Test
    public void loginOpensTheMessagesTabWithThePatientsMessages() throws Exception {
        LoginActivity activity = login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        Intent main = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started Intent instead of launching it, so its target class is
        // checked directly.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The GLW account maps to seed patient 101.
        assertEquals("101", Constant.patientId);
        // The cached login record holds the phone number.
        assertTrue(ACache.get(activity).getAsString(Constant.LOGIN_FILE).contains(Session.GLW_PHONE));
        // no preference keeps the password; the automatic log-in sends the token
        assertFalse(activity.getSharedPreferences("share_data", 0).getAll().containsValue(Session.GLW_PASSWORD));
        // push registered under the device id sent at log-in
        assertEquals(DevicesTokenUtils.getUniqueID(activity), JPushInterface.getAlias());

        // MainActivity is built from the recorded Intent so it receives the same extras the log-in
        // sent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity mainActivity = controller.get();
        Session.idle();
        RecyclerView list = mainActivity.findViewById(R.id.stack_info_list);
        // the patient's newest message first
        assertEquals("领药点调整", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_title)).getText().toString());
        // app 1.0 = backend 1.0: no update dialog
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof AlertDialog);
        // Destroyed here because the controller is not kept in a field for cleanup.
        controller.destroy();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = login(Session.GLW_PHONE, "000000");
        // A refused log-in only shows a toast and starts no other screen.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneOrPasswordIsAskedFor() throws Exception {
        // Each field is checked separately: first an empty phone, then a filled phone with an
        // empty password.
        login("", Session.GLW_PASSWORD);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = login(Session.GLW_PHONE, "");
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theProjectIsChosenFromTheServersList() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.project_ll).performClick();
        Session.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView projects = dialog.getListView();
        // The server's list has five entries; the item at position 2 (id 2) is chosen and then
        // confirmed.
        assertEquals(5, projects.getCount());
        projects.performItemClick(projects.getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("易瑞沙", ((TextView) activity.findViewById(R.id.project)).getText().toString());
        // The choice is kept both in the static Constant.projectId and in preferences under
        // projectId.
        assertEquals("3", Constant.projectId);
        assertEquals("3", SPUtils.get(activity, "projectId", ""));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("PHONE_KEY", Session.YRS_PHONE)).setup().get();
        activity.findViewById(R.id.forget).performClick();
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forget.getComponent().getClassName());
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        // The phone passed to the log-in screen carries over into the reset screen.
        assertEquals(Session.YRS_PHONE, ((EditText) screen.findViewById(R.id.phone)).getText().toString());
        screen.findViewById(R.id.get_code).performClick();
        Session.idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // the SMS: asked once more, the test backend answers the code it sent (the newest one counts)
        String sms = Api.getInstance().service.getAuthCode(Session.YRS_PHONE).execute().body().code;

        ((EditText) screen.findViewById(R.id.code)).setText(sms.equals("111111") ? "222222" : "111111");
        ((EditText) screen.findViewById(R.id.new_password)).setText("abc123");
        // With a code that differs from the sent one, the screen stays open with an error alert.
        screen.findViewById(R.id.submit).performClick();
        Session.idle();
        assertFalse(screen.isFinishing());
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        // A 401 here shows the new password was not set by the failed attempt.
        assertEquals(401, Api.getInstance().service.login(Session.YRS_PHONE, "abc123", "d").execute().code());

        ((EditText) screen.findViewById(R.id.code)).setText(sms);
        // With the real code the reset goes through and the screen finishes.
        screen.findViewById(R.id.submit).performClick();
        Session.idle();
        assertTrue(screen.isFinishing());
        // The old password is refused once the reset has gone through.
        assertEquals(401, Api.getInstance().service.login(Session.YRS_PHONE, Session.YRS_PASSWORD, "d").execute().code());
        // The new password logs in and opens the main screen.
        LoginActivity again = login(Session.YRS_PHONE, "abc123");
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
