/*
 * Hosts a detail fragment for one Note passed in the launching intent, and sets the header title
 * text and font. The Note is read from the intent extras under the key
 * NoteDetailActivity.class.toString(), which the list screen uses when starting this activity. The
 * fragment is added only on first creation, because on recreation the fragment manager restores
 * the existing one.
 */
package com.torterel.cjy.main.note;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Note;

/**
 * 游记分享详情界面
 * 
 */
public class NoteDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_detail);
		setTitle();
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content_note_detail,
							NoteDetailFragment.newInstance(getEntity()))
					.commit();
		}
	}

	/**
	 * getExtras() returns null when the intent carries no extras, so the starting code must always
	 * attach the bundle holding the Note.
	 */
	private Note getEntity() {
		return (Note) getIntent().getExtras().getSerializable(
				NoteDetailActivity.class.toString());
	}

	/** set the text **/
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);

		// set font
		if (title != null) {
			// The font file is loaded from the app's assets each time the title is set.
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTCXHJW.TTF");
			if (typeface != null) {
				title.setTypeface(typeface);
			}
			title.setText("游记分享");
		}
	}
}
