/*
 * Displays a drawable through one shared image matrix. fitCenter resets the matrix to a centred
 * full fit whenever the image or the view size changes. Pinch gestures scale it around their
 * focus, between that fit and four times it, and finger drags pan it. After every zoom or pan,
 * keepInView shifts the result back into place.
 */
package com.dalvanor.cjy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先居中完整显示，双指缩放（最多放大4倍），手指拖动查看放大后的部分
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_ZOOM = 4f; // 相对完整显示时的最大放大倍数
	private Matrix matrix = new Matrix();
	private float minScale = 1f; // 完整显示时的缩放比例
	private float scale = 1f; // 当前缩放比例
	private float lastX, lastY; // 上一次手指的中心点
	private ScaleGestureDetector scaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A bitmap set before layout hits fitCenter's zero-size return, so this call fits it once
		// the size is known.
		fitCenter();
	}

	// 图片居中完整显示
	private void fitCenter() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// For example, a 540x540 image in a 1080x1920 view gives min(2, 3.56) = 2 and is then
		// shifted by (0, 420).
		minScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		scale = minScale;
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - dw * scale) / 2,
				(getHeight() - dh * scale) / 2);
		setImageMatrix(matrix);
	}

	// 以(px, py)为中心缩放
	private void zoom(float factor, float px, float py) {
		// The new scale is clamped to [minScale, 4*minScale] and the matrix scales by the ratio:
		// 7.5 times 1.2 = 9 is clamped to 8, so the ratio is 8/7.5.
		float newScale = Math.max(minScale,
				Math.min(scale * factor, minScale * MAX_ZOOM));
		matrix.postScale(newScale / scale, newScale / scale, px, py);
		scale = newScale;
		keepInView();
	}

	// 图片比控件小时居中，比控件大时不留空白
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float dx = 0, dy = 0;
		// On each axis a smaller image is recentred, and a larger one is shifted so that no gap
		// shows at an edge.
		if (r.width() <= getWidth()) {
			dx = (getWidth() - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		if (r.height() <= getHeight()) {
			dy = (getHeight() - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// 手指的中心点，抬起的手指不计
		int action = event.getActionMasked();
		// Leaving out the lifting finger keeps the centroid on the fingers that remain, so the
		// next MOVE does not jump; n stays at least 1 because POINTER_UP only comes with two or
		// more pointers.
		int up = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != up) {
				x += event.getX(i);
				y += event.getY(i);
				n++;
			}
		}
		x /= n;
		y /= n;
		if (action == MotionEvent.ACTION_MOVE) {
			// 拖动
			matrix.postTranslate(x - lastX, y - lastY);
			keepInView();
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
