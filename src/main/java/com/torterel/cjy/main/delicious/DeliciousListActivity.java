/*
 * Hosts the dish list. After BaseActivity's onCreate caches the fragment manager, it sets the
 * layout, styles the title and two subtitles, and adds a DeliciousListFragment2 through
 * addFragment unless it is restoring state.
 */
package com.torterel.cjy.main.delicious;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseActivity;

public class DeliciousListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run first so that the fragment manager used by addFragment is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliciours_list);
		// This comes after setContentView, since it looks up the title views in that layout.
		setTitle();
		// 添加Fragment
		Fragment f = new DeliciousListFragment2();
		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			addFragment(R.id.fragment_delicious_content, f);
	}

	/**
	 * 设置标题栏，更改字体
	 */
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView subTitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
		TextView subTitle2 = (TextView) findViewById(R.id.tv_sub_title_2);
		// Each title view is checked separately, so the layout may omit any of them.
		if (title != null) {
			Typeface type = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (type != null)
				title.setTypeface(type);
			title.setText("特色美食");
		}
		if (subTitle1 != null) {
			subTitle1.setText("汇聚抚顺特色菜肴");
		}
		if (subTitle2 != null) {
			subTitle2.setText("让您怀揣希望而来 心满意足而归");
		}
	}
}
