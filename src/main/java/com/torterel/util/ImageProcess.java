/*
 * Bitmap background helper.
 */
package com.torterel.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 图片处理
 */
public class ImageProcess {

	/**
	 * 把图片设为控件的背景；图片为空时不做改变
	 */
	public static void customSetBackgroundImageNew(Resources res, Bitmap bitmap,
			ImageView view) {
		if (bitmap == null || view == null) {
			return;
		}
		// Passing Resources lets BitmapDrawable take the screen density, so the image is scaled
		// for the display.
		view.setBackground(new BitmapDrawable(res, bitmap));
	}
}
