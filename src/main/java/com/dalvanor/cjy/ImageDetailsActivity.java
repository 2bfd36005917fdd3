/*
 * Opens a zoomable view of one image. onCreate reads the image_path extra from the launching
 * Intent and hands it to a LoadImageTask together with the ZoomImageView. The options menu gets no
 * items.
 */
package com.dalvanor.cjy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.torterel.cjy.R;

public class ImageDetailsActivity extends Activity {
	private ZoomImageView zoomImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
		String imagePath = getIntent().getStringExtra("image_path");
		System.out.println("8888888" + imagePath);
		new LoadImageTask(zoomImageView).execute(imagePath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
