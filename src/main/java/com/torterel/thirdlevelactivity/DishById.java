/*
 * Shows one dish from data passed in the intent: the name, discount text and image URL come from
 * extras, so only the picture is fetched over the network. When checkNet passes, a worker thread
 * downloads and decodes the image and signals imageHandler. A three-second Timer then signals
 * timeoutHandler to hide the include layout. When checkNet fails, neither starts, so the picture
 * and the include layout stay as the layout defines them.
 */
package com.torterel.thirdlevelactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Dish;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DishById extends Activity {
	private Map<String, Object> paramMap;
	private Map<String, Object> paramMap2;
	private TextView d_name;
	private TextView d_price;
	private TextView d_isDiscount;
	private TextView head_text;
	private List<Dish> list;
	private ListView d_list;
	private ImageView d_image;
	private Bitmap bitmap;
	private View include;
	private ProgressBar pb;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dish_by_id);
		
		// init must follow setContentView, because findViewById searches the content just set;
		// until init runs, every view field is null.
		init();
		head_text.setText("美食");
		//获取资源
		final Intent intent=getIntent();
		intent.getExtras().getString("d_id");
		d_name.setText(intent.getExtras().getString("d_name"));
		d_isDiscount.setText(intent.getExtras().getString("d_isDiscount"));
		// The extra is used as the full image URL as it stands.
		final String url=intent.getExtras().getString("d_image");
		if(JSONHelper.checkNet(this)){
			new Thread(){
				public void run(){
					try {
						URL myUrl=new URL(url);
						URLConnection uConn=myUrl.openConnection();
						InputStream in=uConn.getInputStream();
						// decodeStream returns null when the data can't be decoded. The message is
						// still sent, and imageHandler then passes null to setImageBitmap.
						bitmap=BitmapFactory.decodeStream(in);
						imageHandler.sendEmptyMessage(0x234);
						in.close();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}catch(Exception e){
						Toast.makeText(DishById.this, "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				}
			}.start();
			//计时程序
			Timer timer=new Timer();
			TimerTask timerTask=new TimerTask() {
				
				@Override
				public void run() {
					Message msg=new Message();
					msg.what=0x123;
					timeoutHandler.sendMessage(msg);
				}
			};
			// Here the include layout is hidden only by this timer. imageHandler does not hide it.
			timer.schedule(timerTask, 3000);
		}
		
	}
	
	Handler timeoutHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			include.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * 0x234 means the bitmap is ready. It only hides the progress bar.
	 */
	Handler imageHandler=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0x234){
				d_image.setImageBitmap(bitmap);
				pb.setVisibility(View.INVISIBLE);
			}
			super.handleMessage(msg);
		}
	};
	
	
	public void back(View v){
		finish();
	}
	
	/**
	 * Views are looked up by hand here rather than injected. d_name, d_isDiscount, d_image,
	 * head_text, include and pb are all assigned.
	 */
	private void init(){
		d_name=(TextView)findViewById(R.id.d_name);
		d_isDiscount=(TextView)findViewById(R.id.d_isDiscount);
		d_image=(ImageView)findViewById(R.id.d_image);
		head_text=(TextView)findViewById(R.id.head_text);
		include=findViewById(R.id.include_layout);
		pb=(ProgressBar)findViewById(R.id.image_pg);
	}
	
}
