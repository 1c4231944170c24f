/*
 * Robolectric tests of the follow-up details screen against the local backend. setUp logs in as
 * the GLW patient, submits a follow-up, approves it on the server and opens the details activity
 * with the newest history record as its 'details' extra. One test checks the reviewed fields, the
 * single picture opening the pager, and the video being downloaded into the cache before playback.
 * Another reopens the screen with a refusal reason and a late dose reply. The last follows the
 * title bar into the prescription sheets and checks the WebView's URL, token header and
 * mixed-content mode.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.followUpGlw.FollowUps;
import com.brinetra.patientsyrs.utils.Contacts;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import backend.BackendServer;

/** GLW programmes: one follow-up's details, its pictures, video and prescription sheets. */
@RunWith(RobolectricTestRunner.class)
public class FollowHistoryDetailsActivityTest {

    /**
     * Kept so tests can edit stored records, delay routes or review the follow-up after setUp.
     */
    private BackendServer server;
    private String followId;
    private FollowHistoryDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        // The review must come after the submit and before newest() is fetched, so the record
        // handed to the screen is the approved one.
        followId = FollowUps.submit();
        server.review(followId, true, null);
        // the history row hands its record over, as FollowHistoryAdapter does
        Intent intent = new Intent().putExtra("details", FollowUps.newest());
        // setup() drives the activity through create, start and resume; the idle after it lets the
        // screen's network replies arrive before any assertion.
        activity = Robolectric.buildActivity(FollowHistoryDetailsActivity.class, intent).setup().get();
        Session.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReviewedMaterialsAndVideo() throws Exception {
        assertEquals("张明", text(R.id.patien_name_tv));
        assertEquals("格列卫患者援助项目", text(R.id.patien_project_tv));
        // The expected text comes from TimeUtil.utcTodate on the stored timestamp rather than a
        // literal, so it follows whatever format and zone that helper produces.
        assertEquals(TimeUtil.utcTodate("2023-03-01T00:00:00.000Z"), text(R.id.liver_imaging_check_time));
        assertEquals("400/mg", text(R.id.liver_suggest_time));
        assertEquals("合格", text(R.id.ct_state));
        assertEquals("合格", text(R.id.video_state));
        assertEquals("是", text(R.id.face_text));
        assertEquals("医嘱：按时服药，定期复查", text(R.id.doctor_comment_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_bg).getVisibility());

        // a picture opens the picture pager on it
        RecyclerView pictures = activity.findViewById(R.id.ct_list);
        assertEquals(1, pictures.getAdapter().getItemCount());
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the recorded intent, so each later call sees only
        // activities started after this one.
        Intent pager = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> urls = pager.getStringArrayListExtra("PHOTO_LIST_KEY");
        // Picture URLs reach the pager already signed through UFileOptions.getAuthUrl, not as the
        // raw stored key.
        assertEquals(UFileOptions.getAuthUrl("material501.png"), urls.get(0));
        assertEquals(0, pager.getIntExtra("POSITION_KEY", -1));
        ViewPagerActivity pages = Robolectric.buildActivity(ViewPagerActivity.class, pager).setup().get();
        assertEquals(1, ((ViewPager) pages.findViewById(R.id.pager)).getAdapter().getCount());

        // the video is downloaded into the app's video cache, then played
        activity.findViewById(R.id.video_btn).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        String url = video.getStringExtra("VIDEO_URL");
        assertEquals(UFileOptions.getAuthUrl("video501.mp4"), url);
        // The cache file name is the signed URL's hashCode, so a different URL for the same video
        // lands in a different file.
        File cached = new File(Contacts.dbDir + "/video/" + url.hashCode() + ".mp4");
        // Registering media info for the cached path lets ShadowMediaPlayer accept that data
        // source; 1000 is the duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SmallVideoPlayer player = Robolectric.buildActivity(SmallVideoPlayer.class, video).setup().get();
        SurfaceView surface = player.findViewById(R.id.s_surface);
        // Robolectric creates no surface by itself, so every callback registered on the fake
        // holder is fired by hand to let the player start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Idles at most ten rounds until bytes appear, then once more so the write completes; 16
        // is also the size given for the video in FollowUps.submit.
        for (int i = 0; i < 10 && cached.length() == 0; i++) Session.idle();
        Session.idle();
        assertEquals(16, cached.length());
    }

    @Test
    public void showsTheRefusalReasonAndTheDoseThatComesLate() throws Exception {
        // Writes the refusal reason straight into the stored follow-up, so no second review round
        // is needed.
        server.set("followups", followId, "noAgreeReason", "视频不清晰");
        // The final assertion proves the dose text is still applied when its reply arrives after
        // the details.
        server.delay("follow/cpapProjectDose", 1000); // the details come first
        // A new activity is built because the one from setUp loaded its data before these server
        // changes.
        activity = Robolectric.buildActivity(FollowHistoryDetailsActivity.class,
                new Intent().putExtra("details", FollowUps.newest())).setup().get();
        Session.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_c_state_lay).getVisibility());
        assertEquals("视频不清晰", text(R.id.confirm_state));
        assertEquals("400", text(R.id.suggest));
    }

    @Test
    public void showsThePrescriptionSheets() throws Exception {
        ((ViewGroup) activity.findViewById(R.id.title_right)).getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(followId, intent.getStringExtra("followUpId"));
        HistoryPrescriptionActivity sheets = Robolectric.buildActivity(HistoryPrescriptionActivity.class, intent).setup().get();
        Session.idle();
        // no_text hidden and a pager of exactly one page mean the reviewed follow-up has a single
        // dispense.
        assertEquals(View.GONE, sheets.findViewById(R.id.no_text).getVisibility());
        ViewPager pager = (ViewPager) ((ViewGroup) sheets.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // Idles the main looper so the first page attaches and its WebView starts loading.
        shadowOf(Looper.getMainLooper()).idle();
        String dispenseId = FollowUps.dispense(followId);
        assertEquals("http://api.example/follow/cpapRecipe/bydid/" + dispenseId + "?type=1",
                shadowOf((WebView) pager.getChildAt(0)).getLastLoadedUrl());
        // The sheet request must carry a token header, and the WebView must refuse mixed content.
        assertTrue(shadowOf((WebView) pager.getChildAt(0)).getLastAdditionalHttpHeaders().containsKey("token"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) pager.getChildAt(0)).getSettings().getMixedContentMode());
    }
}
