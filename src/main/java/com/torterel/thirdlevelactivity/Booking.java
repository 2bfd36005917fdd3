/*
 * Booking screen that only shows its layout and sets the header text. back takes a View so it can
 * be wired as a layout onClick handler.
 */
package com.torterel.thirdlevelactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torterel.cjy.R;

/**
 * 订票：功能暂未开启，只显示提示
 */
public class Booking extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking);
		((TextView) findViewById(R.id.head_text)).setText("订票");
	}

	public void back(View v) {
		finish();
	}
}
