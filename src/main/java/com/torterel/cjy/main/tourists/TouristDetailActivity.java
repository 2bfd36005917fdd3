/*
 * Hosts the detail page of one TouristAttraction: onCreate sets the layout and styled title, then
 * on a fresh start adds a TouristDetailFragment built from the attraction in the launching intent.
 */
package com.torterel.cjy.main.tourists;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.TouristAttraction;

public class TouristDetailActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_detail);
		
		setTitle();
		
		// A recreated activity gets its fragment back from the fragment manager, so adding here
		// again would duplicate it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, TouristDetailFragment.newInstance(getEntity()))
					.commit();
		}
	}

	private TouristAttraction getEntity() {
		// The attraction must be stored under TouristDetailActivity.class.toString(), as
		// TouristListFragment does.
		return (TouristAttraction) getIntent().getExtras().getSerializable(TouristDetailActivity.class.toString());
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		
		// Font and text are only applied when the layout has a tv_title view.
		if (title != null) {
			Typeface mTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (mTypeface != null) {
				title.setTypeface(mTypeface);
			}
			title.setText("热门景点");
		}
	}
}
