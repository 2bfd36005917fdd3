/*
 * Builds a title bar in code: a blue background, a back button on the left that finishes the
 * hosting activity, and a centred white 20sp title whose text is supplied later through setTitle.
 * It has only the two-argument constructor used by XML inflation.
 */
package com.torterel.cjy.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：返回按钮（结束所在的Activity）和标题
 */
public class TitleBar extends RelativeLayout {
	private final TextView title;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0x18, 0x8e, 0xff));
		Button back = new Button(context);
		back.setText("返回");
		// getContext() is cast to Activity, so the bar must be inflated with an activity context
		// for the back button to work.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(CENTER_VERTICAL);
		addView(back, backParams);

		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setGravity(Gravity.CENTER);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(title, titleParams);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}
}
