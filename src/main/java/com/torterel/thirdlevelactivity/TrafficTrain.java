/*
 * Activity that only shows the train-travel layout, with no logic of its own.
 */
package com.torterel.thirdlevelactivity;

import android.app.Activity;
import android.os.Bundle;

import com.torterel.cjy.R;

public class TrafficTrain extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_by_train);
	}
}
