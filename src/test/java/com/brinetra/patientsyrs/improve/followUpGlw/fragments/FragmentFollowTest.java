/*
 * Tests the Follow tab fragment, hosted in a bare `AppCompatActivity`. `open` rebuilds that host,
 * destroying any earlier one, and commits a new `FragmentFollow`, so each call loads again from
 * the server. `shown` finds the page in the tab's child fragment manager. The tests check the four
 * tabs and the page each one shows. They also check that the start button opens the GLW or YRS
 * start screen with the current follow-up, and that it hides once the server stops allowing
 * follow-ups.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.StartFollowActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsStartFollowActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The Follow tab: its four sub-pages and the start button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFollowTest {
    private ActivityController<AppCompatActivity> screen;

    @After
    public void close() {
        screen.destroy(); // the pages leave EventBus
    }

    private AppCompatActivity open() throws Exception {
        // Tests that open the tab twice would otherwise leave the first host and its pages alive.
        if (screen != null) screen.destroy();
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentFollow.newInstance()).commitNow();
        Session.idle();
        return host;
    }

    /**
     * The outer fragment sits in `android.R.id.content`; its child fragment manager holds the
     * selected page in `container_layout`.
     */
    private Fragment shown(AppCompatActivity host) {
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager()
                .findFragmentById(R.id.container_layout);
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        AppCompatActivity host = open();
        TabLayout tabs = host.findViewById(R.id.stack_tab);
        assertEquals(4, tabs.getTabCount());
        assertTrue(shown(host) instanceof FragmentCurrentFollowUp);
        assertEquals(View.VISIBLE, host.findViewById(R.id.current_changer_tips).getVisibility());

        // These three arrays run in parallel: selecting tab `order[i]` must show `pages[i]`, with
        // `views[i]` visible in it. For example, i = 0 selects tab 1 and expects
        // `FragmentFollowHistory` with its history list.
        Class<?>[] pages = {FragmentFollowHistory.class, FragmentChangeMedPoision.class, FragmentChangeDoctor.class, FragmentCurrentFollowUp.class};
        int[] views = {R.id.history_info_list, R.id.root_lay, R.id.root_doctor_lay, R.id.stack_info_list};
        // The last step goes back to tab 0, which checks that the first page comes back after the
        // others were shown.
        int[] order = {1, 2, 3, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getTabAt(order[i]).select();
            Session.idle();
            assertEquals(pages[i], shown(host).getClass());
            // `isShown` is true only when the view and all its ancestors are visible.
            assertTrue(shown(host).getView().findViewById(views[i]).isShown());
        }
    }

    @Test
    public void startButtonFollowsTheServer() throws Exception {
        BackendServer server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        AppCompatActivity host = open();
        View start = host.findViewById(R.id.start_follow);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(StartFollowActivity.class.getName(), next.getComponent().getClassName());
        // The start screen receives the current follow-up under "Follow", and that follow-up
        // allows starting.
        assertTrue(((GlwFollow) next.getSerializableExtra("Follow")).followEnable);

        // The doctor pauses service: the server no longer allows a follow-up.
        server.set("doctors", "201", "status", 0);
        // The tab is reopened so that it fetches the changed doctor status again.
        host = open();
        assertEquals(View.GONE, host.findViewById(R.id.start_follow).getVisibility());
    }

    @Test
    public void startButtonOpensTheYrsScreenInAYrsProject() throws Exception {
        Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD); // projects 3, 5, 9
        AppCompatActivity host = open();
        host.findViewById(R.id.start_follow).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // The YRS start screen receives the same `GlwFollow` extra type as the GLW one.
        assertEquals(YrsStartFollowActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((GlwFollow) next.getSerializableExtra("Follow")).followEnable);
    }
}
