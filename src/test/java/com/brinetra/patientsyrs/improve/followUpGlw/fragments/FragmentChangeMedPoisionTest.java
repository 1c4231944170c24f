/*
 * Robolectric tests of the pick-up point change fragment inside a bare AppCompatActivity, talking
 * to the local backend. Choosing a point walks through the province screen, the point list with
 * its letter side bar and the point details, then a reason from the server's dialog list;
 * submitting creates an application read back through changeMedicinePosition. The tests cover
 * approval then confirm, cancelling a pending application, a point list lost when the server
 * stops, and validation asking for a point before a reason.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.database.beans.MedPoint;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.GetMedPointActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.ProvinceActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.SelectGetMedPointActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ChangeMedicinePositionBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.Province;
import com.brinetra.patientsyrs.improve.network.Api;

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
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Change the medicine pick-up point (tab 随访 → 变更领药点). */
@RunWith(RobolectricTestRunner.class)
public class FragmentChangeMedPoisionTest {
    /**
     * Lets tests approve the application or stop the backend midway.
     */
    private BackendServer server;
    private ActivityController<AppCompatActivity> screen;
    private AppCompatActivity host;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        // commitNow attaches the fragment at once so root_lay can be found; the idle afterwards
        // lets its first load finish.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = screen.get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentChangeMedPoision.newInstance()).commitNow();
        root = host.findViewById(R.id.root_lay);
        Session.idle();
    }

    @After
    public void close() {
        // The host's destroy also ends the fragment, so its subscription cannot receive another
        // test's posts.
        screen.destroy(); // the page leaves EventBus
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each click is followed by idling, so any request it sends and the screen update it causes
     * have finished before the caller looks.
     */
    private void click(int id) throws Exception {
        root.findViewById(id).performClick();
        Session.idle();
    }

    /**
     * Server-side state of the patient's point change, used to check what the fragment did rather
     * than what it shows.
     */
    private ChangeMedicinePositionBean.DataBean held() throws Exception {
        return Api.getInstance().service.changeMedicinePosition(Constant.patientId, Constant.projectId).execute().body().data;
    }

    /** Province → point list → details → ok, then a reason from the server's list. */
    private void choosePointAndReason() throws Exception {
        click(R.id.changer_select1_layout);
        Intent next = shadowOf(host).getNextStartedActivity();
        ActivityController<SelectGetMedPointActivity> select = Robolectric.buildActivity(SelectGetMedPointActivity.class, next).setup();
        // Idles so the select screen's own startup requests finish before the province row is
        // tapped.
        Session.idle();
        select.get().findViewById(R.id.ll_select_subject).performClick();
        // The province screen is built from the intent the select screen just started, following
        // the real flow.
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, shadowOf(select.get()).getNextStartedActivity()).setup().get();
        ListView provinces = province.findViewById(R.id.list);
        assertEquals("北京市", provinces.getAdapter().getItem(0).toString());
        shadowOf(provinces).performItemClick(0);
        // Tapping a province finishes that screen; the idle afterwards lets the select screen load
        // that province's points.
        assertTrue(province.isFinishing());
        Session.idle();
        assertEquals("北京市", ((TextView) select.get().findViewById(R.id.select_address)).getText().toString());
        ListView points = select.get().findViewById(R.id.list);
        // populateItems lays out the rows so positions and item clicks work.
        shadowOf(points).populateItems();
        assertEquals(2, points.getCount());
        // The side bar's "H" goes to the row of 海淀区慈善药房.
        select.get().onTouchingLetterChanged("H");
        // Selection at position 1 means the letter jump found the second of the two points.
        assertEquals(1, points.getSelectedItemPosition());
        shadowOf(points).performItemClick(1);
        // Tapping a point opens its details; pressing okay there also finishes the select screen
        // and hands the choice to the fragment.
        GetMedPointActivity details = Robolectric.buildActivity(GetMedPointActivity.class, shadowOf(select.get()).getNextStartedActivity()).setup().get();
        LabelTextView name = details.findViewById(R.id.name_label);
        assertEquals("海淀区慈善药房", ((TextView) name.getChildAt(1)).getText().toString());
        details.findViewById(R.id.okay).performClick();
        assertTrue(select.get().isFinishing());
        select.destroy();
        assertEquals("海淀区慈善药房", text(R.id.changer_select1_content));

        click(R.id.changer_select2_layout);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reason index 1 is verified before it is picked, so a reordered list fails at this line.
        assertEquals("领药点太远", reasons.getListView().getAdapter().getItem(1));
        shadowOf(reasons.getListView()).performItemClick(1);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.idle();
        assertEquals("领药点太远", text(R.id.changer_select2_content));
    }

    @Test
    public void applyThenConfirmMovesThePatientToTheNewPoint() throws Exception {
        assertEquals("朝阳区慈善药房", text(R.id.changer_content));
        assertEquals(View.VISIBLE, root.findViewById(R.id.changer_common_layout).getVisibility());
        choosePointAndReason();

        click(R.id.changer_select1_btn);
        assertEquals("申请已提交，请等待项目办审核", ShadowToast.getTextOfLatestToast());
        ChangeMedicinePositionBean.DataBean held = held();
        // Three steps after submission; the first row shows the submission with the chosen reason
        // as its text.
        assertEquals(3, held.followList.size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.changer_timeline_layout).getVisibility());
        RecyclerView timeline = root.findViewById(R.id.changer_timeline);
        assertEquals(3, timeline.getAdapter().getItemCount());
        assertEquals("提交申请", ((TextView) timeline.getChildAt(0).findViewById(R.id.state_title)).getText().toString());
        assertEquals("领药点太远", ((TextView) timeline.getChildAt(0).findViewById(R.id.state_text)).getText().toString());
        assertEquals("取消变更", text(R.id.changer_sure_btn));

        // Approval happens on the server only; the refresh below makes the fragment reload and
        // offer the confirm button.
        server.review(held.changeId, true, null);
        ((cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal) host.findViewById(R.id.refresh_point_layout)).autoRefresh();
        Session.idle();
        assertEquals("确定", text(R.id.changer_sure_btn));
        click(R.id.changer_sure_btn);
        assertEquals("申请变更已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("海淀区慈善药房", text(R.id.changer_content));
        assertEquals(View.VISIBLE, root.findViewById(R.id.changer_common_layout).getVisibility());
        // Held id 302 is the new point; the cancel test expects 301, the point kept.
        assertEquals("302", held().id);
    }

    @Test
    public void cancelRemovesTheApplication() throws Exception {
        choosePointAndReason();
        click(R.id.changer_select1_btn);
        assertFalse(held().followList.isEmpty());

        click(R.id.changer_sure_btn);
        assertEquals("申请变更已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(held().followList.isEmpty());
        assertEquals("301", held().id);
        assertEquals(View.VISIBLE, root.findViewById(R.id.changer_common_layout).getVisibility());
    }

    @Test
    public void aPointListLostOnTheNetworkSaysSo() throws Exception {
        click(R.id.changer_select1_layout);
        // Built before the server stops so the select screen opens normally.
        ActivityController<SelectGetMedPointActivity> select = Robolectric.buildActivity(SelectGetMedPointActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        Session.idle();
        // With the backend stopped, the next point request fails.
        server.stop();
        Province beijing = new Province();
        beijing.id = "11";
        beijing.name = "北京市";
        // The select screen treats a posted Province as chosen and requests its points, which now
        // fails and shows the retry dialog.
        EventBus.getDefault().post(beijing);
        Session.idle();
        assertEquals("获取领药点失败请重试", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // Destroyed here because the @After hook closes only the host.
        select.destroy();
    }

    @Test
    public void applyingNeedsAPointThenAReason() throws Exception {
        // With nothing chosen the point is checked first.
        click(R.id.changer_select1_btn);
        assertEquals("请选择发药点", ShadowToast.getTextOfLatestToast());
        MedPoint point = new MedPoint();
        point.id = "302";
        point.name = "海淀区慈善药房";
        // A posted MedPoint is accepted as the chosen point, so the next click fails on the
        // reason.
        EventBus.getDefault().post(point);
        click(R.id.changer_select1_btn);
        assertEquals("请选择变更原因", ShadowToast.getTextOfLatestToast());
        // Failed attempts leave no application on the server.
        assertTrue(held().followList.isEmpty());
    }
}
