/*
 * Shows one Speciality. The activity sets the title bar text and takes the entity from the
 * launching Intent. On first creation only, it adds a SpecialityDetailFragment for that entity, so
 * recreation does not stack a duplicate.
 */
package com.torterel.cjy.main.speciality;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;
import com.torterel.entity.Speciality;

public class SpecialityIdActivity extends FragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speciality_detail);
		final TitleBar title = (TitleBar) findViewById(R.id.title);
		title.setTitle("抚顺特产");
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_speciality_detail,
							SpecialityDetailFragment
									.newInstance(getEntity()))
					.commit();
		}
	}

	/**
	 * The key is this class's toString(), the same key that SpecialityListFragment's click handler
	 * writes.
	 */
	private Speciality getEntity() {
		return (Speciality) getIntent().getExtras()
				.getSerializable(SpecialityIdActivity.class.toString());
	}
}
