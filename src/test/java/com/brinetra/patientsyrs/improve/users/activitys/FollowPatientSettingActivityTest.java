package com.brinetra.patientsyrs.improve.users.activitys;

import static com.brinetra.patientsyrs.improve.users.CardScan.await;
import static com.brinetra.patientsyrs.improve.users.CardScan.closeDialog;
import static com.brinetra.patientsyrs.improve.users.CardScan.dialog;
import static com.brinetra.patientsyrs.improve.users.CardScan.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.CardScan;
import com.brinetra.patientsyrs.improve.users.entity.PatientCardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The patient's ID card for the follow-up face checks (随访设置). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowPatientSettingActivityTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer server;

    @Before
    public void login() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
    }

    @After
    public void close() {
        // lets ButterKnife's click debouncer (a static flag) re-enable before the next test
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        Session.idle();
        return c.get();
    }

    private PatientCardInfo serverSetting() throws Exception {
        return Api.getInstance().service.showFollowSetting(Constant.patientId, Constant.projectId).execute().body();
    }

    /** Behind the licence check: the scan's result handed to the screen, up to the confirm screen. */
    private ConfirmIdcardInfoActivity scanInto(FollowPatientSettingActivity settings, String name, String number) throws Exception {
        CardScan.putCard(name, number);
        settings.onActivityResult(9, Activity.RESULT_OK, CardScan.scan());
        ConfirmIdcardInfoActivity confirm = open(ConfirmIdcardInfoActivity.class, shadowOf(settings).getNextStartedActivity());
        await(() -> find(confirm.idcard, number) != null);
        return confirm;
    }

    @Test
    public void registersTheScannedCardShowsItAndDeletesIt() throws Exception {
        FollowPatientSettingActivity settings = open(FollowPatientSettingActivity.class, new Intent());
        assertNotNull(find(settings.idcardBtn, "点击添加身份证"));

        // the empty card asks for the SMS code first
        settings.idcardBtn.getLayoutContent().performClick();
        GetAuthCodeDialogActivity sms = open(GetAuthCodeDialogActivity.class, shadowOf(settings).getNextStartedActivity());
        sms.getAuthCode.performClick();
        await(() -> sms.code != null);
        sms.authCode.setText(sms.code.code);
        sms.submit.performClick();
        // the scanner's licence server refuses (its stand-in always does)
        await(() -> "授权失败，请检查您的网络..".equals(dialog()));
        closeDialog();

        ConfirmIdcardInfoActivity confirm = scanInto(settings, Constant.name, Constant.cardno);
        assertNotNull(find(confirm.name, Constant.name));
        confirm.submit.performClick();
        await(() -> "上传成功".equals(dialog()));
        closeDialog();

        PatientCardInfo held = serverSetting();
        assertEquals(Constant.name, held.name);
        assertEquals(Constant.cardno, held.cardno);
        assertNotNull(find(settings.idcardBtn, Constant.name));
        assertNotNull(find(settings.idcardBtn, Constant.cardno));

        find(settings.idcardBtn, "删除").performClick();
        settings.dialog.getPositiveButton().performClick();
        await(() -> "删除成功".equals(dialog()));
        assertNotNull(find(settings.idcardBtn, "点击添加身份证"));
        assertNull(serverSetting().name);
    }

    @Test
    public void smsCodeMustBeFetchedTypedAndRight() throws Exception {
        GetAuthCodeDialogActivity sms = open(GetAuthCodeDialogActivity.class, new Intent());
        sms.submit.performClick();
        assertEquals("请输入验证码", dialog());
        closeDialog();

        sms.authCode.setText("123456");
        sms.submit.performClick();
        assertEquals("请点击获取验证码", dialog());
        closeDialog();

        sms.getAuthCode.performClick();
        await(() -> sms.code != null);
        sms.authCode.setText(sms.code.code + "0");
        sms.submit.performClick();
        assertEquals("请输入正确的验证码", dialog());
        assertEquals(false, sms.isFinishing());
    }

    @Test
    public void aFailedCodeRequestMayBeRepeated() throws Exception {
        GetAuthCodeDialogActivity sms = open(GetAuthCodeDialogActivity.class, new Intent());
        server.stop();
        sms.getAuthCode.performClick();
        await(() -> "获取验证码失败请重试".equals(dialog()));
        assertEquals(true, sms.getAuthCode.isEnabled());
    }

    @Test
    public void theReceivedCodeStillPassesWhenTheDialogIsReopenedWithinTheCountdown() throws Exception {
        FollowPatientSettingActivity settings = open(FollowPatientSettingActivity.class, new Intent());
        settings.idcardBtn.getLayoutContent().performClick();
        Intent ask = shadowOf(settings).getNextStartedActivity();
        GetAuthCodeDialogActivity sms = open(GetAuthCodeDialogActivity.class, ask);
        sms.getAuthCode.performClick();
        await(() -> sms.code != null);
        String received = sms.code.code;
        sms.finish(); // left, e.g. after a card that did not match

        GetAuthCodeDialogActivity again = open(GetAuthCodeDialogActivity.class, ask);
        again.authCode.setText(received);
        again.submit.performClick();
        // Event.SCAN_IDCARD reaches the settings, which start the scan (its licence server refuses)
        await(() -> "授权失败，请检查您的网络..".equals(dialog()));
        assertEquals(true, again.isFinishing());
    }

    @Test
    public void aCardThatIsNotThePatientsIsRefused() throws Exception {
        FollowPatientSettingActivity settings = open(FollowPatientSettingActivity.class, new Intent());
        ConfirmIdcardInfoActivity confirm = scanInto(settings, "王五", "110105199001019999");
        confirm.submit.performClick();
        await(() -> "与项目办预留信息不符，请重新添加".equals(dialog()));
        assertNull(serverSetting().name);
    }

    @Test
    public void deletingWithNoCardIsRefused() throws Exception {
        FollowPatientSettingActivity settings = open(FollowPatientSettingActivity.class, new Intent());
        find(settings.idcardBtn, "删除").performClick();
        assertEquals("暂未添加身份证，不能删除", dialog());
    }
}
