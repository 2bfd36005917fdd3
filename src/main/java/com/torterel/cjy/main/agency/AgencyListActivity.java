/*
 * Hosts the travel-agency list. It sets the title bar text and, on first creation only, adds an
 * AgencyListFragment into the fragment_agency_content container.
 */
package com.torterel.cjy.main.agency;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;

public class AgencyListActivity extends FragmentActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_list);
		
		TitleBar title = (TitleBar) findViewById(R.id.title);// 标题栏
		title.setTitle("旅行社");
		
		// This is skipped when restoring, because the fragment manager re-attaches the existing
		// fragment and adding again would duplicate it.
		if (savedInstanceState == null) {
			FragmentTransaction ft  = getSupportFragmentManager().beginTransaction();
			Fragment f = new  AgencyListFragment();
			
			ft.add(R.id.fragment_agency_content,f);
			
			ft.commit();
		}
	}
}
