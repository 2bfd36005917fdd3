/*
 * Contract for a detector that consumes MotionEvents, reports whether scaling is under way, and
 * notifies one OnGestureListener.
 */
package com.torterel.cjy.main.gallery.zoomimage.lib.gesture;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
