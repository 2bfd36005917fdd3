/*
 * Acts as the home menu, where each public method is a click handler bound from the layout that
 * opens one feature screen with the same slide-left animation. The personal entry reads the
 * application object to choose between the login screen and the personal screen.
 */
package com.torterel.firstactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.DishByList;
import com.torterel.secondlevelactivity.RestaurantByList;
import com.torterel.secondlevelactivity.SpecialityByList;
import com.torterel.secondlevelactivity.TouristAttractionByList;
import com.torterel.secondlevelactivity.TravelAgencyByList;
import com.torterel.thirdlevelactivity.WeatherActivity;
import com.torterel.util.PersenceService;
import com.torterel.util.UILApplication;

@SuppressWarnings("unused")
public class MainActivity extends Activity {
	private UILApplication myApp;
	private Bitmap bitmap;
	private LinearLayout ll;
	private FrameLayout frame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_main);
		
		// 获取应用实例
		myApp = (UILApplication)getApplication();
		// 获取wm
		WindowManager wm = getWindowManager();
		// 获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size in pixels.
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
	}

	public void personal(View v){
		// A non-null name on the application object means LoginActivity or PersonActivity has
		// recorded a user. The user then comes from PersenceService storage instead of going
		// through login again.
		if(myApp.getU_name()!=null){
			Intent intent = new Intent(MainActivity.this,PersonActivity.class);
			// PersonActivity reads this extra back with getSerializable("user") and fetches the
			// profile again with its name and password.
			intent.putExtra("user", new PersenceService(MainActivity.this).get());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
		}
		else{
			// Without a stored name the user logs in first, and LoginActivity then opens
			// PersonActivity itself.
			Intent intent = new Intent(MainActivity.this,LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	public void guide(View v){
		
	}
	/**
	 * Each remaining handler follows this pattern with a different target screen; none finishes
	 * this activity, so Back returns to the menu.
	 */
	public void tourist(View v){
		Intent intent = new Intent(MainActivity.this,TouristAttractionByList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	public void line(View v){
		Intent intent = new Intent(MainActivity.this,TravelAgencyByList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	public void rest(View v){
		Intent intent = new Intent(MainActivity.this,RestaurantByList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	public void diary(View v){
		Intent intent = new Intent(MainActivity.this,SpecialityByList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	public void dish(View v){
		Intent intent = new Intent(MainActivity.this,DishByList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	public void traffic(View v){
		
	}
	public void weather(View v){
		Intent intent = new Intent(MainActivity.this,WeatherActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
}
