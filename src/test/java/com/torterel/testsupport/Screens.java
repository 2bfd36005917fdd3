package com.torterel.testsupport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.robolectric.android.controller.ActivityController;

/** Screen steps the tests share. */
public final class Screens {
    private Screens() {
    }

    /** Recreates the activity (as a rotation does); its container then holds one fragment. */
    public static <T extends Activity> T recreated(ActivityController<T> controller, int container) {
        controller.recreate();
        TestServer.idleUntil(() -> controller.get().findViewById(container) != null);
        assertEquals(1, ((ViewGroup) controller.get().findViewById(container)).getChildCount());
        return controller.get();
    }
}
