/*
 * Decodes a bitmap off the UI thread, from a URL when the path starts with "http" (so https too)
 * or from a local file otherwise, then hands it to the ZoomImageView, whose setImageBitmap refits
 * it.
 */
package com.dalvanor.cjy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * 后台加载图片：以http开头的按网络地址下载，否则按本地文件路径读取，加载完成后显示在控件上
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
	private ZoomImageView imageView;

	public LoadImageTask(ZoomImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		if (path == null) {
			return null;
		}
		if (!path.startsWith("http")) {
			return BitmapFactory.decodeFile(path);
		}
		try {
			InputStream in = new URL(path).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A missing path or a failed decode yields null and leaves the view's current image in
		// place.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
