/*
 * Callbacks a gesture detector invokes with drag offsets, fling start point and velocity, and
 * pinch scale around a focus point.
 */
package com.torterel.cjy.main.gallery.zoomimage.lib.gesture;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
