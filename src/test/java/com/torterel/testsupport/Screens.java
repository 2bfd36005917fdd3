/*
 * Collects small view helpers the tests share: reading a TextView's text by id, and recreating an
 * activity the way a rotation does while checking its fragment container.
 */
package com.torterel.testsupport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

/** Screen steps the tests share. */
public final class Screens {
    private Screens() {
    }

    /** Recreates the activity (as a rotation does); its container then holds one fragment. */
    public static <T extends Activity> T recreated(ActivityController<T> controller, int container) {
        // recreate() replaces the activity, so controller.get() is called again each time to reach
        // the new instance.
        controller.recreate();
        TestServer.idleUntil(() -> controller.get().findViewById(container) != null);
        // A child count of two would mean a fragment was added beside the restored one.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(container)).getChildCount());
        return controller.get();
    }

    /** The text of the TextView with that id below the view. */
    public static String text(View parent, int id) {
        // A missing id throws a NullPointerException and a view that is not a TextView throws a
        // ClassCastException; either one fails the test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
