/*
 * Starts TrafficTrain through its full lifecycle under Robolectric, then checks that the second
 * child of the page's root view is a TextView whose text contains "抚顺北站".
 */
package com.torterel.thirdlevelactivity;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTrainTest {

    @Test
    public void showsTheTrainPage() {
        TrafficTrain activity = Robolectric.buildActivity(TrafficTrain.class).setup().get();
        // android.R.id.content is the frame that holds the activity's layout, so its first child
        // is the inflated page root; the cast fails if that root is not a ViewGroup.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(1)).getText().toString().contains("抚顺北站"));
    }
}
