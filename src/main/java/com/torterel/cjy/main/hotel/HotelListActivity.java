/*
 * Hosts the hotel list screen: it sets a title in a bundled font plus two subtitle lines, then
 * adds a HotelListFragment to the content container on first creation only.
 */
package com.torterel.cjy.main.hotel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.torterel.cjy.R;

public class HotelListActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hotel_list);

		setTitle();

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = new HotelListFragment();

		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			fm.beginTransaction().add(R.id.fragment_content, fragment).commit();
	}

	private void setTitle() {
		// Each header view is looked up and null-checked on its own, so a layout lacking one of
		// them still gets the others filled.
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvSubTitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
		TextView tvSubTitle2 = (TextView) findViewById(R.id.tv_sub_title_2);

		if (tvTitle != null) {
			// The font file must be present under assets/fonts, as createFromAsset throws when it
			// cannot load it.
			Typeface mytypeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (mytypeface != null) {
				tvTitle.setTypeface(mytypeface);
			}
			tvTitle.setText("住宿指南");
		}

		if (tvSubTitle1 != null) {
			tvSubTitle1.setText("精选最优质的环境 给您最贴心的服务");
		}

		if (tvSubTitle2 != null) {
			tvSubTitle2.setText("让您拥有家一般的感觉是我们最大的心愿");
		}

	}

}
