/*
 * Hosts SpecialityListFragment. onCreate sets the title bar text and adds a new list fragment to
 * the content container only when there is no saved state. After recreation the fragment manager
 * restores the previous fragment, and a second add would duplicate it.
 */
package com.torterel.cjy.main.speciality;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;

public class SpecialityListActivity extends FragmentActivity {
	private TextView title_text;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciality_list);
        final TitleBar title = (TitleBar) findViewById(R.id.title);
		title.setTitle("抚顺特产");
		if (savedInstanceState == null) {
			FragmentManager fm=getSupportFragmentManager();
			FragmentTransaction ft=fm.beginTransaction();
			Fragment f=new SpecialityListFragment();
			ft.add(R.id.fragment_speciality_content,f);
			ft.commit();
		}

    }

 }
