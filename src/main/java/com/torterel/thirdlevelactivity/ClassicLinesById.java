/*
 * Shows one classic route chosen by the cl_id extra. onCreate wraps the id as JSON and calls
 * GetClassicLinesByIdForApp on a worker thread, then posts the parsed map to handler. handler
 * fills the text views and starts a second worker to download the picture. That worker hands the
 * decoded bitmap back through imageHandler. A separate three-second Timer posts to timeoutHandler,
 * so the include layout is hidden by whichever comes first, the timer or the shown image.
 */
package com.torterel.thirdlevelactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClassicLinesById extends FinalActivity {
	private Map<String, Object> paramMap;
	@ViewInject(id=R.id.cl_image)ImageView cl_image;
	@ViewInject(id=R.id.cl_name)TextView cl_name;
	@ViewInject(id=R.id.cl_message)TextView cl_message;
	@ViewInject(id=R.id.cl_peopleNum)TextView cl_peopleNum;
	@ViewInject(id=R.id.cl_isDiscount)TextView cl_isDiscount;
	@ViewInject(id=R.id.head_text)TextView head_text;
	@ViewInject(id=R.id.image_pg)ProgressBar image_pg;
	private Bitmap bitmap;
	View include;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classiclines_byid);
		wsh=new WebServiceHelper();
		jh=new JSONHelper();
		paramMap=new HashMap<String, Object>();
		
		head_text.setText("经典游");
		include=findViewById(R.id.include_layout);
		//获取资源
		final Intent intent=getIntent();
		// The raw id from the intent becomes a JSON string keyed cl_id, and that string is what
		// the request carries under JsonCl_id. getExtras() is dereferenced directly, so this
		// screen must be started with the cl_id extra.
		String _id=jh.parseToJSONString("cl_id", intent.getExtras().getString("cl_id"));
		paramMap.put("JsonCl_id", _id);
		new Thread(){
			public void run(){
				// Looper.prepare gives the worker thread a message queue so the Toast in the catch
				// block can be built off the UI thread; Looper.loop then runs that queue.
				Looper.prepare();
				try{
					String result=wsh.connWebService("GetClassicLinesByIdForApp", paramMap);
					Message msg=new Message();
					msg.obj=jh.parseBeanToMap(result);
					msg.what=0x123;
					handler.sendMessage(msg);
				}catch(Exception e){
					Toast.makeText(ClassicLinesById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					finish();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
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
		// java.util.Timer runs its task on its own thread, so the task only posts a message, and
		// timeoutHandler, created on the UI thread, changes the view.
		timer.schedule(timerTask, 3000);
		
		
	}
	
	Handler timeoutHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			include.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Field-initialised Handlers bind to the thread that builds the activity, the UI thread, so
	 * views can be changed here. msg.obj must be the map produced by parseBeanToMap.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what==0x123){
				final Map<String, Object> map=new HashMap<String, Object>();
				map.putAll((Map<String, Object>)msg.obj);
				cl_name.setText(map.get("cl_name").toString());
				cl_message.setText(map.get("cl_message").toString());
				cl_peopleNum.setText(JSONHelper.splitInt(map.get("cl_peopleNum").toString())+"人");
				// Numbers in the parsed map arrive as Double, hence the cast: 0.0 gives the
				// no-discount text, and any other value, e.g. 1.0, gives the discount text.
				if((Double)map.get("cl_isDiscount")==0){
					cl_isDiscount.setText("没有折扣");
				}else{
					cl_isDiscount.setText("有折扣");
				}
				
				// The image is fetched off the UI thread and passed through the bitmap field.
				// imageHandler is told only after decoding finishes.
				new Thread(){
					public void run(){
						try {
							URL myUrl=new URL(jh.parseImageUrl(map.get("cl_image").toString()));
							URLConnection uConn=myUrl.openConnection();
							InputStream in=uConn.getInputStream();
							bitmap=BitmapFactory.decodeStream(in);
							imageHandler.sendEmptyMessage(0x234);
							in.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
				
			}
		}
	};
	
	/**
	 * 0x234 means the bitmap is ready. It hides both the progress bar and the include layout.
	 */
	Handler imageHandler=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0x234){
				
				// bitmap was written by the download thread before it sent 0x234, so it is
				// assigned when this runs.
				cl_image.setImageBitmap(bitmap);
				image_pg.setVisibility(View.INVISIBLE);
				include.setVisibility(View.INVISIBLE);
			}
			super.handleMessage(msg);
		}
	};
	
	
	public void back(View v){
		finish();
	}
	
}
