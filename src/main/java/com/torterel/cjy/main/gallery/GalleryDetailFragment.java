/*
 * Shows one Photo passed in its arguments. getInstance stores it under TAG and onCreateView finds
 * the image and name views. onActivityCreated then reads the Photo back and fills them, so the
 * views must exist before it runs.
 */
package com.torterel.cjy.main.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseDetailFragment;
import com.torterel.entity.Photo;

/**
 * 图片详情Fragment：显示一张图片和它的名称
 */
public class GalleryDetailFragment extends BaseDetailFragment {
	private static String TAG = "GalleryDetailFragment";
	private ImageView image;
	private TextView name;

	public static GalleryDetailFragment getInstance(Photo photo) {
		GalleryDetailFragment fragment = new GalleryDetailFragment();
		Bundle bundle = new Bundle();
		// Arguments are kept when the fragment is recreated, so the Photo is restored from here
		// rather than from a field.
		bundle.putSerializable(TAG, photo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery_detail, container, false);
		image = (ImageView) view.findViewById(R.id.iv_image_gallery_detail);
		name = (TextView) view.findViewById(R.id.tv_name_gallery_detail);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Photo photo = (Photo) getArguments().getSerializable(TAG);
		// This is called without display options, unlike the list rows.
		imageLoader.displayImage(photo.getPh_image(), image);
		name.setText(photo.getPh_name());
	}
}
