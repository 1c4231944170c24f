/*
 * Exercises the pull-to-refresh list's footer and drag handling through its listener. A footer tap
 * loads more only while loading is enabled, and top or bottom pulls give exactly one refresh or
 * load even when repeated while one runs.
 */
package com.brinetra.patientsyrs.custom.xlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brinetra.patientsyrs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewXlistViewTest {

    @Test
    public void footerClickLoadsMoreOnlyWhileEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Not attached to a window; the footer row is fetched from the adapter directly.
        NewXlistView list = new NewXlistView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        final int[] loads = {0};
        list.setXListViewListener(new NewXlistView.IXListViewListener() {
            public void onRefresh() { }
            public void onLoadMore() { loads[0]++; }
            public void doSomethingOnclick() { }
            public void doSomethingOnTopItemScroll() { }
            public void doSomethingOnLastItemScroll() { }
        });
        // The test takes the last adapter position as the list's footer row.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);

        list.setPullLoadEnable(true);
        footer.performClick();
        assertEquals(1, loads[0]);
        // With loading enabled, the footer content is shown.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

        list.setPullLoadEnable(false);
        footer.performClick();
        // The count stays at 1: with loading disabled, a tap does not call onLoadMore, and the
        // content is hidden.
        assertEquals(1, loads[0]);
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    /**
     * Sends one gesture at x 10: down at fromY, a single move to toY, and up at toY, then runs the
     * posted looper tasks.
     */
    private static void drag(NewXlistView list, float fromY, float toY) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // Equal ends make a tap, so no move event is sent.
        if (toY != fromY) list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPullRefreshesOrLoadsOnceAndATapOrAScrollInTheMiddleDoesNeither() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewXlistView list = new NewXlistView(activity);
        String[] rows = new String[100];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        final int[] calls = {0, 0}; // refreshes, loads
        list.setXListViewListener(new NewXlistView.IXListViewListener() {
            public void onRefresh() { calls[0]++; }
            public void onLoadMore() { calls[1]++; }
            public void doSomethingOnclick() { }
            public void doSomethingOnTopItemScroll() { }
            public void doSomethingOnLastItemScroll() { }
        });
        list.setPullLoadEnable(true);
        // Attached and laid out, so scrolling and selection work on real rows.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        drag(list, 100, 100); // a tap on the first row
        assertEquals(0, calls[0]);
        // A 200-pixel downward drag at the top counts one refresh; the second pull comes while
        // that refresh runs and adds none.
        drag(list, 100, 300);
        drag(list, 100, 300); // while the first refresh runs
        assertEquals(1, calls[0]);

        // Row 50 sits mid-list, so an upward drag there should not pull the footer.
        list.setSelection(50);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 300, 100);
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        // A zero bottom margin means the drag did not stretch the footer content.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) footer.findViewById(R.id.xlistview_footer_content).getLayoutParams()).bottomMargin);

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // At the last row, an upward 200-pixel drag loads; the repeat during loading is not
        // counted.
        drag(list, 300, 100);
        drag(list, 300, 100); // while the first load runs
        assertEquals(1, calls[1]);
    }
}
