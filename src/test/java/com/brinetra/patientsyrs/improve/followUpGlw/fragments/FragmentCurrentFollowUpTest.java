/*
 * Robolectric tests of the current follow-up sub-tab against the local backend, after setUp
 * submits a follow-up for the logged-in patient. open() hosts the fragment under the tag 'current'
 * so tests can hand it activity results, and row() scrolls the timeline until the wanted step is
 * bound. The tests cover the timeline under review, cancelling after the confirm dialog, the
 * agent's pick-up authentication through the liveness result, a refusal once the agent is deleted,
 * recycled rows clearing step actions, and opening a dispense's prescription sheet.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.followUpGlw.FollowUps;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.MedicineDetailActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.PrescriptionSignActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.TakeMedicineIdConfirmActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwCurrentFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SafeConfirm;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.CardScan;
import com.brinetra.patientsyrs.improve.users.activitys.MedicineSettings;
import com.megvii.liveness.LivenessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The 当前随访 tab of the Follow tab, on the patient's submitted follow-up. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCurrentFollowUpTest {

    /**
     * Tests that need an approved follow-up review it here before calling open().
     */
    private BackendServer server;
    private String followId;
    private AppCompatActivity activity;
    private ActivityController<AppCompatActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        // open() is left to each test so a review or scripted reply can be set before the fragment
        // loads.
        followId = FollowUps.submit();
    }

    @After
    public void close() {
        // Drains pending main-looper work before destroying; screen stays null if setUp fails
        // before open() runs.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) screen.destroy(); // leaves EventBus
    }

    /** The sub-tab as the Follow tab puts it into its host activity. */
    private void open() throws Exception {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
        // The tag 'current' is how livenessPassed finds this fragment to deliver its result.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentCurrentFollowUp.newInstance(), "current").commitNow();
        Session.idle();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** The timeline row titled so. */
    private View row(String title) {
        // RecyclerView binds only rows near the viewport, so each position is scrolled to and the
        // looper idled before its holder is read; the first row with a matching title wins.
        RecyclerView list = activity.findViewById(R.id.stack_info_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.state_title)).getText().toString())) return row;
        }
        // A title never found fails with an assertion naming the step.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void showsTheTimelineOfTheFollowUpUnderReview() throws Exception {
        open();
        assertEquals("随访材料已提交，请等待审核", text(R.id.current_changer_tips).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.stack_info_list)).getAdapter().getItemCount());
        // Under review the doctor step reads as waiting and offers no 去认证 action.
        assertEquals("等待医生审核", ((TextView) row("医生审核").findViewById(R.id.state_text)).getText().toString());
        assertEquals(View.GONE, row("医生审核").findViewById(R.id.auth).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_follow).getVisibility());
    }

    @Test
    public void cancelsAfterConfirming() throws Exception {
        open();
        activity.findViewById(R.id.cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without cancelling, so the status stays 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Session.idle();
        assertEquals(0, FollowUps.newest().status);

        activity.findViewById(R.id.cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idle();
        assertEquals("随访取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(followId, FollowUps.newest().id);
        // The same follow-up id now holds status 9, what the server keeps after this cancel.
        assertEquals(9, FollowUps.newest().status);
        // reloaded: no current follow-up
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_follow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.have_follow).getVisibility());
        assertEquals("暂无随访，请点击开始随访", text(R.id.current_changer_tips).getText().toString());
    }

    /** Taps 去认证 on the agent's row; the licence server's stand-in refuses the liveness check. */
    private void authenticate() throws Exception {
        TextView auth = row("代领人认证").findViewById(R.id.auth);
        assertEquals("去认证", auth.getText().toString());
        auth.performClick();
        // Idles at most ten rounds until a SweetAlertDialog with the authorisation-failure title
        // shows; latestTitle gives null for other dialogs.
        for (int i = 0; i < 10 && !"活体检测-授权失败".equals(latestTitle()); i++) Session.idle();
        assertEquals("活体检测-授权失败", latestTitle());
    }

    /** Behind the licence check: the liveness screen's answer for the camera's face, to the fragment. */
    private Intent livenessPassed() throws Exception {
        StartFollowSteps.image(Environment.DIRECTORY_DCIM, "agent.png", 0xFFFFCC99);
        // Only create() runs; the result intent is read from the liveness screen's shadow without
        // starting it further.
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class).create().get();
        // Request code 100 with RESULT_OK is delivered straight to the fragment found by its tag,
        // bypassing the host activity's dispatch.
        activity.getSupportFragmentManager().findFragmentByTag("current")
                .onActivityResult(100, Activity.RESULT_OK, shadowOf(liveness).getResultIntent());
        // Idles at most twenty rounds until the fragment starts its next screen after the face
        // comparison; peek leaves the intent for getNextStartedActivity below.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) Session.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void authenticatesTheAgentsPickUp() throws Exception {
        server.review(followId, true, null);
        open();
        authenticate();
        Intent result = livenessPassed();
        assertEquals(TakeMedicineIdConfirmActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("扫描图像成功", result.getStringExtra("message"));
        SafeConfirm agent = (SafeConfirm) result.getSerializableExtra("info");
        assertEquals("张丽", agent.name);
        assertEquals("60", agent.boxes);
        // the server holds the dispense's authentication
        GlwCurrentFollow now = Api.getInstance().service.currentFollow(Constant.patientId, Constant.projectId).execute().body();
        // The last timeline step's reason proves the server recorded the authentication, not only
        // the screen.
        assertEquals("代领人已认证", now.followInfolist.get(now.followInfolist.size() - 1).followReason);

        TakeMedicineIdConfirmActivity page = Robolectric.buildActivity(TakeMedicineIdConfirmActivity.class, result).setup().get();
        // On success the retry button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.retry).getVisibility());
        page.findViewById(R.id.submit).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MedicineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("张丽", ((SafeConfirm) detail.getSerializableExtra("info")).name);
    }

    @Test
    public void refusesTheAuthenticationWithoutAnAgent() throws Exception {
        server.review(followId, true, null);
        open();
        authenticate();
        // the agent is removed meanwhile: the face check finds no agent to compare with
        Api.getInstance().service.deleteAgentInfo(Constant.patientId, "401").execute();
        Intent result = livenessPassed();
        // The default given is true, so only an explicit false passes.
        assertEquals(false, result.getBooleanExtra("isSuccess", true));
        TakeMedicineIdConfirmActivity page = Robolectric.buildActivity(TakeMedicineIdConfirmActivity.class, result).setup().get();
        assertEquals("扫描失败", ((TextView) page.findViewById(R.id.message_content)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.retry).getVisibility());

        // and 去认证 now leads to the agent settings, with the patient's apply status: no refusal, proxy pick-up stays on
        row("代领人认证").findViewById(R.id.auth).performClick();
        Session.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicineSettings.class.getName(), next.getComponent().getClassName());
        ActivityController<MedicineSettings> settings = Robolectric.buildActivity(MedicineSettings.class, next).setup();
        Session.idle();
        // The settings screen must not show the apply-refused text, and the server keeps the agent
        // enabled with isOpen 1.
        assertNotEquals("代领申请审核未通过", CardScan.dialog());
        CardScan.closeDialog();
        assertEquals(1, Api.getInstance().service.getAgentState(Constant.patientId).execute().body().getData().getIsOpen());
        settings.destroy();
    }

    @Test
    public void reusedRowsLoseTheActionsOfOtherSteps() throws Exception {
        // a dispense, its agent flagged "true", then enough steps that scrolling reuses their rows
        StringBuilder steps = new StringBuilder("{\"followTitle\":\"第一次发药审核\",\"msgState\":3,\"dispenseId\":\"601\"},"
                + "{\"followTitle\":\"代领人认证\",\"msgState\":2,\"isAgent\":\"true\",\"dispenseId\":\"601\"}");
        // Steps alternate msgState 1 and 3 because i % 2 * 2 gives 0 or 2, and they carry no
        // dispense or agent fields, so none should offer an action.
        for (int i = 0; i < 12; i++) steps.append(",{\"followTitle\":\"步骤" + i + "\",\"msgState\":" + (1 + i % 2 * 2) + "}");
        // answerNext scripts only the next time-axis reply, so the fragment's first load shows
        // these fourteen steps.
        server.answerNext("follow/cpapTimeAxis", 200, "{\"followId\":\"" + followId + "\",\"tipString\":\"\",\"beginFollow\":false,"
                + "\"followInfolist\":[" + steps + "]}");
        open();
        // The agent row, flagged "true", shows 去认证 before scrolling recycles its holder.
        assertEquals(View.VISIBLE, row("代领人认证").findViewById(R.id.auth).getVisibility());
        // Each plain step, including rows rebound from the agent or dispense holders, must hide
        // both actions and start nothing when tapped.
        for (int i = 0; i < 12; i++) {
            View row = row("步骤" + i);
            assertEquals(View.GONE, row.findViewById(R.id.auth).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.clickable).getVisibility());
            row.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /**
     * Null when the latest dialog is not a SweetAlertDialog, so the wait loop keeps going.
     */
    private String latestTitle() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                ? ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText() : null;
    }

    @Test
    public void opensThePrescriptionSheetOfADispense() throws Exception {
        server.review(followId, true, null);
        open();
        View row = row("第一次发药审核");
        // Once the follow-up is approved, the dispense step shows its clickable marker.
        assertEquals(View.VISIBLE, row.findViewById(R.id.clickable).getVisibility());
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // times "1" marks the first dispense.
        assertEquals("1", intent.getStringExtra("times"));
        String dispenseId = FollowUps.dispense(followId);

        PrescriptionSignActivity sheet = Robolectric.buildActivity(PrescriptionSignActivity.class, intent).setup().get();
        String url = shadowOf(sheet.webView).getLastLoadedUrl();
        assertEquals("http://api.example/follow/cpapRecipe/bydid/" + dispenseId + "?type=1", url);
        // The sheet request carries projectId "1" as a header.
        assertEquals("1", shadowOf(sheet.webView).getLastAdditionalHttpHeaders().get("projectId"));
        // Loading the sheet starts no further screen.
        assertNull(shadowOf(sheet).getNextStartedActivity());

        // opened by the follow-up and its first dispense, the sheet is the same
        PrescriptionSignActivity.callMe(activity, followId, 1, PrescriptionSignActivity.PRESCRIPT_TYPE);
        sheet = Robolectric.buildActivity(PrescriptionSignActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Session.idle();
        assertEquals(url, shadowOf(sheet.webView).getLastLoadedUrl());
    }
}
