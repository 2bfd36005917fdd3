/*
 * Shows current weather and a three-day forecast for the city in cityName. onCreate only sets the
 * layout and warns with a dialog when Wi-Fi is off. onStart fetches the weather each time as a
 * list of strings through WeatherWebService, and init copies fixed list positions into the text
 * views. Any exception from the fetch or from init shows a toast instead of the data.
 */
package com.torterel.thirdlevelactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.util.WeatherWebService;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class WeatherActivity extends Activity {
    private TextView head_text;
	// 当前的天气信息
    private TextView weather_now;
    private TextView weather_today;
    private TextView weather_name;
    private TextView weather_temperature;
    private TextView weather_wind_speed;

    private TextView weather_tomorrow_date;
    private TextView weather_tomorrow_name;
    private TextView weather_tomorrow_wind_speed;
    
    private TextView weather_tomorrow_temperature;
    
    private TextView weather_after_tomorrow_date;
    private TextView weather_after_tomorrow_name;
    private TextView weather_after_tomorrow_wind_speed;
  
    private TextView weather_after_tomorrow_temperature;
    private ImageView weather_icon_today;
    private ImageView weather_icon_tomorrow;   
	private ImageView weather_after_icon_tomorrow;   

	/**
	 * Passed only to getWeather. The header text is set separately in init, so changing this does
	 * not change the title.
	 */
	private String cityName="抚顺";
    
    
    /**
     * Replaced on each onStart. init reads indexes 5, 6, 7, 10, 12, 13, 14, 17, 18 and 19, so a
     * list shorter than 20 throws IndexOutOfBoundsException, which onStart catches.
     */
    private List<String> weather_list = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather);
        // The dialog only warns. onStart still runs the fetch whatever the connection state.
        if(!WeatherActivity.this.isWifiConnected(WeatherActivity.this)){
			new  AlertDialog.Builder(WeatherActivity.this)
			.setTitle("注意")
			.setPositiveButton("ok", null)
			.setMessage("请连接wifi网络!").show();
		}  
    }
    protected void onStart() {
    	super.onStart();
    	try{
			// 调用接口得到天气信息
			weather_list = WeatherWebService.getWeather(cityName);	
			// init runs inside the same try, so a malformed entry also ends in the failure toast
			// and leaves the remaining views unfilled.
			init();
		}catch (Exception e) {
			Toast.makeText(this, "获取网络信息失败！", Toast.LENGTH_SHORT).show();
		}
    }
    /**
     * Returns true only when a Wi-Fi NetworkInfo exists and reports connected. A null context
     * gives false.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }  
    public void back(View v)
    {
    	finish();
    }
    // 把天气列表数据 填充到前台界面
    public void init() {
    	// Entry 10 is split at the first full-width colon into a heading and a body. The body's
    	// "；"-separated parts go on indented lines, so "A：b；c" shows "A：" followed by "  b" and "
    	// c". Without a colon, index is -1, first is empty and last is the whole string.
    	String nowInfo=weather_list.get(10);
    	int index=nowInfo.indexOf("：");
    	String first=nowInfo.substring(0, index+1);
    	String last=nowInfo.substring(index+1);
        weather_now = (TextView)findViewById(R.id.weather_now);
        weather_now.setText(first+"\n");
        for(int i=0;i<last.split("；").length;i++){
        	weather_now.append("  "+last.split("；")[i]+"\n");
        }
    	
		head_text = (TextView)findViewById(R.id.head_text);
		head_text.setText("抚顺天气");
		
        weather_today = (TextView)findViewById(R.id.weather_today);
        // Entries 6, 13 and 18 are split on a space, with part 0 going to a date view and part 1
        // to a weather-name view. "A B" gives "A" and "B". An entry without a space makes part 1
        // throw ArrayIndexOutOfBoundsException.
        weather_today.setText(weather_list.get(6).split(" ")[0]);
        // 天气情况
        weather_name = (TextView)findViewById(R.id.weather_name);
        weather_name.setText(weather_list.get(6).split(" ")[1]);
        // 天气图标
        weather_icon_today = (ImageView)findViewById(R.id.weather_icon_today);
        // 当前温度
        weather_temperature= (TextView)findViewById(R.id.weather_temperature);
        weather_temperature.setText(weather_list.get(5));
        // 当前风速
        weather_wind_speed = (TextView)findViewById(R.id.weather_wind_speed);
        weather_wind_speed.setText(weather_list.get(7));
        
        //明天
        weather_tomorrow_date = (TextView)findViewById(R.id.weather_tomorrow_date);
        weather_tomorrow_date.setText(weather_list.get(13).split(" ")[0]);
        // 天气情况
        weather_tomorrow_name = (TextView)findViewById(R.id.weather_tomorrow_name);
        weather_tomorrow_name.setText(weather_list.get(13).split(" ")[1]);
        // 天气图标
        weather_icon_tomorrow = (ImageView)findViewById(R.id.weather_icon_tomorrow);
        // 风速
        weather_tomorrow_wind_speed = (TextView)findViewById(R.id.weather_tomorrow_wind_speed);
        weather_tomorrow_wind_speed.setText(weather_list.get(14));
        // 温度
        weather_tomorrow_temperature = (TextView)findViewById(R.id.weather_tomorrow_temperature);
        weather_tomorrow_temperature.setText(weather_list.get(12));
        
        //后天
        weather_after_tomorrow_date = (TextView)findViewById(R.id.weather_after_tomorrow_date);
        weather_after_tomorrow_date.setText(weather_list.get(18).split(" ")[0]);
        // 天气情况
        weather_after_tomorrow_name = (TextView)findViewById(R.id.weather_after_tomorrow_name);
        weather_after_tomorrow_name.setText(weather_list.get(18).split(" ")[1]);
        // 天气图标
        weather_after_icon_tomorrow = (ImageView)findViewById(R.id.weather_after_icon_tomorrow);
        // 风速
        weather_after_tomorrow_wind_speed = (TextView)findViewById(R.id.weather_after_tomorrow_wind_speed);
        weather_after_tomorrow_wind_speed.setText(weather_list.get(19));
        // 温度
        weather_after_tomorrow_temperature = (TextView)findViewById(R.id.weather_after_tomorrow_temperature);
        weather_after_tomorrow_temperature.setText(weather_list.get(17));
    }
    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
