/*
 * Though named like a fragment, this is an Activity that shows a home screen of custom HomeButton
 * widgets and a personal button, each of which starts another screen followed by a slide-left
 * transition. onCreate hides the title, keeps the application object and computes layout params a
 * fifth of the screen tall. It then calls initView and setListener in that order: initView
 * inflates the layout and finds the buttons, and setListener attaches the listener fields to them.
 * The listeners are anonymous objects held in fields, built when the Activity is constructed and
 * so ready before onCreate runs.
 */
package com.torterel.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torterel.cjy.R;
import com.torterel.firstactivity.LoginActivity;
import com.torterel.listener.HomeClickListener;
import com.torterel.secondlevelactivity.DishByList;
import com.torterel.secondlevelactivity.PhotoWall;
import com.torterel.secondlevelactivity.RestaurantByList;
import com.torterel.secondlevelactivity.SpecialityByList;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.secondlevelactivity.TravelAgencyByList;
import com.torterel.thirdlevelactivity.WeatherActivity;
import com.torterel.util.UILApplication;
import com.torterel.widget.HomeButton;
import com.torterel.widget.ViewFlow;

public class MainFragment extends Activity {
	private Button personal;
	private ViewFlow viewFlow;
	private HomeButton tourist_btn, speciality_btn, guide_btn, line_btn,
			rest_btn, dinary_btn, weather_btn,traffic_btn,dish_btn;
	private UILApplication myApp;
	private FrameLayout frame;
	private LinearLayout l;
	private Bitmap bitmap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precedes setContentView, which happens inside initView, because a window feature
		// requested after content is added is rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The cast holds only when the application class registered for the app is UILApplication;
		// otherwise it throws ClassCastException.
		myApp = (UILApplication) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		// Full width and one fifth of the screen height in pixels, using integer division: a
		// 1920-pixel-tall display gives 384.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height / 5);
		// Order matters: setListener dereferences the buttons that initView looks up, so swapping
		// the calls would throw NullPointerException.
		initView();
		setListener();

	}

	private void initView() {
		// Inflated first so the findViewById calls below find views in this layout.
		setContentView(R.layout.test_main_fragment);
		personal = (Button) findViewById(R.id.personal);
		tourist_btn = (HomeButton) findViewById(R.id.tourist_btn);
		speciality_btn = (HomeButton) findViewById(R.id.speciality_btn);
		dish_btn = (HomeButton) findViewById(R.id.dish_btn);
		rest_btn = (HomeButton) findViewById(R.id.rest_btn);
		line_btn = (HomeButton) findViewById(R.id.line_btn);
		// Only six HomeButtons are looked up; guide_btn, dinary_btn and traffic_btn stay null, so
		// code using them needs its own lookup first.
		weather_btn = (HomeButton) findViewById(R.id.weather_btn);
	}

	/**
	 * HomeButton reports clicks through HomeClickListener's argument-free onclick, so each
	 * listener uses MainFragment.this as the Intent's context rather than a passed view.
	 */
	private HomeClickListener travelagency = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this,
					TravelAgencyByList.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	private HomeClickListener touristattraction = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this,
					TouristAttractionByList.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	private HomeClickListener photoWallListener = new HomeClickListener() {

		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this,
					PhotoWall.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

	};
	private HomeClickListener dish = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this, DishByList.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	private HomeClickListener rest = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this, RestaurantByList.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	private HomeClickListener speciality = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this, SpecialityByList.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	/**
	 * personal is a plain Button, so it takes a standard View.OnClickListener instead of a
	 * HomeClickListener.
	 */
	private View.OnClickListener personListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainFragment.this, LoginActivity.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};
	private HomeClickListener weather = new HomeClickListener() {
		@Override
		public void onclick() {
			Intent intent = new Intent(MainFragment.this,
					WeatherActivity.class);
			MainFragment.this.startActivity(intent);
			MainFragment.this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	/**
	 * Pairs each looked-up button with its listener, for example line_btn with the travel-agency
	 * list and weather_btn with WeatherActivity.
	 */
	private void setListener() {
		tourist_btn.setOnHomeClick(touristattraction);
		speciality_btn.setOnHomeClick(speciality);
		dish_btn.setOnHomeClick(dish);
		rest_btn.setOnHomeClick(rest);
		line_btn.setOnHomeClick(travelagency);
		weather_btn.setOnHomeClick(weather);
		personal.setOnClickListener(personListener);

	}
}
