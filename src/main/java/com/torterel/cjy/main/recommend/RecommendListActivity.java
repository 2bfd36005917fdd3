/*
 * Hosts RecommendListFragment under a title in a bundled font and two fixed subtitles.
 */
package com.torterel.cjy.main.recommend;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torterel.cjy.R;

/**
 * 推荐活动列表
 */
public class RecommendListActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_list);
		
		setTitle();
		
		if (savedInstanceState == null)
		{
			// Added only on first creation; after recreation the fragment manager brings back the
			// existing fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new RecommendListFragment()).commit();
		}
	}
	
	private void setTitle()
	{
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView subTitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
		TextView subTitle2 = (TextView) findViewById(R.id.tv_sub_title_2);
		
		 // Each header view is optional: a layout without one of these ids simply skips that text.
		 if(title!=null)
		 {
			 // The font file is loaded from the app's assets on each creation.
			 Typeface face=Typeface.createFromAsset(getAssets(),"fonts/FZLTCXHJW.TTF");
			 
			 if(face!=null)
			 {
				 title.setTypeface(face);
			 }

			 title.setText("推荐活动");
		 }
		 
		 if(subTitle1!=null)
		 {
			 subTitle1.setText("最优惠的价格，最实惠的活动，最新热的咨询");
		 }
		 
		 if(subTitle2!=null)
		 {
			 subTitle2.setText("尽在抚顺旅游-I-travels抚顺");
		 }
	}
	
}
