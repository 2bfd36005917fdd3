/*
 * Shows the city introduction page. It sets the title bar text and, when not restoring state, adds
 * a CharmDetailFragment into the fragment_content_note_detail container.
 */
package com.torterel.cjy.main.charm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torterel.cjy.R;
import com.torterel.cjy.main.widget.TitleBar;

/**
 * 魅力抚顺的Activity
 * 
 */
public class CharmActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charm);
		TitleBar title = (TitleBar) findViewById(R.id.title);// 标题栏
		title.setTitle("魅力抚顺");
		// On recreation the fragment manager brings back the existing fragment.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_note_detail, new CharmDetailFragment())
					.commit();
		}
	}
}
