/*
 * Tests the follow-up history sub-tab against the test backend. `setUp` starts a session, logs in
 * the GLW account and submits one follow-up, so the list holds that one plus the seeded one.
 * `open` hosts the fragment in a bare `AppCompatActivity` and keeps its list. `row` and `text`
 * read laid-out rows. One test checks row contents and which details screen a click starts for
 * each `Constant.projectId`. The other drives paging through a failed next-page load, a pull
 * refresh and two more pages.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.followUpGlw.FollowUps;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.FollowHistoryDetailsActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsFollowHistoryDetailsActivity;
import com.brinetra.patientsyrs.utils.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;

/** The 随访历史 tab of the Follow tab. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFollowHistoryTest {

    /**
     * Used by the tests to review follow-ups and to make the next answer for a path fail.
     */
    private BackendServer server;
    /**
     * Id of the follow-up submitted in setUp; it is the newest, so the tests expect it at row 0.
     */
    private String followId;
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The order matters: the backend must run before login, and `FollowUps.submit` needs the
        // logged-in session.
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        followId = FollowUps.submit();
    }

    /** The sub-tab as the Follow tab puts it into its host activity. */
    private void open() throws Exception {
        // `commitNow` attaches the fragment synchronously, so its view exists before
        // `Session.idle` and the list lookup run.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentFollowHistory.newInstance(), "history").commitNow();
        // The list is read only after this idle, so the tests see it after its first load.
        Session.idle();
        list = activity.findViewById(R.id.history_info_list);
    }

    /**
     * Returns the item view of a row by adapter position; the row must be scrolled into view
     * first.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        // `findViewHolderForAdapterPosition` returns null for a row that is not laid out, so
        // without this idle `itemView` would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFollowUpsAndOpensTheirDetails() throws Exception {
        // Marks the submitted follow-up as not passed, with a reason, so row 0 carries the failing
        // state.
        server.review(followId, false, "视频不清晰");
        open();
        // Two rows: the seeded follow-up and the one submitted in setUp.
        assertEquals(2, list.getAdapter().getItemCount());
        View latest = row(0);
        String sent = FollowUps.newest().sendtime;
        // The time-and-state text is the converted send time, two spaces, then the state word.
        assertEquals(TimeUtil.utcTodate(sent) + "  不通过", text(latest, R.id.item_history_time_and_state));
        assertEquals("慢性髓性白血病", text(latest, R.id.item_history_disease_name));
        assertEquals("王建国", text(latest, R.id.item_history_doctor_name));
        assertEquals("400mg/片", text(latest, R.id.item_history_get_dose));
        // Row 1 is the older, seeded follow-up, which the row text shows as passed.
        assertEquals(true, text(row(1), R.id.item_history_time_and_state).endsWith("  通过"));

        latest.findViewById(R.id.item_history_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowHistoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The details screen receives the clicked row's `GlwFollowHistory` under "details".
        assertEquals(followId, ((GlwFollowHistory) intent.getSerializableExtra("details")).id);

        // the YRS programmes have their own details screen; others have none
        Constant.projectId = "5";
        row(1).findViewById(R.id.item_history_layout).performClick();
        assertEquals(YrsFollowHistoryDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Constant.projectId = "9";
        row(1).findViewById(R.id.item_history_layout).performClick();
        // `getNextStartedActivity` consumes what it returns, so null here means this click started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        // The seed plus the submitted one plus the 20 below makes 22 passed follow-ups, that is
        // pages of 10, 10 and 2.
        server.review(followId, true, null);
        for (int i = 0; i < 20; i++) { // 22 follow-ups with the seed's
            server.review(FollowUps.submit(), true, null);
        }
        open();
        // A full first page keeps a trailing loading row, so the count is 10 + 1.
        assertEquals(11, list.getAdapter().getItemCount()); // a page of 10 and the loading row
        // The next request to this path answers 500, so the next-page load that the scroll below
        // starts fails.
        server.answerNext("follow/cpapFollowup/list4history", 500, null);
        list.scrollToPosition(10);
        Session.idle();
        // After the failure the loading row is removed and no page is added, leaving 10.
        assertEquals(10, list.getAdapter().getItemCount()); // the loading row ends; a pull refresh starts over
        ((SwipeRefreshLayoutFinal) activity.findViewById(R.id.refresh_layout)).autoRefresh();
        Session.idle();
        // Scrolling to position 10, the loading row, asks for page two.
        row(10);
        Session.idle();
        assertEquals(21, list.getAdapter().getItemCount()); // a full second page: more may follow
        // Page three has only 2 items, fewer than 10, so no loading row follows: 20 + 2 = 22.
        row(20);
        Session.idle();
        assertEquals(22, list.getAdapter().getItemCount());
        // Clicking every row and collecting the ids shows that no page was loaded twice after the
        // failure and refresh.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 22; i++) {
            row(i).findViewById(R.id.item_history_layout).performClick();
            ids.add(((GlwFollowHistory) shadowOf(activity).getNextStartedActivity().getSerializableExtra("details")).id);
        }
        assertEquals(22, ids.size());
    }
}
