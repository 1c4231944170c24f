/*
 * Checks the agent pick-up detail screen: it logs in, fetches the safe-confirm record '601' from
 * the backend, passes it as the 'info' extra and verifies the shown agent fields. Clicking submit
 * must post exactly one UPDATE_CURRENT_FOLLOW event and finish the activity. The test registers
 * itself on EventBus only around that click, so nothing posted while the screen loads is counted.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SafeConfirm;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.ShownText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicineDetailActivityTest {

    /**
     * Collects every Event delivered while this test is registered, so the size check proves a
     * single post.
     */
    private final List<Event> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Test
    public void showsTheAgentAndConfirms() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        SafeConfirm info = Api.getInstance().service.safeConfirm("601").execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicineDetailActivity.class).putExtra("info", info);
        MedicineDetailActivity activity = Robolectric.buildActivity(MedicineDetailActivity.class, intent).setup().get();

        String shown = ShownText.of(activity);
        // Labels and values are matched as one ordered run, so moving a field or its label breaks
        // the check; the shown text doubles as the failure message.
        assertTrue(shown, shown.contains("代领人：|张丽|身份证号：|110105198203035678|领药数量：|60片|代领时间：|2024"));
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.submit).performClick();
        // Without this idle the submit click could still be blocked when the assertions run.
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        EventBus.getDefault().unregister(this);
        // Exactly one event: a second post of the same event would fail here.
        assertEquals(1, events.size());
        assertEquals(Event.UPDATE_CURRENT_FOLLOW, events.get(0));
        assertTrue(activity.isFinishing());
    }
}
