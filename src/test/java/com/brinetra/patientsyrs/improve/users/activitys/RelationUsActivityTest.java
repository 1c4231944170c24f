package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationUsActivityTest {

    @Test
    public void showsTheOfficeAndCallsAndMailsIt() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        RelationUsActivity activity = Robolectric.buildActivity(RelationUsActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        assertTrue(shown, shown.contains("1.0|400-800-0000|service@api.example|http://api.example/|北京市东城区东长安街1号|"));

        activity.findViewById(R.id.phone_number).performClick();
        assertTrue(ShownText.ofDialog(), ShownText.ofDialog().contains("您是否要拨打此电话？"));
        activity.dialog.getPositiveButton().performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-0000", call.getDataString());

        activity.findViewById(R.id.company_email).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals("mailto:service@api.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
