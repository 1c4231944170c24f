/*
 * Tests the continue-getting-medicine screen with the shared `StartFollowSteps` helpers: `image`
 * writes a picture file, `pickPictures` picks the stored pictures into a list, and `pickDate` sets
 * a row's check date a number of days back. `setUp` logs in, writes one picture and opens the
 * activity with its two picture lists: the handbook list and the medical-material list. The tests
 * cover a submission that fails once and then succeeds, with its stored request checked field by
 * field, then the order of the input checks, and the log lines written during the face-check
 * upload.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.brinetra.patientsyrs.improve.followUpGlw.FollowUps;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.GlwContinueGetMedicineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** Apply to continue getting medicine. */
@RunWith(RobolectricTestRunner.class)
public class GlwFragmentContinueGetMedicineTest {

    private BackendServer server;
    private GlwContinueGetMedicineActivity activity;
    private RecyclerView handbook, medical;
    /**
     * Written in setUp with the newest timestamp, so it is listed first and its bytes are expected
     * in the first entry of both lists.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        picture = image(Environment.DIRECTORY_PICTURES, "handbook.png", 0xFF43A047);
        activity = Robolectric.buildActivity(GlwContinueGetMedicineActivity.class).setup().get();
        Session.idle();
        handbook = activity.findViewById(R.id.continue_list);
        medical = activity.findViewById(R.id.continue_med_list);
    }

    @Test
    public void submitsTheReasonWithHandbookAndMedicalPictures() throws Exception {
        // A second older than `picture`, so it is listed after it.
        image(Environment.DIRECTORY_PICTURES, "page2.png", 0xFF1E88E5).setLastModified(picture.lastModified() - 1000);
        ((EditText) activity.findViewById(R.id.continue_reason_input)).setText("药快吃完了");
        pickPictures(activity, handbook);
        pickPictures(activity, medical);
        // The same two files are picked into each list; each list also keeps its add tile.
        assertEquals(3, handbook.getAdapter().getItemCount()); // two pictures and the add tile
        assertEquals(3, medical.getAdapter().getItemCount());
        // Every picked picture needs its own check date: 3 days back for the handbook, 5 for the
        // medical material.
        pickDate(handbook, 0, 3);
        pickDate(handbook, 1, 3);
        pickDate(medical, 0, 5);
        pickDate(medical, 1, 5);
        // The first submit's answer from this path is 500, which produces the failure alert below.
        server.answerNext("follow/cpapFollowup/continue", 500, null);
        activity.findViewById(R.id.submit_continue).performClick();
        Session.idle();
        assertEquals("提交失败", alert());
        // the second page is taken out and both are picked again, then sent again
        ((DeletableImageView) row(handbook, 1).findViewById(R.id.picture)).getDeleteView().performClick();
        pickPictures(activity, handbook);
        pickDate(handbook, 1, 3);
        pickDate(handbook, 2, 3);
        activity.findViewById(R.id.submit_continue).performClick();
        // Idles at most 20 rounds, stopping once the success alert appears, because the uploads
        // and the submit finish over several rounds.
        for (int i = 0; i < 20 && !"提交成功".equals(alert()); i++) Session.idle();
        assertEquals("提交成功", alert());

        JSONObject request = newestFollow();
        // Fetches every handbook entry's URL through `get`.
        for (Object page : request.getJSONArray("messageManualList")) get(((JSONObject) page).getString("url"));
        assertEquals("药快吃完了", request.getString("reason"));
        JSONObject page = request.getJSONArray("messageManualList").getJSONObject(0);
        assertEquals("领药信息手册", page.getString("name"));
        // The time field is in seconds, so it is multiplied by 1000 to milliseconds before `%tF`
        // formats it as year-month-day and compares it with `day(3)`.
        assertEquals(day(3), String.format("%tF", Long.parseLong(page.getString("time")) * 1000));
        // The first handbook entry is the row that kept its date, the newest picture.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), get(page.getString("url")));
        JSONObject material = request.getJSONArray("medicalMaterialsList").getJSONObject(0);
        assertEquals("医学材料", material.getString("name"));
        assertEquals("image/png", material.getString("type"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), get(material.getString("url")));
    }

    @Test
    public void inputChecks() throws Exception {
        activity.findViewById(R.id.submit_continue).performClick();
        assertEquals("请填写继续领药原因", alert());

        ((EditText) activity.findViewById(R.id.continue_reason_input)).setText("药快吃完了");
        activity.findViewById(R.id.submit_continue).performClick();
        assertEquals("请上传领药信息手册", alert());

        pickPictures(activity, handbook);
        activity.findViewById(R.id.submit_continue).performClick();
        assertEquals("请上传领药信息手册检查时间", alert());

        pickDate(handbook, 0, 120);
        // 120 days back is older than three months, so the date is refused and the row keeps its
        // placeholder text.
        assertEquals("请提交近三个月内材料", alert());
        assertEquals("检查时间", ((TextView) row(handbook, 0).findViewById(R.id.check)).getText().toString());
        // Id 501 is still the newest follow-up, so no request was stored.
        assertEquals("501", FollowUps.newest().id); // nothing reached the server
    }

    @Test
    public void theFaceCheckUploadWritesNoFormFieldToTheLog() throws Exception {
        // Simulates a passed liveness check on the fragment found by this tag, which starts the
        // face comparison upload.
        livenessPassed(activity.getSupportFragmentManager().findFragmentByTag("GlwFragmentContinueGetMedicine"));
        Session.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the comparison's progress is closed
        // No OkHttp log line may contain the `patientId` field.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("OkHttp")) assertFalse(line.msg, line.msg.contains("patientId"));
    }
}
