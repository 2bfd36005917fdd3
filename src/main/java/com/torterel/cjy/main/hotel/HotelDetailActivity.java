/*
 * Hosts the detail screen for one hotel. It sets the title in a bundled font and takes the Hotel
 * passed in the launching intent. It hands that Hotel to a HotelDetailFragment, which is added to
 * the content container only on first creation.
 */
package com.torterel.cjy.main.hotel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Hotel;

public class HotelDetailActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hotel_detail);
		
		setTitle();
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = HotelDetailFragment.getInstance(getEntity());
		
		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			fm.beginTransaction().add(R.id.fragment_content_hotel_detail, fragment).commit();
	}
	
	private Hotel getEntity() {
		// The extra key is the string form of this class object, the same key HotelListFragment
		// uses when it puts the tapped hotel into the intent.
		return (Hotel)getIntent().getSerializableExtra(HotelDetailActivity.class.toString());
	}
	
	private void setTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		if (tvTitle != null) {
			Typeface mytypeface = Typeface.createFromAsset(getAssets(),"fonts/FZLTCXHJW.TTF");
			if (mytypeface != null) {
				tvTitle.setTypeface(mytypeface);
			}
			tvTitle.setText("住宿指南");
		}
	}

}
