/*
 * Shows the guide list layout with no further behaviour; onCreateOptionsMenu returns true without
 * adding any menu items.
 */
package com.dalvanor.cjy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.torterel.cjy.R;

public class GuideListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
