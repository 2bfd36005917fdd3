/*
 * Hosts the paged note list fragment and fills in the header title, its font and two subtitles.
 * The fragment is added only when savedInstanceState is null, because on recreation the fragment
 * manager restores the existing list and adding it again would stack a second one.
 */
package com.torterel.cjy.main.note;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;

/**
 * 游记分享列表界面
 * 
 */
public class NoteListActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__travel_note_list);
		setTitle();
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_note_list, new NoteListFragment())
					.commit();
		}
	}

	/** 设置标题与副标题 **/
	private void setTitle() {
		// Each view is looked up and null-checked separately, so a layout that lacks any of them
		// still works.
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView subtitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
		TextView subtitle2 = (TextView) findViewById(R.id.tv_sub_title_2);
		// set font
		if (title != null) {
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (typeface != null) {
				title.setTypeface(typeface);
			}
			title.setText("游记分享");
		}
		if (subtitle1 != null) {
			subtitle1.setText("留下最美丽的画面 写下最真实的感受");
		}

		if (subtitle2 != null) {
			subtitle2.setText("让我们纪录这一段美好的时光");
		}
	}
}
