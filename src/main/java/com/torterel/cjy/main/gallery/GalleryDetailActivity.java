/*
 * Shows one photo. It reads the Photo from the launching intent under this class's toString() key,
 * titles the screen with the photo's name in an asset font, and adds GalleryDetailFragment for
 * that photo on first creation.
 */
package com.torterel.cjy.main.gallery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Photo;

public class GalleryDetailActivity extends FragmentActivity {
	private Photo photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		// The intent must carry a Photo under this key, because setTitle calls getPh_name on it.
		// GalleryListFragment writes the extra under the same key.
		photo = (Photo) getIntent().getSerializableExtra(
				GalleryDetailActivity.class.toString());
		setTitle();
		Fragment fragment = GalleryDetailFragment.getInstance(photo);
		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content_gallery_detail, fragment).commit();

	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			// The typeface is built from the asset file each time the title is set.
			title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/FZLTCXHJW.TTF"));
			title.setText(photo.getPh_name());
		}

	}
}
