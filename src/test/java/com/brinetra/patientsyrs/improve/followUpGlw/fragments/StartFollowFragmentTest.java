/*
 * Tests starting a follow-up on the GLW start screen against the test backend. `open` fetches the
 * current follow-up and passes it to the activity under "Follow", as the Follow tab does.
 * `fragment` finds the form fragment by tag. `registerIdCard` stores the follow setting that the
 * face check needs, and `submitAndConfirm` clicks submit and accepts the confirmation. The main
 * test drives one submission through a refused licence, a failed submit and a failed file upload
 * before it succeeds, then checks the stored follow-up. The other tests cover check-date limits,
 * the required video, a paused doctor and a missing follow setting.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.alert;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.day;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.get;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.image;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.livenessPassed;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.newestFollow;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.pickDate;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.pickPictures;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.row;
import static com.brinetra.patientsyrs.improve.followUpGlw.fragments.StartFollowSteps.untilClosed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.brinetra.patientsyrs.custom.smallVideo.activity.SmallVideoRecordActivity;
import com.brinetra.patientsyrs.custom.smallVideo.activity.SmallVideoRecordActivityTest;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.StartFollowActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.FollowPatientSettingActivity;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Start a follow-up in a GLW project (seed patient 101, project 1, video asked). */
@RunWith(RobolectricTestRunner.class)
public class StartFollowFragmentTest {
    private BackendServer server;
    private ActivityController<StartFollowActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
    }

    @After
    public void close() {
        // Runs pending main-thread work while the activity still exists, before it is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) screen.destroy(); // leaves EventBus
    }

    /** The screen as the Follow tab's start button opens it. */
    private StartFollowActivity open() throws Exception {
        // A synchronous Retrofit call; the test thread waits for the body before building the
        // intent.
        GlwFollow follow = Api.getInstance().service.getCurrentFollow().execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartFollowActivity.class).putExtra("Follow", follow);
        screen = Robolectric.buildActivity(StartFollowActivity.class, intent).setup();
        StartFollowActivity activity = screen.get();
        Session.idle();
        return activity;
    }

    private StartFollowFragment fragment(StartFollowActivity activity) {
        // The form is registered under this tag and cast to `StartFollowFragment`, so the `dialog`
        // field and the liveness helper can reach it.
        return (StartFollowFragment) activity.getSupportFragmentManager().findFragmentByTag("YrsStartFollowFragment");
    }

    /** The follow setting that the face check needs. */
    private void registerIdCard() throws Exception {
        String body = "{\"name\":\"张明\",\"cardno\":\"110105197901011234\",\"idcardphoto\":\"idcard101.png\"}";
        // Stores the setting for project 1 and requires 200.
        // `sendsToTheFollowSettingWhenThereIsNone` skips this step on purpose.
        assertEquals(200, Api.getInstance().service.addFollowSetting("1",
                RequestBody.create(MediaType.parse("application/json"), body)).execute().code());
    }

    private void submitAndConfirm(StartFollowActivity activity) {
        activity.findViewById(R.id.submit_follow).performClick();
        // The submit click shows this confirmation; its message is checked before the positive
        // button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否提交随访材料?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void submitsPicturesWithDatesAndTheVideoAfterTheFaceCheck() throws Exception {
        registerIdCard();
        File first = image(Environment.DIRECTORY_PICTURES, "blood.png", 0xFFE53935);
        File second = image(Environment.DIRECTORY_PICTURES, "report.png", 0xFF1E88E5);
        // `first` is made a second newer, so it becomes row 0 (dated 10 days back) and `second`
        // becomes row 1 (30 days back).
        first.setLastModified(second.lastModified() + 1000); // the gallery gives the newest first
        StartFollowActivity activity = open();
        assertNotNull(fragment(activity).getArguments().getSerializable("Follow")); // handed on from the Follow tab
        assertEquals("王建国", ((TextView) activity.findViewById(R.id.doctor_name)).getText().toString());
        // The seed patient is asked for a video, so the video section shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.small_video_layout).getVisibility());

        RecyclerView list = activity.findViewById(R.id.rv_ct_list);
        pickPictures(activity, list);
        assertEquals(3, list.getAdapter().getItemCount()); // two pictures and the add tile
        pickDate(list, 0, 10);
        pickDate(list, 1, 30);
        activity.findViewById(R.id.video_btn).performClick();
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
        // Completes a recording for the intent the video button started, after which the player
        // icon shows.
        SmallVideoRecordActivityTest.record(recorder);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_icon).getVisibility());

        submitAndConfirm(activity);
        Session.idle();
        // The first submit stops at the face-check licence with this alert; no liveness result has
        // been given yet.
        assertEquals("授权失败", alert()); // the licence server's stand-in refuses
        // The next submit answer is 500, so the passed liveness check below ends in the
        // upload-failure toast.
        server.answerNext("follow/cpapFollowup/submit", 500, null);
        livenessPassed(fragment(activity));
        Session.idle();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // the first picture is taken out and both are picked again; a network failure, then a new try
        ((DeletableImageView) row(list, 0).findViewById(R.id.picture)).getDeleteView().performClick();
        pickPictures(activity, list);
        pickDate(list, 0, 10);
        pickDate(list, 1, 30);
        // Status 0 for the file path gives the network-failure alert on the next material upload.
        server.answerNext("files/", 0, null);
        submitAndConfirm(activity);
        Session.idle();
        livenessPassed(fragment(activity));
        Session.idle();
        assertEquals("上传医学材料失败,请检查您的网络", alert());
        // This third liveness pass meets no scripted failure, and `untilClosed` lets the screen
        // run until it closes.
        livenessPassed(fragment(activity));
        untilClosed(activity);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JSONObject follow = newestFollow();
        // The stored follow-up has status 0, the question the recorder was given, the recorded
        // video bytes and a non-empty cover.
        assertEquals(0, follow.getIntValue("status"));
        assertEquals(recorder.getStringExtra("QUESTION_KEY"), follow.getString("question"));
        assertArrayEquals(SmallVideoRecordActivityTest.VIDEO, get(follow.getString("videourl")));
        assertTrue(get(follow.getString("videoPic")).length > 0); // its cover
        JSONArray materials = follow.getJSONArray("medicalMaterialsList");
        assertEquals(2, materials.size());
        // Here the material time is stored as the same day string that `day` returns, not as
        // seconds.
        assertEquals(day(10), materials.getJSONObject(0).getString("time"));
        assertArrayEquals(Files.readAllBytes(first.toPath()), get(materials.getJSONObject(0).getString("url")));
        assertEquals(day(30), materials.getJSONObject(1).getString("time"));
        assertArrayEquals(Files.readAllBytes(second.toPath()), get(materials.getJSONObject(1).getString("url")));
    }

    @Test
    public void refusesPicturesWithoutAValidCheckDate() throws Exception {
        image(Environment.DIRECTORY_PICTURES, "blood.png", 0xFFE53935);
        StartFollowActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_ct_list);
        pickPictures(activity, list);

        activity.findViewById(R.id.submit_follow).performClick();
        // A picked picture without a date is refused first.
        assertEquals("请上传医学材料检查时间", alert());
        // A date in the future (-1 days) and one 91 days back are both refused, and the row falls
        // back to its placeholder.
        pickDate(list, 0, -1);
        assertEquals("请不要大于当前时间", alert());
        pickDate(list, 0, 91);
        assertEquals("请提交近三个月内CT报告", alert());
        assertEquals("检查时间", ((TextView) row(list, 0).findViewById(R.id.check)).getText().toString());
        // 90 days back is accepted, so 90 is the oldest allowed date. The row shows the date with
        // its year-month-day parts rewritten by the regex into the year, month and day form.
        pickDate(list, 0, 90);
        assertEquals(day(90).replaceAll("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"),
                ((TextView) row(list, 0).findViewById(R.id.check)).getText().toString());
    }

    @Test
    public void asksForTheVideoWhenTheDoctorWantsOne() throws Exception {
        StartFollowActivity activity = open();
        activity.findViewById(R.id.submit_follow).performClick();
        // The seed patient needs a video, and with nothing added this alert comes first.
        assertEquals("请上传小视频", alert());
    }

    @Test
    public void closesWhenTheDoctorIsPaused() throws Exception {
        // Pausing the doctor before opening makes the screen show the alert on load and finish
        // once it is dismissed.
        server.set("doctors", "201", "status", 0);
        StartFollowActivity activity = open();
        assertEquals("此医生处于暂停服务状态，不能发起随访", alert());
        ShadowDialog.getLatestDialog().dismiss();
        Session.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsToTheFollowSettingWhenThereIsNone() throws Exception {
        // With the video no longer needed, the video section is hidden and the submit goes
        // straight to the face check.
        server.set("patients", "101", "needvideo", 0);
        StartFollowActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.small_video_layout).getVisibility());
        submitAndConfirm(activity);
        Session.idle();
        // No follow setting is registered. The first face comparison is answered 500, giving the
        // comparison-failure toast and closing its progress dialog.
        server.answerNext("common/cpapFace/verify", 500, null);
        livenessPassed(fragment(activity));
        Session.idle();
        assertEquals("对比失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the comparison's progress
        livenessPassed(fragment(activity));
        Session.idle();

        // The second pass ends at the fragment's dialog, whose positive button opens the follow
        // setting screen.
        assertEquals("去设置", fragment(activity).dialog.getPositiveButton().getText().toString());
        fragment(activity).dialog.getPositiveButton().performClick();
        assertEquals(FollowPatientSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The newest follow-up is still 501, so nothing was submitted.
        assertEquals("501", newestFollow().getString("id")); // nothing submitted
    }
}
