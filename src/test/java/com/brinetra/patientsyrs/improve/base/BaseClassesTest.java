/*
 * Checks two base-class contracts. An activity sees its bound views when its init runs and keeps
 * at most one progress dialog. A lazy tab page runs its view init again on each new view, when
 * swapped out and back in.
 */
package com.brinetra.patientsyrs.improve.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    @Test
    public void screenViewsAreBoundBeforeInitAllMembersView() {
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();
        // The value captured during init must already be the bound view's text.
        assertEquals("查看更多", activity.hintSeenAtInit.toString());

        // callbacks hide the progress dialog also when none was shown; a second call keeps one dialog
        activity.hideProgressDialog();
        activity.showProgressing("正在加载");
        activity.showProgressing("正在删除");
        // Two shows in a row leave one shown dialog, not one per call.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.hideProgressDialog();
        // Hiding after two shows closes the one dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A tab page as the app writes them: its own view in onCreateView, filled in initLazyView. */
    public static class TabPage extends BaseLazyMainFragment {
        View view;
        final List<View> viewsSeenAtInit = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A new FrameLayout on each call, so views from separate creations can be told apart.
            view = new FrameLayout(inflater.getContext());
            return view;
        }

        @Override
        protected void initLazyView(@Nullable Bundle savedInstanceState) {
            // Records the view that is current at each lazy init.
            viewsSeenAtInit.add(view);
        }
    }

    @Test
    public void tabPageIsFilledAgainOnEachNewView() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TabPage page = new TabPage();
        // MainActivity keeps its tab pages and swaps them with replace
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        // The base class holds the hosting activity once the page is attached.
        assertSame(activity, page._mActivity);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();
        // Swapping the page out and back in destroys its view and creates a new one.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();

        // Two inits, one for each view created.
        assertEquals(2, page.viewsSeenAtInit.size());
        assertSame(page.view, page.viewsSeenAtInit.get(1));
        // The second init got the new view, not the first one again.
        assertFalse(page.viewsSeenAtInit.get(0) == page.viewsSeenAtInit.get(1));
    }
}
