package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;
import com.brinetra.patientsyrs.improve.users.entity.ConditionBean;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LookRegisteredDoctorsActivityTest {

    private ActivityController<LookRegisteredDoctorsActivity> screen;
    private BackendServer server;

    @After
    public void close() {
        screen.destroy(); // leaves EventBus
    }

    @Test
    public void listsDoctorsAndFiltersThem() throws Exception {
        LookRegisteredDoctorsActivity list = openList();
        String shown = ShownText.of(list);
        assertTrue(shown, shown.contains("王建国|北京协和医院|血液科|陈晓|上海市胸科医院|肿瘤科|赵敏|中山大学肿瘤防治中心|内科|"));

        ((TwoStageTitleView) list.findViewById(R.id.toolbar)).getRightView().performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RegisteredDocConditionActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<RegisteredDocConditionActivity> filter = Robolectric.buildActivity(RegisteredDocConditionActivity.class, next).setup();
        Session.idle();
        pick(filter.get().selectProv, 1);
        Session.idle();
        assertEquals("上海市", filter.get().selectCity.getText().toString());
        pick(filter.get().selectDisea, 2);
        filter.get().findViewById(R.id.btn_query).performClick();
        Session.idle();

        assertTrue(filter.get().isFinishing());
        shown = ShownText.of(list);
        assertTrue(shown, shown.contains("陈晓|上海市胸科医院|肿瘤科|") && !shown.contains("王建国") && !shown.contains("赵敏"));
    }

    @Test
    public void emptyFilterResultShowsNoDoctor() throws Exception {
        LookRegisteredDoctorsActivity list = openList();
        RegisteredDocConditionActivity filter = Robolectric.buildActivity(RegisteredDocConditionActivity.class).setup().get();
        Session.idle();
        pick(filter.selectProv, 2);
        Session.idle();
        pick(filter.selectCity, 1); // 广东省 深圳市: no doctor there (赵敏 works in 广州市)
        assertEquals("深圳市", filter.selectCity.getText().toString());
        filter.findViewById(R.id.btn_query).performClick();
        Session.idle();

        assertEquals(0, ((ViewGroup) list.findViewById(R.id.doctor_list_view)).getChildCount());
    }

    @Test
    @Config(qualifiers = "h3000dp") // the load-more row in view
    public void failedNextPageIsAskedAgainOnTap() throws Exception {
        openList();
        server.delay("doctors", 300);
        EventBus.getDefault().post(new ConditionBean()); // the list asked for again, unfiltered
        while (server.quietFor(0)) Thread.sleep(10); // page 1 in hand
        while (!server.quietFor(0)) Thread.sleep(10); // and answered, not yet shown
        server.stop(); // page 2, asked for when the load-more row shows, fails
        Session.idle();
        assertEquals("加载失败，请点我重试", loadMoreRow().getText().toString());

        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        loadMoreRow().performClick();
        Session.idle();
        assertEquals("没有更多数据", loadMoreRow().getText().toString());
    }

    private TextView loadMoreRow() {
        ViewGroup rows = screen.get().findViewById(R.id.doctor_list_view);
        return (TextView) rows.getChildAt(rows.getChildCount() - 1);
    }

    private LookRegisteredDoctorsActivity openList() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        screen = Robolectric.buildActivity(LookRegisteredDoctorsActivity.class).setup();
        Session.idle();
        return screen.get();
    }

    /** Taps the spinner and the item at this index of its drop-down. */
    private static void pick(NiceSpinner spinner, int index) {
        spinner.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, index, index);
    }
}
