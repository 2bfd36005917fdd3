package com.dalvanor.cjy;

import android.os.Bundle;
import android.view.Menu;

import com.torterel.cjy.R;
import com.torterel.firstactivity.MyActivity;

/**
 * Shows person_full_information only; its options menu is inflated from R.menu.full_information.
 */
public class FullInformationActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_full_information);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_information, menu);
		return true;
	}

}
