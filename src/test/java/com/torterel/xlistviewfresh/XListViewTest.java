/*
 * Checks XListView's fixed rows on a two-item list: a disabled header row at position 0 and, after
 * the data, a footer that triggers load-more. The loads array counts listener calls, so the tests
 * can see that a footer click loads only while pull-load is enabled, and only once until
 * stopLoadMore ends the load.
 */
package com.torterel.xlistviewfresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * loads is a one-element array because the lambda cannot change a local int.
     */
    private XListView newList(int[] loads) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, null);
        list.setPullRefreshEnable(false);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("雷锋纪念馆", "萨尔浒")));
        list.setXListViewListener(() -> loads[0]++);
        return list;
    }

    @Test
    public void dataRowsStartAfterTheHeaderRow() {
        XListView list = newList(new int[1]);
        assertNull(list.getItemAtPosition(0));
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("雷锋纪念馆", list.getItemAtPosition(1));
        assertEquals("萨尔浒", list.getItemAtPosition(2));
    }

    @Test
    public void footerLoadsMoreOnlyWhileEnabledAndOncePerLoad() {
        int[] loads = new int[1];
        XListView list = newList(loads);
        // Position 3 comes after the header and the two data rows, so it is the footer.
        View footer = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, footer.getVisibility());
        footer.performClick();
        assertEquals(0, loads[0]);

        list.setPullLoadEnable(true);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The second click is ignored while the first load is still running.
        footer.performClick();
        assertEquals(1, loads[0]);
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loads[0]);

        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, loads[0]);
        assertEquals(View.GONE, footer.getVisibility());
    }
}
