/*
 * Sizes a grid of tiles to the current screen. It reads the display metrics, stores the width and
 * height in Constant's static fields, and assigns pixel sizes to a top image strip, the rows and
 * the tiles, all found by id. initInterface must run after setContentView, since every
 * findViewById depends on the inflated layout.
 */
package com.torterel.firstactivity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.torterel.cjy.R;
import com.torterel.util.Constant;

public class Win8Activity extends MyActivity {
	
	private LinearLayout linearLayout_top_image,linearLayout_button_fram,
	linearLayout_first_line,linearLayout_second_line,linearLayout_third_line,
	linearLayout_1_1_tourist,linearLayout_1_2_guide,linearLayout_1_3_speciality,
	linearLayout_2_1_rest,linearLayout_2_2_weatherAndTraffic,linearLayout_2_3_dish,
	linearLayout_3_1_enjoy,linearLayout_3_2_travelagency,linearLayout_3_3_records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_win8);
		initInterface();
	}
	
	public void initInterface(){
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These fields are static, so any code reading them sees the size last written here.
		Constant.displayWidth = dm.widthPixels;
		Constant.displayHeight = dm.heightPixels;
		
		linearLayout_top_image = (LinearLayout) findViewById(R.id.linearLayout_top_image);
		linearLayout_button_fram = (LinearLayout) findViewById(R.id.linearLayout_button_fram);
		linearLayout_first_line = (LinearLayout) findViewById(R.id.linearLayout_first_line);
		linearLayout_second_line = (LinearLayout) findViewById(R.id.linearLayout_second_line);
		linearLayout_third_line = (LinearLayout) findViewById(R.id.linearLayout_third_line);
		linearLayout_1_1_tourist = (LinearLayout) findViewById(R.id.linearLayout_1_1_tourist);
		linearLayout_1_2_guide = (LinearLayout) findViewById(R.id.linearLayout_1_2_guide);
		linearLayout_1_3_speciality = (LinearLayout) findViewById(R.id.linearLayout_1_3_speciality);
		linearLayout_2_1_rest = (LinearLayout) findViewById(R.id.linearLayout_2_1_rest);
		linearLayout_2_2_weatherAndTraffic = (LinearLayout) findViewById(R.id.linearLayout_2_2_weatherAndTraffic);
		linearLayout_2_3_dish = (LinearLayout) findViewById(R.id.linearLayout_2_3_dish);
		linearLayout_3_1_enjoy = (LinearLayout) findViewById(R.id.linearLayout_3_1_enjoy);
		linearLayout_3_2_travelagency = (LinearLayout) findViewById(R.id.linearLayout_3_2_travelagency);
		linearLayout_3_3_records = (LinearLayout) findViewById(R.id.linearLayout_3_3_records);
		
		// Adding 0.5 before the int cast rounds to the nearest pixel. On a screen 1280 pixels tall
		// the strip is (int)(384.0 + 0.5) = 384 pixels, 30% of the height.
		LayoutParams params_top_image = new LayoutParams(LayoutParams.FILL_PARENT, (int) (Constant.displayHeight * 0.3f + 0.5f));
		linearLayout_top_image.setLayoutParams(params_top_image);
		
		// On a screen 720 pixels wide, squareWidth is (int)(316.8 + 0.5) = 317 and rectangleWidth
		// is (int)(237.6 + 0.5) = 238. That leaves about 23% of each row for the third column.
		int squareWidth = (int) (Constant.displayWidth * 0.44f + 0.5f);
		int rectangleWidth = (int) (Constant.displayWidth * 0.33f + 0.5f);
		
		// The first two rows are as tall as a first-column tile is wide, so those tiles come out
		// square. One params object is shared by both rows.
		LayoutParams params_first_line = new LayoutParams(LayoutParams.FILL_PARENT, squareWidth);
		linearLayout_first_line.setLayoutParams(params_first_line);
		linearLayout_second_line.setLayoutParams(params_first_line);
		
		LayoutParams params_first_square = new LayoutParams(squareWidth, LayoutParams.FILL_PARENT);
		linearLayout_1_1_tourist.setLayoutParams(params_first_square);
		linearLayout_2_1_rest.setLayoutParams(params_first_square);
		linearLayout_3_1_enjoy.setLayoutParams(params_first_square);
		
		LayoutParams params_second_square = new LayoutParams(rectangleWidth, LayoutParams.FILL_PARENT);
		linearLayout_1_2_guide.setLayoutParams(params_second_square);
		linearLayout_2_2_weatherAndTraffic.setLayoutParams(params_second_square);
		linearLayout_3_2_travelagency.setLayoutParams(params_second_square);
		
		// Third-column tiles, the third row and the button frame get FILL_PARENT in both
		// directions rather than a computed pixel size.
		LayoutParams params_third_square = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout_1_3_speciality.setLayoutParams(params_third_square);
		linearLayout_2_3_dish.setLayoutParams(params_third_square);
		linearLayout_3_3_records.setLayoutParams(params_third_square);
		linearLayout_third_line.setLayoutParams(params_third_square);
		linearLayout_button_fram.setLayoutParams(params_third_square);
	}

}
