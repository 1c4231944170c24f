package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesStatisticsActivityTest {

    @Test
    public void showsMyViolations() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        RulesStatisticsActivity activity = Robolectric.buildActivity(RulesStatisticsActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        assertTrue(shown, shown.contains("张明|45岁|格列卫患者援助项目|1次|"));
        ListView list = activity.findViewById(R.id.rules_statistics_listView);
        assertEquals(1, list.getAdapter().getCount());
        String row = ShownText.of(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.startsWith("1|2024") && row.endsWith("未按时提交随访|"));
    }

    @Test
    public void closingBeforeTheReplyKeepsTheAppRunning() throws Exception {
        Session.start().delay("cpapViolation", 500);
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        Robolectric.buildActivity(RulesStatisticsActivity.class).setup().destroy();
        Session.idle();
    }
}
