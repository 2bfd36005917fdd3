package com.torterel.cjy.main.speciality;

import android.content.Intent;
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
									.newInstance(getParams_2()))
					.commit();
		}
	}

	/**
	 * Callers must store the entity under SpecialityIdActivity.class.toString(); an Intent without
	 * extras fails here.
	 */
	private Speciality getParams_2() {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		Speciality entity = (Speciality) data
				.getSerializable(SpecialityIdActivity.class.toString());
		return entity;
	}
}
