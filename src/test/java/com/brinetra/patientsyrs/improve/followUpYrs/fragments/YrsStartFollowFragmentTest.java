/*
 * Exercises the YRS start-follow screen against the test backend, with the patient logged in
 * before each test. open() fetches the current follow-up through the app's API and passes it as
 * the "Follow" extra. The main test steps the submit button through each missing-item alert, adds
 * materials, CT reports, dates and a video, and retries through a failed face check and a failed
 * upload until the screen closes. submit() is the shared confirm path that ends with a passing
 * liveness result. The stored follow-up is then read back from the backend and compared byte for
 * byte.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.fragments;

import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.alert;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.day;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.get;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.image;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.livenessPassed;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.newestFollow;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.pickDate;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.pickPictures;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.untilClosed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.custom.smallVideo.activity.SmallVideoRecordActivityTest;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.PictureAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.CtEntity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsStartFollowActivity;
import com.brinetra.patientsyrs.improve.network.Api;

import backend.BackendServer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Starting a follow-up in a YRS project (seed patient 102, project 3, face-to-face asked). */
@RunWith(RobolectricTestRunner.class)
public class YrsStartFollowFragmentTest {
    /**
     * Kept so a test can change seed data and script replies before it opens the screen.
     */
    private BackendServer server;
    /**
     * Kept so close() can destroy the activity; it stays null in a test that opens no screen.
     */
    private ActivityController<YrsStartFollowActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
    }

    @After
    public void close() {
        // Runs the tasks still queued on the main thread before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) screen.destroy(); // leaves EventBus
    }

    /** The screen as the Follow tab's start button opens it, with the follow-up it holds. */
    private YrsStartFollowActivity open() throws Exception {
        // The call runs synchronously on the test thread; if the request fails, body() is null and
        // the extra carries null.
        GlwFollow follow = Api.getInstance().service.getCurrentFollow().execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YrsStartFollowActivity.class).putExtra("Follow", follow);
        screen = Robolectric.buildActivity(YrsStartFollowActivity.class, intent).setup();
        YrsStartFollowActivity activity = screen.get();
        Session.idle();
        return activity;
    }

    @Test
    public void submitsMaterialsAndCtReportsWithDatesAndTheVideo() throws Exception {
        server.set("patients", "102", "isCutBackCT", "0"); // this month a CT report
        // Setting needvideo to 1 makes the video step required, which the alert sequence below
        // depends on.
        server.set("patients", "102", "needvideo", 1);
        String body = "{\"name\":\"李华\",\"cardno\":\"310115196605054321\",\"idcardphoto\":\"idcard102.png\"}";
        // Stores the patient's ID card details for project 3 through the API before the screen
        // opens.
        Api.getInstance().service.addFollowSetting("3", RequestBody.create(MediaType.parse("application/json"), body)).execute();
        YrsStartFollowActivity activity = open();
        // This first alert comes from opening the screen, because this patient must see a doctor
        // face-to-face.
        assertEquals("本次随访您需面见医生，如未按时面见本次随访将无法通过项目办审核", alert());
        assertEquals("温馨提示：本月需上传胸片", ((TextView) activity.findViewById(R.id.tv_kindly_reminder)).getText().toString());
        activity.findViewById(R.id.submit_follow).performClick();
        // Each press of submit stops at the first missing item, so the alerts that follow show
        // what is still missing.
        assertEquals("您本月需要上传CT报告单", alert());

        RecyclerView materials = activity.findViewById(R.id.rv_ct_list);
        RecyclerView reports = activity.findViewById(R.id.rv_ct_list_yrs);
        File xray = image(Environment.DIRECTORY_PICTURES, "xray.png", 0xFF43A047);
        pickPictures(activity, materials);
        File ct = image(Environment.DIRECTORY_PICTURES, "ct.png", 0xFFFB8C00);
        // A modified time one second later than xray.png keeps the gallery order certain when the
        // reports are picked.
        ct.setLastModified(xray.lastModified() + 1000);
        pickPictures(activity, reports); // the gallery's newest first: ct.png, xray.png
        activity.findViewById(R.id.submit_follow).performClick();
        assertEquals("请上传CT报告检查时间", alert());
        // Position 0 (ct.png) gets 20 days back and position 1 (xray.png) gets 40; both dates are
        // checked against the stored follow-up.
        pickDate(reports, 0, 20);
        pickDate(reports, 1, 40);
        activity.findViewById(R.id.submit_follow).performClick();
        assertEquals("请上传医学材料报告检查时间", alert());
        // A daysAgo of -1 sets tomorrow, which the row refuses; a date five days back is then set.
        pickDate(materials, 0, -1);
        assertEquals("请不要大于当前时间", alert());
        pickDate(materials, 0, 5);
        activity.findViewById(R.id.submit_follow).performClick();
        assertEquals("请上传小视频", alert());
        activity.findViewById(R.id.video_btn).performClick();
        // The question this Intent carries is later compared with the stored follow-up's question
        // field.
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        SmallVideoRecordActivityTest.record(recorder);

        // Only the next face verification reply fails; afterwards no dialog is left showing, so
        // the screen can be used again.
        server.answerNext("common/cpapFace/verify", 500, null); // the face comparison fails
        submit(activity);
        Session.idle();
        assertEquals("人脸比对失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A 300 ms delay on file uploads keeps the second report's upload in flight while the loop
        // below waits for the first.
        server.delay("files/", 300); // then the last CT report's upload fails
        submit(activity);
        List<?> sent = ((PictureAdapter<?>) reports.getAdapter()).data;
        // Polls up to 500 times at 20 ms each, about 10 s, until the first report has a net URL,
        // meaning its upload has finished.
        for (int i = 0; i < 500 && TextUtils.isEmpty(((CtEntity) sent.get(0)).getNetUrl()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.answerNext("files/", 500, null); // the first report is up; the next upload, still waiting, fails
        Session.idle();
        // The delay is cleared so the retry's uploads answer at once.
        server.delay("files/", 0);
        submit(activity); // again: what did not go up goes up now
        // Idles up to 20 rounds, stopping as soon as the activity is finishing.
        untilClosed(activity);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The checks below read what the backend stored, not what the screen holds.
        JSONObject follow = newestFollow();
        assertEquals(recorder.getStringExtra("QUESTION_KEY"), follow.getString("question"));
        assertArrayEquals(SmallVideoRecordActivityTest.VIDEO, get(follow.getString("videourl")));
        JSONArray material = follow.getJSONArray("medicalMaterialsList");
        assertEquals(1, material.size());
        // day() formats with %tF (yyyy-MM-dd), the form the backend returns.
        assertEquals(day(5), material.getJSONObject(0).getString("time"));
        assertArrayEquals(Files.readAllBytes(xray.toPath()), get(material.getJSONObject(0).getString("url")));
        JSONArray report = follow.getJSONArray("ctMaterialsList");
        assertEquals(2, report.size());
        // The stored order follows the list: ct.png first with 20 days back, then xray.png with
        // 40.
        assertEquals(day(20), report.getJSONObject(0).getString("time"));
        assertArrayEquals(Files.readAllBytes(ct.toPath()), get(report.getJSONObject(0).getString("url")));
        assertEquals(day(40), report.getJSONObject(1).getString("time"));
        assertArrayEquals(Files.readAllBytes(xray.toPath()), get(report.getJSONObject(1).getString("url")));
    }

    /** Submits and confirms; the licence server's stand-in refuses, and behind it the liveness check passes. */
    private static void submit(YrsStartFollowActivity activity) throws Exception {
        activity.findViewById(R.id.submit_follow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idle();
        assertEquals("授权失败", alert());
        // The fragment is looked up by its tag; a null here would make livenessPassed throw.
        livenessPassed(activity.getSupportFragmentManager().findFragmentByTag("YrsStartFollowFragment"));
    }

    @Test
    public void submitsNothingWhenTheFollowUpDidNotLoad() throws Exception {
        // With the follow-up check failing and no Follow extra given, the screen has no follow-up
        // to submit.
        server.answerNext("follow/cpapFollowup/pat/check", 500, null);
        screen = Robolectric.buildActivity(YrsStartFollowActivity.class).setup();
        Session.idle();
        screen.get().findViewById(R.id.submit_follow).performClick();
        // Submit then reports the failed load instead of checking materials.
        assertEquals("获取随访信息失败", alert());
    }

    @Test
    public void asksForTheChestXrayWhenTheMonthWantsOne() throws Exception {
        // With the seed's settings left unchanged, the first missing item this month is the chest
        // X-ray.
        YrsStartFollowActivity activity = open();
        activity.findViewById(R.id.submit_follow).performClick();
        assertEquals("您本月需要上传胸片", alert());
    }
}
