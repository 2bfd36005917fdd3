/*
 * Lays out Win8Activity and checks that its tiles are sized as fractions of the decor view: the
 * top image takes 0.3 of the height, the tourist tile is a square 0.44 of the width wide, the
 * guide tile is 0.33 of the width, and the dish tile fills the rest of the row.
 */
package com.torterel.firstactivity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torterel.cjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Win8ActivityTest {

    @Test
    public void sizesItsTilesFromTheScreen() {
        Win8Activity activity = Robolectric.buildActivity(Win8Activity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        View top = activity.findViewById(R.id.linearLayout_top_image);
        View tourist = activity.findViewById(R.id.linearLayout_1_1_tourist);
        View guide = activity.findViewById(R.id.linearLayout_1_2_guide);
        int width = screen.getWidth();
        assertEquals(Math.round(screen.getHeight() * 0.3f), top.getHeight());
        assertEquals(Math.round(width * 0.44f), tourist.getWidth());
        assertEquals(tourist.getWidth(), tourist.getHeight());
        assertEquals(Math.round(width * 0.33f), guide.getWidth());
        View dish = activity.findViewById(R.id.linearLayout_2_3_dish);
        // The dish tile takes whatever width the two other tiles leave; for example, a
        // 480-pixel-wide window gives 211 and 158, leaving 111.
        assertEquals(width - tourist.getWidth() - guide.getWidth(), dish.getWidth());
    }
}
