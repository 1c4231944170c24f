package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.followUpGlw.FollowUps;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.PrescriptionSignActivity;
import com.brinetra.patientsyrs.improve.users.activitys.MedicineSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Jobs 11, 12, 16, 17: the 当前随访 tab of the Follow tab, on the patient's submitted follow-up. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCurrentFollowUpTest {

    private BackendServer server;
    private String followId;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        followId = FollowUps.submit(server);
    }

    /** The sub-tab as the Follow tab puts it into its host activity. */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentCurrentFollowUp.newInstance(), "current").commitNow();
        Session.idle();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** The timeline row titled so. */
    private View row(String title) {
        RecyclerView list = activity.findViewById(R.id.stack_info_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.state_title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void showsTheTimelineOfTheFollowUpUnderReview() throws Exception {
        open();
        assertEquals("随访材料已提交，请等待审核", text(R.id.current_changer_tips).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.stack_info_list)).getAdapter().getItemCount());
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
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Session.idle();
        assertEquals(0, server.db().getJSONArray("followups").getJSONObject(2).getIntValue("status"));

        activity.findViewById(R.id.cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idle();
        assertEquals("随访取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(followId, server.db().getJSONArray("followups").getJSONObject(2).getString("id"));
        assertEquals(9, server.db().getJSONArray("followups").getJSONObject(2).getIntValue("status"));
        // reloaded: no current follow-up
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_follow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.have_follow).getVisibility());
        assertEquals("暂无随访，请点击开始随访", text(R.id.current_changer_tips).getText().toString());
    }

    @Test
    public void pickUpAuthenticationIsRefusedWithoutLivenessLicence() throws Exception {
        server.review(followId, true, null);
        open();
        TextView auth = row("代领人认证").findViewById(R.id.auth);
        assertEquals("去认证", auth.getText().toString());
        auth.performClick();
        for (int i = 0; i < 10 && !"活体检测-授权失败".equals(latestTitle()); i++) Session.idle();
        assertEquals("活体检测-授权失败", latestTitle());

        // the agent was removed meanwhile: the agent settings open instead
        server.db().getJSONArray("patients").getJSONObject(0).getJSONObject("agent").remove("agentName");
        auth.performClick();
        Session.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicineSettings.class.getName(), next.getComponent().getClassName());
    }

    private String latestTitle() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                ? ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText() : null;
    }

    @Test
    public void opensThePrescriptionSheetOfADispense() throws Exception {
        server.review(followId, true, null);
        open();
        View row = row("第一次发药审核");
        assertEquals(View.VISIBLE, row.findViewById(R.id.clickable).getVisibility());
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("times"));
        String dispenseId = server.db().getJSONArray("dispenses").getJSONObject(1).getString("id");

        PrescriptionSignActivity sheet = Robolectric.buildActivity(PrescriptionSignActivity.class, intent).setup().get();
        String url = shadowOf(sheet.webView).getLastLoadedUrl();
        assertEquals("http://api.example/follow/cpapRecipe/bydid/" + dispenseId + "?type=1", url);
        assertEquals("1", shadowOf(sheet.webView).getLastAdditionalHttpHeaders().get("projectId"));
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(true, html.contains("患者：张明") && html.contains("共60片"));
        }
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }
}
