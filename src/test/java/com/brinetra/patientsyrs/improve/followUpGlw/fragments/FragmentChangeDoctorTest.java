/*
 * Robolectric tests of the change-doctor fragment hosted in a bare AppCompatActivity against the
 * local backend. The doctor comes from LookDoctorActivity in pick mode and the reason from a
 * server-supplied dialog list; submitting creates an application that the tests read back through
 * changeDoctor. After a server review, a pull-to-refresh turns the button into a confirm that
 * assigns the new doctor, while pressing it before review cancels the application. A last test
 * checks the validation order: doctor first, then reason.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeDoctorBean;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.LookDoctorActivity;
import com.brinetra.patientsyrs.improve.users.entity.LookDoctorBean;

import org.greenrobot.eventbus.EventBus;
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

/** Change the doctor (tab 随访 → 变更医生). */
@RunWith(RobolectricTestRunner.class)
public class FragmentChangeDoctorTest {
    /**
     * Used to approve the pending change between the application and the confirm.
     */
    private BackendServer server;
    private ActivityController<AppCompatActivity> screen;
    private AppCompatActivity host;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        // A plain activity suffices as host; commitNow attaches the fragment synchronously so its
        // views exist for the lookup below.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = screen.get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentChangeDoctor.newInstance()).commitNow();
        root = host.findViewById(R.id.root_doctor_lay);
        Session.idle();
    }

    @After
    public void close() {
        screen.destroy(); // the page leaves EventBus
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Every click is followed by idling so the request it fires and the UI update after it finish
     * before the caller asserts.
     */
    private void click(int id) throws Exception {
        root.findViewById(id).performClick();
        Session.idle();
    }

    /**
     * Reads the patient's change state straight from the backend, independent of what the fragment
     * shows.
     */
    private ChangeDoctorBean.DataBean held() throws Exception {
        return Api.getInstance().service.changeDoctor(Constant.patientId, Constant.projectId).execute().body().data;
    }

    /**
     * A negative item skips the list tap and only presses OK, as the doctor-pick confirmation
     * needs.
     */
    private void pickInDialog(int item) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) shadowOf(dialog.getListView()).performItemClick(item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.idle();
    }

    /** The doctor from LookDoctorActivity in pick mode, then a reason from the server's list. */
    private void chooseDoctorAndReason() throws Exception {
        click(R.id.changer_select1_layout);
        Intent next = shadowOf(host).getNextStartedActivity();
        // The fragment must open the doctor list with openItemClick set to true.
        assertTrue(next.getBooleanExtra("openItemClick", false));
        ActivityController<LookDoctorActivity> lookScreen = Robolectric.buildActivity(LookDoctorActivity.class, next).setup();
        LookDoctorActivity look = lookScreen.get();
        Session.idle();
        ListView doctors = look.findViewById(R.id.look_doctor_listView);
        // populateItems lays out the rows so performItemClick can reach them.
        shadowOf(doctors).populateItems();
        int chen = -1;
        // Finds the doctor by name rather than a fixed position; with no match chen stays -1 and
        // the click below fails.
        for (int i = 0; i < doctors.getAdapter().getCount(); i++)
            if ("陈晓".equals(((LookDoctorBean.DoctorsBean) doctors.getAdapter().getItem(i)).doctorName)) chen = i;
        shadowOf(doctors).performItemClick(chen);
        pickInDialog(-1);
        assertTrue(look.isFinishing());
        lookScreen.destroy();
        assertEquals("陈晓", text(R.id.changer_doc_select1_content));

        click(R.id.changer_select2_layout);
        // Index 1 of the server's reason list is asserted before it is picked, so a reordered list
        // fails here rather than later.
        assertEquals("就诊距离太远", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
        pickInDialog(1);
        assertEquals("就诊距离太远", text(R.id.changer_select2_content));
    }

    @Test
    public void applyThenConfirmGivesThePatientTheNewDoctor() throws Exception {
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("王建国", text(R.id.changer_doc_content));
        chooseDoctorAndReason();

        click(R.id.changer_select1_btn);
        assertEquals("申请已提交，请等待项目办审核", ShadowToast.getTextOfLatestToast());
        ChangeDoctorBean.DataBean held = held();
        // Right after submission the server holds three timeline steps.
        assertEquals(3, held.followList.size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.changer_timeline_layout).getVisibility());
        RecyclerView timeline = root.findViewById(R.id.changer_timeline);
        assertEquals("提交申请", ((TextView) timeline.getChildAt(0).findViewById(R.id.state_title)).getText().toString());
        assertEquals("取消变更", text(R.id.changer_sure_btn));

        // Approving on the server changes nothing on screen until the refresh reloads it.
        server.review(held.changeId, true, null);
        ((SwipeRefreshLayoutFinal) host.findViewById(R.id.doctor_change_refresh_layout)).autoRefresh();
        Session.idle();
        assertEquals("确定", text(R.id.changer_sure_btn));
        click(R.id.changer_sure_btn);
        assertEquals("申请变更已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("陈晓", text(R.id.changer_doc_content));
        // The held id moving to 202 shows the server assigned the new doctor; the cancel test
        // expects 201, the unchanged doctor.
        assertEquals("202", held().id);
    }

    @Test
    public void cancelRemovesTheApplication() throws Exception {
        chooseDoctorAndReason();
        click(R.id.changer_select1_btn);
        assertFalse(held().followList.isEmpty());

        click(R.id.changer_sure_btn);
        assertEquals("申请变更已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(held().followList.isEmpty());
        assertEquals("201", held().id);
        assertEquals(View.VISIBLE, root.findViewById(R.id.changer_common_layout).getVisibility());
    }

    @Test
    public void applyingNeedsADoctorThenAReason() throws Exception {
        // With nothing chosen the first check fails on the doctor.
        click(R.id.changer_select1_btn);
        assertEquals("请选择新医生", ShadowToast.getTextOfLatestToast());
        LookDoctorBean.DoctorsBean doctor = new LookDoctorBean.DoctorsBean();
        doctor.doctorId = "202";
        doctor.doctorName = "陈晓";
        // The fragment takes a DoctorsBean posted on EventBus as the chosen doctor, so the second
        // click fails on the reason instead.
        EventBus.getDefault().post(doctor);
        click(R.id.changer_select1_btn);
        assertEquals("请选择变更原因", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may create an application on the server.
        assertTrue(held().followList.isEmpty());
    }
}
