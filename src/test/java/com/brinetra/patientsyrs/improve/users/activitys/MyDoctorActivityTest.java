package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertTrue;

import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDoctorActivityTest {

    @Test
    public void showsMyDoctor() throws Exception {
        Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
        MyDoctorActivity activity = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        assertTrue(shown, shown.contains("陈晓|44岁|021-68000002|上海市胸科医院|肿瘤科|副主任医师|医师|肺癌靶向治疗|周一全天门诊|"));
    }
}
