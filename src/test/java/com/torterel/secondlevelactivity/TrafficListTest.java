/*
 * Checks that the traffic list screen, with no server involved, shows its title and a fixed list
 * of eight operators, reading the text of the first and last rows.
 */
package com.torterel.secondlevelactivity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.torterel.cjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficListTest {

    @Test
    public void listsTheFushunTrafficOperators() {
        TrafficList activity = Robolectric.buildActivity(TrafficList.class).setup().get();
        assertEquals("交通列表", ((TextView) activity.findViewById(R.id.head_text)).getText().toString());
        ListView list = activity.findViewById(R.id.traffic_list);
        // The list is a plain ListView, so its count is exactly the eight entries, at positions 0
        // to 7.
        assertEquals(8, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.textView);
        TextView last = list.getAdapter().getView(7, null, list).findViewById(R.id.textView);
        assertEquals("抚顺火车查询", first.getText().toString());
        assertEquals("抚顺公交总公司", last.getText().toString());
    }
}
