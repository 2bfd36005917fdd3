/*
 * Starts TestServer, brings up Main1Activity and waits until the banner holds a real picture. It
 * then prints the visible texts of the window's view tree and draws the whole window into a PNG.
 * The wait must come first, or the printout and the screenshot would show placeholders.
 */
package com.torterel.cjy.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.index.viewflow.ViewFlow;
import com.torterel.testsupport.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): the replacement server and the launcher Main1Activity
 * under Robolectric; prints what the home screen shows and saves a screenshot to target/home.png.
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // TestServer.start() runs before the activity is built, and its return value is printed
        // for whoever runs this.
        System.out.println("server: " + TestServer.start());
        Main1Activity a = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // the home tab has loaded once the banner shows its first picture (the placeholders are 48 px)
        TestServer.idleUntil(() -> a.findViewById(R.id.viewflow) != null && ((BitmapDrawable) ((ImageView)
                ((ViewFlow) a.findViewById(R.id.viewflow)).getSelectedView()).getDrawable()).getBitmap().getWidth() != 48);

        View screen = a.getWindow().getDecorView();
        System.out.println("The home screen shows:");
        print(screen);

        // The bitmap takes the decor view's laid-out size. The NATIVE graphics mode on the class
        // is what lets draw() put real pixels into it.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream throws FileNotFoundException if the target folder does not exist.
        File file = new File("target", "home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** The texts of the shown views: a TextView's text, else a view's description. */
    private static void print(View v) {
        // isShown() is also false when an ancestor is hidden, so returning here skips a whole
        // hidden subtree.
        if (!v.isShown()) {
            return;
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (text != null && text.length() > 0) {
            System.out.println("  " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
