package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LookRegisteredDoctorsActivityTest {

    private ActivityController<LookRegisteredDoctorsActivity> screen;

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

    private LookRegisteredDoctorsActivity openList() throws Exception {
        Session.start();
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
