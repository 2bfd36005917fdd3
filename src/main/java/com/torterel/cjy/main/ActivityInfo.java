/*
 * Plain holder pairing an activity class with a title resource id and an image resource id, all
 * public fields filled by the constructor.
 */
package com.torterel.cjy.main;

import android.app.Activity;

public class ActivityInfo {
    public Class<? extends Activity> activityClass;
    public int titleResourceId;
    public int imageResourceId;

    public ActivityInfo(Class<? extends Activity> activityClass, int titleResourceId, int imageResourceId) {
        this.activityClass = activityClass;
        this.titleResourceId = titleResourceId;
        this.imageResourceId = imageResourceId;
    }
}
