package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchesDoctorsByDiseaseAndArea() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LookDoctorActivity.class).putExtra("openItemClick", true);
        ActivityController<LookDoctorActivity> screen = Robolectric.buildActivity(LookDoctorActivity.class, open).setup();
        LookDoctorActivity doctors = screen.get();
        Session.idle();
        assertTrue(ShownText.of(doctors).contains("王建国|北京协和医院|血液科|"));

        ((TwoStageTitleView) doctors.findViewById(R.id.toolbar)).getRightView().performClick();
        Intent next = shadowOf(doctors).getNextStartedActivity();
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class, next).setup();
        SearchActivity search = searchScreen.get();
        search.findViewById(R.id.area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.submit).getVisibility());
        ListView areas = (ListView) search.getSupportFragmentManager().findFragmentByTag("SelectDoctorFragment").getView();
        areas.performItemClick(null, 2, 2);
        areas.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("广东省 深圳市", ShownText.of(search.findViewById(R.id.area)).replace("|", ""));
        assertEquals(View.GONE, search.findViewById(R.id.content_layout).getVisibility());
        search.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertTrue(search.isFinishing());
        assertEquals("广东省", doctors.model.province.provinceName);
        assertEquals("深圳市", doctors.model.city.cityName);
        assertEquals("1", doctors.model.disease);
        searchScreen.destroy(); // both leave EventBus
        screen.destroy();
    }

    @Test
    public void listFollowsTheLatestSearchText() throws Exception {
        BackendServer server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        ActivityController<LookDoctorActivity> screen = Robolectric.buildActivity(LookDoctorActivity.class).setup();
        Session.idle();
        EditText edit = screen.get().findViewById(R.id.edit);
        server.delay("doctor/cpapDoctor", 1000);
        edit.setText("王");
        while (server.quietFor(0)) Thread.sleep(10); // the reply for "王" waits
        server.delay("doctor/cpapDoctor", 0);
        edit.setText("陈");
        Session.idle();

        String shown = ShownText.of(screen.get());
        assertTrue(shown, shown.contains("陈晓") && !shown.contains("王建国"));
        screen.destroy();
    }
}
