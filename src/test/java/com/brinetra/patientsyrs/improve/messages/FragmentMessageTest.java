/*
 * Tests FragmentMessage as the message tab, hosted in a plain AppCompatActivity, against the
 * Session backend logged in as GLW. The test class registers itself on the default EventBus for
 * each test and collects every Event posted, so a test can check which follow-tab switches a
 * message click asks for; tearDown unregisters it. Helpers scroll a row into view and read its
 * title or unread dot, and onServer reads a message's read flag back from the server. The fixture
 * messages 701 to 704 are listed newest first, so 704 is row 0 and 701 is row 3.
 */
package com.brinetra.patientsyrs.improve.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.messages.activity.MessageContentActivity;
import com.brinetra.patientsyrs.improve.messages.entity.MessageBean;
import com.brinetra.patientsyrs.improve.messages.fragments.FragmentMessage;
import com.brinetra.patientsyrs.improve.network.Api;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentMessageTest {
    private BackendServer server;
    /**
     * The logged-in user, which one test cuts down to one project and writes back to the login
     * cache.
     */
    private Users user;
    private AppCompatActivity host;
    private RecyclerView list;
    /**
     * Filled by onEvent during a test; registration happens per test, so the list only holds that
     * test's events.
     */
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        user = Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        // Registration requires at least one @Subscribe method on this class, which onEvent
        // provides.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    /** The message tab as MainActivity shows it: FragmentMessage put into its host's container. */
    private void openTab() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow creates the fragment's views at once, so the list can be looked up right after
        // the idle.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, FragmentMessage.newInstance()).commitNow();
        Session.idle();
        list = host.findViewById(R.id.stack_info_list);
    }

    private View row(int position) throws Exception {
        // A row must be scrolled into view and laid out, or findViewHolderForAdapterPosition
        // returns null for it.
        list.scrollToPosition(position);
        Session.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the list, where the loading row asks for the next page. */
    private void scrollToEnd() throws Exception {
        // The last adapter position is the loading row; binding it asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Session.idle();
    }

    private String title(int position) throws Exception {
        return ((TextView) row(position).findViewById(R.id.msg_title)).getText().toString();
    }

    private boolean unread(int position) throws Exception {
        return row(position).findViewById(R.id.msg_tip).getVisibility() == View.VISIBLE;
    }

    private MessageBean.ItemsBean onServer(String id) throws Exception {
        // Reads the first page straight from the server and returns the item with this id, or null
        // when it is not on that page.
        for (MessageBean.ItemsBean item : Api.getInstance().service.messageList(Constant.token, 0, 10, 4).execute().body().items) {
            if (item.id.equals(id)) return item;
        }
        return null;
    }

    @Test
    public void messagesShowAndACategory0MessageIsReadInFull() throws Exception {
        openTab();
        // The banner view wraps a ViewPager as its first child; the fixture has two banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.home_recommend_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // newest first; 703 was read before
        assertEquals("领药点调整", title(0));
        assertEquals("变更医生提醒", title(1));
        assertFalse(unread(1));
        // Row 3 is message 701, which has not been read yet.
        assertEquals("项目通知", title(3));
        assertTrue(unread(3));

        // Clicking a category 0 message clears its dot, marks it read on the server and opens
        // MessageContentActivity.
        row(3).performClick();
        Session.idle();
        assertFalse(unread(3));
        assertTrue(onServer("701").isread);
        Intent next = shadowOf(host).getNextStartedActivity();
        MessageContentActivity content = Robolectric.buildActivity(MessageContentActivity.class, next).setup().get();
        // The title bar's second child holds the message title.
        TwoStageTitleView bar = content.findViewById(R.id.msg_title);
        assertEquals("项目通知", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("五一期间领药点照常开放。", ((TextView) content.findViewById(R.id.msg_contents)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsTheServersStateAndLoadMoreEndsOnAnEmptyPageOrAFailure() throws Exception {
        openTab();
        scrollToEnd();
        // the page after the last one is empty: the four rows stay and the loading row goes
        assertEquals(4, list.getAdapter().getItemCount());

        // 704 is marked read on the server alone; after the refresh its row shows read, which
        // proves the list was reloaded from the server.
        Api.getInstance().service.messageIsRead(Constant.token, "704").execute();
        host.<cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal>findViewById(R.id.stack_info_springview).autoRefresh();
        Session.idle();
        assertFalse(unread(0));
        // Row 2 is 702, which nothing has marked read yet.
        assertTrue(unread(2));

        // the server is gone: loading more stops without repeating rows, a refresh stops spinning
        server.stop();
        scrollToEnd();
        // With the server stopped, loading more fails and the count stays at four, with no row
        // added twice.
        assertEquals(4, list.getAdapter().getItemCount());
        cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal refresh = host.findViewById(R.id.stack_info_springview);
        refresh.autoRefresh();
        Session.idle();
        // A failed refresh must still stop the spinner.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void followUpMessagesAskForTheirFollowTabAndOpenNothing() throws Exception {
        openTab();
        row(2).performClick(); // 702, category 1
        row(1).performClick(); // 703, category 7
        row(0).performClick(); // 704, category 8
        Session.idle();
        // Each of the three clicks posts exactly one event, each a different one.
        assertEquals(3, events.size());
        assertTrue(events.contains(Event.CHANGE) && events.contains(Event.CHANGE_DOCTOR) && events.contains(Event.CHANGE_POSITION));
        assertNull(shadowOf(host).getNextStartedActivity());
        // Marking as read reaches the server even though the click opens no screen.
        assertTrue(onServer("702").isread);
    }

    @Test
    public void withOneProjectTheNameOpensNoChoice() throws Exception {
        // The fragment reads the projects from the login cache, so the shortened list is written
        // back there before the tab opens.
        user.project = user.project.subList(0, 1);
        ACache.get(RuntimeEnvironment.getApplication()).put(Constant.LOGIN_FILE, JSON.toJSONString(user));
        openTab();
        host.findViewById(R.id.pro_name).performClick();
        // With a single project, tapping the name shows no choice dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
