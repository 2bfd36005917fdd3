/*
 * Shows one dish. It sets the title text in a bundled font and, on first creation, adds a
 * DeliciousDetailFragment built from the Dish serialized into the launching intent.
 */
package com.torterel.cjy.main.delicious;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Dish;

public class DeliciousDetailActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delicious_detail);
		setTitle();
		// On recreation the fragment manager restores the fragment already shown.
		if (savedInstanceState == null)
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content,
							DeliciousDetailFragment.getInstance(getEntity())).commit();
	}

	/**
	 * DeliciousListFragment puts the dish under this same class-name key, so the two must stay in
	 * step.
	 */
	private Dish getEntity() {
		return (Dish) getIntent().getSerializableExtra(
				DeliciousDetailActivity.class.toString());
	}
	
	/**
	 * 设置标题栏，更改字体
	 */
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		// The title view is optional in the layout, and without it the font and text are skipped.
		if (title != null) {
			Typeface type = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (type != null)
				title.setTypeface(type);
			title.setText("特色美食");
		}
	}
}
