/*
 * Shows one travel agency. The activity reads a TravelAgency serialized into its launching intent
 * under AgencyDetailActivity.class.toString() and hands it to AgencyDetailFragment, which fills
 * the views.
 */
package com.torterel.cjy.main.agency;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;
import com.torterel.entity.TravelAgency;

public class AgencyDetailActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_detail);
		TitleBar title = (TitleBar) findViewById(R.id.title);
		title.setTitle("旅行社");
		// A non-null saved state means the fragment manager restores the fragment that was already
		// added, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_agency_detail,
							AgencyDetailFragment.newInstance(getEntity())).commit();
		}
	}

	/**
	 * Callers must put the agency in the intent extras under this exact key. getExtras() returns
	 * null when the intent has no extras at all.
	 */
	private TravelAgency getEntity() {
		return (TravelAgency) getIntent().getExtras().getSerializable(
				AgencyDetailActivity.class.toString());
	}
}
