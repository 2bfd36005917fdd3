/*
 * Feeds the home-page banner an endless sequence of three fixed drawables, reusing any offered
 * convertView image view.
 */
package com.torterel.firstactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torterel.cjy.R;

/**
 * 首页轮播图的适配器：三张图片循环显示
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private int[] ids = { R.drawable.wp_banner1, R.drawable.wp_banner2,
			R.drawable.wp_banner3 };

	public ImageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE; // 无限循环
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data beyond their position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// Example: position 7 gives 7 % 3 = 1, the second banner; the cycle repeats every three
		// positions.
		imageView.setImageResource(ids[position % ids.length]);
		return imageView;
	}
}
