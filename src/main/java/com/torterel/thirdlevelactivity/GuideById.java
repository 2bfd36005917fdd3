/*
 * Shows one guide page. The title comes from the "title" extra, and the body is always the first
 * entry of the built-in content array. The @ViewInject fields are bound by the FinalActivity base
 * class when setContentView runs, so they can be used only after that call.
 */
package com.torterel.thirdlevelactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torterel.cjy.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GuideById extends FinalActivity{
	@ViewInject(id=R.id.guide_title)TextView guide_title;
	@ViewInject(id=R.id.guide_content)TextView guide_content;
	@ViewInject(id=R.id.head_text)TextView head_text;
	/**
	 * Holds a single entry, so every guide shows this same text, whatever position was passed in.
	 */
	String[] content={
			"抚顺地处辽宁东部山区，属长白山系龙岗山脉，地势较高，平均海拔400-500米，山脉呈东北、西南走向。"
			+ "抚顺最高的山为号称辽宁\"屋脊\"的钢山。其顶峰\"鹰嘴砬子\"海拔高度为1346。7米。"
			+ "抚顺海拔1000米以上的高山有钢山、大窑山、十长岭、罗圈沟、三块石、摩里红、西大岭7座；海拔500米以上的有48座。"
			+ "抚顺的土地结构是\"八山一水一分田\"，多山，是抚顺地貌的主要特征。市区位于抚顺西部浑河河谷冲积平原上，"
			+ "平均海拔65-99米，呈东西走向，南北为山地，浑河由东至西将市区分割成南北两部分，成为抚顺的一个独特景观。"
			+ "市区的南北宽约6-8公里，东西长约30公里，地势从东向西逐渐降低，坡度为千分之一。"
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_byid);
		head_text.setText("指南");
		Intent intent=getIntent();
		intent.getExtras().get("position");
		intent.getExtras().get("title");
		// The "title" extra must exist, since toString is called on whatever get returns.
		guide_title.setText(intent.getExtras().get("title").toString());
		guide_content.setText(content[0]);
	}
	
	public void back(View v) {
		finish();
	}

}
