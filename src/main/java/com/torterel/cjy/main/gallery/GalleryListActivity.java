/*
 * Lists the photos of one gallery type. It reads the type name from the intent extras under
 * "GalleryListActivity", shows it as the title in an asset font, and hands it to
 * GalleryListFragment on first creation.
 */
package com.torterel.cjy.main.gallery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;

public class GalleryListActivity extends FragmentActivity {
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_list);
		type = getGalleryType();
		setTitle();
		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content,
							GalleryListFragment.newInstance(type)).commit();

	}

	private String getGalleryType() {
		// The intent must have extras, or getExtras() returns null and this call throws.
		// GalleryTypeGrouFragment1.startListActivity writes the same key.
		return getIntent().getExtras().getString("GalleryListActivity");
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/FZLTCXHJW.TTF"));
			title.setText(type);
		}
	}

}
