package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertTrue;

import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void showsMyPickUpPoint() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        assertTrue(shown, shown.contains("名称：|朝阳区慈善药房|地址：|北京市朝阳区光华路5号|电话：|010-65110001|"));
        assertTrue(shown, shown.contains("营业时间：|周一至周五 9:00-17:00|"));
    }

    @Test
    public void saysWhenNoPointIsAssigned() throws Exception {
        BackendServer server = Session.start();
        server.set("patients", "101", "placeId", null);
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        Session.idle();

        assertTrue(ShownText.of(activity).contains("名称：|暂无|地址：|暂无|"));
        assertTrue(ShownText.ofDialog(), ShownText.ofDialog().contains("暂未分配领药点"));
    }
}
