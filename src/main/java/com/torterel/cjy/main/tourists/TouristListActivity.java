/*
 * Builds the hot attractions screen: a window without a title bar, a styled title with two
 * subtitles, and on a fresh start a TouristListFragment in fragment_content that loads and shows
 * the attractions.
 */
package com.torterel.cjy.main.tourists;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.torterel.cjy.R;

public class TouristListActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tourist_list);
		
		setTitle();
		
		// After recreation the fragment manager restores the list fragment, so it is added only on
		// a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, new TouristListFragment()).commit();
		}
	}
	
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView subtitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
		TextView subtitle2 = (TextView) findViewById(R.id.tv_sub_title_2);

		if (title != null) {
			Typeface mTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (mTypeface != null) {
				title.setTypeface(mTypeface);
			}
			title.setText("热门景点");
		}

		// Each subtitle is set only if the layout has that view, so a layout without them still
		// works.
		if (subtitle1 != null) {
			subtitle1.setText("还在犹豫去哪里玩吗 还在寻找下一个目标吗");
		}
		if (subtitle2 != null) {
			subtitle2.setText("网罗抚顺美景 这里是您最忠实得指路标");
		}
	}
}
