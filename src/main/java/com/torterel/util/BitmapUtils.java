/*
 * Bitmap scaling helper.
 */
package com.torterel.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 按给定的宽高缩放图片，返回缩放后的副本
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		// Example: a 200x100 bitmap with a 100x100 target scales by 0.5 and 1.0, giving 100x100;
		// the final argument enables filtering.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height,
				matrix, true);
	}
}
