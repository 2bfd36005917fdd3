/*
 * Hosts RecreationListFragment. onCreate sets the title bar text and adds a new list fragment to
 * the content container only when there is no saved state. On recreation the fragment manager
 * restores the existing fragment, and adding again would duplicate it.
 */
package com.torterel.cjy.main.recreation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;

public class RecreationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recreation_list);
        final TitleBar title = (TitleBar) findViewById(R.id.title);
		title.setTitle("当地娱乐");
		if (savedInstanceState == null) {
			FragmentManager fm=getSupportFragmentManager();
			FragmentTransaction ft=fm.beginTransaction();
			Fragment f=new RecreationListFragment();
			ft.add(R.id.fragment_recreation_content,f);
			ft.commit();
		}
    }
    
 }
