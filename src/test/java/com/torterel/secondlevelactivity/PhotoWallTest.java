/*
 * Checks that PhotoWall fills its grid from TestServer. The test waits until the progress frame is
 * hidden, which marks the gallery as loaded, then checks that the grid holds 20 photos. It reads
 * the first and last captions and waits for the first cell's image to arrive as a bitmap 160 px
 * wide.
 */
package com.torterel.secondlevelactivity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {

    @Test
    public void showsEveryPhotoOfTheGalleryInAGrid() {
        TestServer.start();
        PhotoWall activity = Robolectric.buildActivity(PhotoWall.class).setup().get();
        View frame = activity.findViewById(R.id.pg_frame);
        TestServer.idleUntil(() -> frame.getVisibility() == View.INVISIBLE);
        GridView grid = activity.findViewById(R.id.photo_grid);
        assertEquals(20, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("萨尔浒湖光", ((TextView) cell.findViewById(R.id.photo_name)).getText().toString());
        ImageView image = cell.findViewById(R.id.photo_image);
        // Thumbnails load after the captions. A BitmapDrawable with that width shows the real
        // picture has been decoded into the cell.
        TestServer.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        View last = grid.getAdapter().getView(19, null, grid);
        assertEquals("麻辣拌", ((TextView) last.findViewById(R.id.photo_name)).getText().toString());
    }
}
