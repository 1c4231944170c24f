package com.brinetra.patientsyrs.custom.xlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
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
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);

        list.setPullLoadEnable(true);
        footer.performClick();
        assertEquals(1, loads[0]);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(1, loads[0]);
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
    }
}
