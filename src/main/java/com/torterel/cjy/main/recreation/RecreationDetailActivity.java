/*
 * Shows one EnjoyMsg entry. The activity sets the title bar text, reads the entity from its
 * launching Intent's extras and hands it to RecreationDetailFragment, which renders it.
 */
package com.torterel.cjy.main.recreation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;
import com.torterel.entity.EnjoyMsg;

public class RecreationDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recreation_detail);
		final TitleBar title = (TitleBar) findViewById(R.id.title);
		title.setTitle("当地娱乐");
		// Adding the fragment only on a fresh start stops a recreated activity from stacking a
		// second fragment over the one the fragment manager restores.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_recreation_detail,
							RecreationDetailFragment.newInstance(getEntity()))
					.commit();
		}
	}

	/**
	 * The extras key is this class's toString(), so the launching code must store the EnjoyMsg
	 * under that same string.
	 */
	private EnjoyMsg getEntity() {
		return (EnjoyMsg) getIntent().getExtras()
				.getSerializable(RecreationDetailActivity.class.toString());
	}	
}
