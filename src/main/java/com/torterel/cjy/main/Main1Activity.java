/*
 * A tab screen in which five image buttons swap the fragment shown in one content area, painting
 * the chosen tab a darker blue and the other four a lighter blue. It starts on MainFragment, opens
 * a login screen or another activity from the options menu, and needs two back presses within two
 * seconds to leave. onCreate must run first, since the click handler relies on the five image
 * fields it looks up.
 */
package com.torterel.cjy.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.around.AroundFragment;
import com.torterel.cjy.main.index.IndexFragment;
import com.torterel.cjy.main.order.OrderFragment;
import com.torterel.cjy.main.personal.LoginActivity;
import com.torterel.cjy.main.personal.PersonalFragment;
import com.torterel.cjy.main.tourismbar.TourismbarFragment;
import com.torterel.firstactivity.WpActivity;

public class Main1Activity extends FragmentActivity {
	private ImageView firstPageImage;
	private ImageView peripheralImage;
	private ImageView orderImage;
	private ImageView travelImage;
	private ImageView myImage;
	/**
	 * Static, so the last back-press time outlives this activity instance; it starts at 0, which
	 * makes the first press only show the toast.
	 */
	private static long back_pressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_1);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_content, new MainFragment()).commit();

		firstPageImage = (ImageView) findViewById(R.id.btn1);
		peripheralImage = (ImageView) findViewById(R.id.btn2);
		orderImage = (ImageView) findViewById(R.id.btn3);
		travelImage = (ImageView) findViewById(R.id.btn4);
		myImage = (ImageView) findViewById(R.id.btn5);
		// The first tab starts highlighted to match the MainFragment placed just above.
		firstPageImage.setBackgroundColor(Color.parseColor("#188eff"));
	}

	/**
	 * Each click builds a new fragment, even for the tab already shown, so that fragment's state
	 * starts over. The view's id picks the case; an id not listed leaves the transaction empty and
	 * it is still committed.
	 */
	public void onBtnClick(View view) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment f;
		switch (view.getId()) {
		case R.id.btn1:
			f = new MainFragment();
			ft.replace(R.id.fl_content, f);
			firstPageImage.setBackgroundColor(Color.parseColor("#188eff"));
			peripheralImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			orderImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			travelImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			myImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			break;
		case R.id.btn2:
			f = new AroundFragment();
			ft.replace(R.id.fl_content, f);
			peripheralImage.setBackgroundColor(Color.parseColor("#188eff"));
			firstPageImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			orderImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			travelImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			myImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			break;
		case R.id.btn3:
			f = new OrderFragment();
			ft.replace(R.id.fl_content, f);
			orderImage.setBackgroundColor(Color.parseColor("#188eff"));
			peripheralImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			firstPageImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			travelImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			myImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			break;
		case R.id.btn4:
			f = new TourismbarFragment();
			ft.replace(R.id.fl_content, f);
			travelImage.setBackgroundColor(Color.parseColor("#188eff"));
			orderImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			peripheralImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			firstPageImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			myImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			break;
		case R.id.btn5:
			f = new PersonalFragment();
			ft.replace(R.id.fl_content, f);
			myImage.setBackgroundColor(Color.parseColor("#188eff"));
			orderImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			peripheralImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			firstPageImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			travelImage.setBackgroundColor(Color.parseColor("#66c0ff"));
			break;
		}
		ft.commit();
	}

	/**
	 * Opens the login screen as a new activity on top of this one.
	 */
	public void loginClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {

		// Example: a press at 10000 ms with back_pressed at 0 fails 2000 > 10000 and only toasts;
		// a second press at 11500 passes 12000 > 11500 and exits. The time is recorded after every
		// press, so each toast restarts the two-second window.
		if (back_pressed + 2000 > System.currentTimeMillis()){
			super.onBackPressed();
		} else{
			Toast.makeText(getBaseContext(), "双击返回键退出", Toast.LENGTH_SHORT)
					.show();
		}
		back_pressed = System.currentTimeMillis();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu whose item leads to WpActivity; returning true lets the menu be shown.
		getMenuInflater().inflate(R.menu.main_menu_temp, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The one handled item opens WpActivity and consumes the event; any other item goes to the
		// default handling.
		case R.id.menu_item_change_ui_style_temp:
			Intent intent = new Intent(this,WpActivity.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
}
