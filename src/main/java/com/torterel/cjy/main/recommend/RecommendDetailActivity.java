/*
 * Shows one recommended activity under a title drawn in a bundled font. The Recommend arrives as a
 * serializable extra and is handed to RecommendDetailFragment.
 */
package com.torterel.cjy.main.recommend;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Recommend;

/**
 * 推荐活动详情
 */
public class RecommendDetailActivity extends FragmentActivity 
{
	private Recommend recommend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_detail);
		
		setTitle();
		
		// The intent must carry an extra under the key RecommendDetailActivity, as
		// RecommendListFragment sets. Without extras, getExtras() returns null and this line
		// throws.
		recommend=(Recommend) this.getIntent().getExtras().getSerializable("RecommendDetailActivity");
		
		if (savedInstanceState == null)
		{
			// Added only on first creation; after recreation the fragment manager restores the
			// existing fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, RecommendDetailFragment.newInstance(recommend)).commit();
		}
	}

	private void setTitle()
	{
		TextView title = (TextView) findViewById(R.id.tv_title);
		
		if (title != null)
		{
			Typeface face=Typeface.createFromAsset(getAssets(),"fonts/FZLTCXHJW.TTF");
			
			if(face!=null)
			{
				title.setTypeface(face);
			}
			
			title.setText("推荐活动");
		}
	}
}
