/*
 * Shows the details of one speciality named by the "s_id" extra. A worker thread fetches its
 * record from the web service, and handler fills the text views, then starts a second thread that
 * downloads the image, which imageHandler shows. A three-second Timer hides the loading layout
 * whether or not data has arrived, and imageHandler hides it as well. showPopWindow lists rows
 * from adapter aa, and a tap opens SellerById with the id at the same index in listid.
 */
package com.torterel.thirdlevelactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.firstactivity.MyActivity;
import com.torterel.secondlevelactivity.TextAndImageAdapter;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpecialityById extends MyActivity {
	
	private TextView s_name;
	
	private TextView s_tname;
	
	private TextView s_message;
	
	private TextView head_text;
	
	private TextView hon;
	
	private ImageView s_image;
	
	private WebServiceHelper wsh;
	
	private JSONHelper jh;
	
	private ProgressBar image_pg;
	
	private Map<String,Object> paramMap;
	
	private Bitmap bitmap;
	
	View include;
	
	private List<String> listid;
	
	private TextAndImageAdapter aa;
	
    @ViewInject(id = R.id.speciality_byid_relativeLayout)
	  RelativeLayout rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.speciality_byid);
		// Without a network, as judged by checkNet, init is skipped: the view fields stay null,
		// and no request or timer starts.
		if(JSONHelper.checkNet(this)){
			init();
			head_text.setText("特产");
			Intent intent = this.getIntent();
			String speciality_id = intent.getExtras().getString("s_id");
			paramMap=this.getParams(speciality_id);
			webConnection(paramMap);
		}
	}
	
	/**
	 * Only the first argument is used, sent under the key "s_id"; a call with no arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Map<String,Object> getParams(String... args){
		Map<String ,Object> params = new HashMap<String, Object>();
		params.put("s_id", args[0]);
		return params;
	}
	
	public void webConnection(final Map<String,Object> param){
		new Thread(){
			
			public void run(){
				String jsondata =wsh.connWebService(WebServiceMethodName.GetSpecialityByIdForApp.toString(), param);
				System.out.println(jsondata+"~~~~~~~~~~~~");
				// A call that failed returns null: the screen says so and closes.
				if (jsondata == null) {
					CommonMethod.failAndFinish(SpecialityById.this);
					return;
				}
				Message msg = new Message();
				// The response is parsed into a map on the worker thread, so handler only copies
				// it and sets text.
				msg.obj=jh.parseBeanToMap(jsondata);
				msg.what=0x123;
				handler.sendMessage(msg);
			}
		}.start();
		
		// 3秒后隐藏加载布局
		final Timer timer=new Timer();
		// The task runs once after 3000 ms on the timer's own thread, so it hands the view change
		// to timeoutHandler on the main thread.
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				// The timer's thread ends after this, its only task.
				timer.cancel();
				Message msg=new Message();
				msg.what=0x123;
				timeoutHandler.sendMessage(msg);	
			}
			
		},3000);
	}
	
	 /**
	  * Ignores what and hides the loading layout, whether or not the data or image has arrived.
	  */
	 Handler timeoutHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				include.setVisibility(View.INVISIBLE);
			}
			
		};
	
	/**
	 * A missing "s_name", "s_tname" or "s_message" key makes toString throw a NullPointerException
	 * on the main thread.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x123:
				List<Map<String,Object>> s_namelist = new ArrayList<Map<String,Object>>();
				final Map<String,Object> map = new HashMap<String, Object>();
				map.putAll((Map<String,Object>)msg.obj);
				List<Map<String,Object>> slist = new ArrayList<Map<String,Object>>();	
				// aa maps each row's "se_name" to array_text over slist, which starts empty;
				// showPopWindow shows this adapter.
				aa = new TextAndImageAdapter(
						SpecialityById.this, 
						R.layout.array_item_new, 
						slist, 
						new String[] { "se_name"}, 
						new int[] { R.id.array_text }, 
						null, 
						null);
				s_name.setText(map.get("s_name").toString());
				s_tname.setText(map.get("s_tname").toString());
				s_message.setText(map.get("s_message").toString());
				new Thread() {
					public void run() {
						try {
							// The download runs on its own thread because Android rejects network
							// I/O on the main thread. The bitmap field is written here and read in
							// imageHandler, and posting the message after the write makes the new
							// value visible there.
							URL myUrl = new URL(jh.parseImageUrl(map.get("s_image").toString()));
							URLConnection uConn = myUrl.openConnection();
							InputStream in = uConn.getInputStream();
							// decodeStream returns null for undecodable data. imageHandler then sets a
							// null bitmap, which leaves the image view empty.
							bitmap = BitmapFactory.decodeStream(in);
							// The message is sent before the stream is closed, so an IOException
							// from close sends 0x234 a second time.
							imageHandler.sendEmptyMessage(0x234);
							in.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
							imageHandler.sendEmptyMessage(0x234);
						} catch (IOException e) {
							e.printStackTrace();
							imageHandler.sendEmptyMessage(0x234);
						}
					}
				}.start();
				break;
			}
			}
	};
	
	/**
	 * Runs on the main thread after the download, or after it failed (the image stays empty). It
	 * shows the bitmap and hides both the spinner and the loading layout, possibly after the timer
	 * already hid the layout.
	 */
	Handler imageHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0x234)
			{
				s_image.setImageBitmap(bitmap);
				image_pg.setVisibility(View.INVISIBLE);
				include.setVisibility(View.INVISIBLE);
			}
			super.handleMessage(msg);
		}
	};
	
    public void back(View v){
		finish();
	}
	
	/**
	 * This must run before any handler touches a view; onCreate calls it before webConnection
	 * starts the request and the timer.
	 */
	private void init(){
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap=new HashMap<String, Object>();
		listid=new ArrayList<String>();
		include=SpecialityById.this.findViewById(R.id.include_layout);
		s_name=(TextView)findViewById(R.id.s_name);
		s_tname=(TextView)findViewById(R.id.s_tname);
		s_message=(TextView)findViewById(R.id.s_message);
		s_image = (ImageView)findViewById(R.id.s_image);
		head_text=(TextView)findViewById(R.id.head_text);
		image_pg=(ProgressBar)findViewById(R.id.image_pg);
	}
	
	private void showPopWindow(final Context context, View parent) {  
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int scrWidth = dm.widthPixels;  
        int scrHeight = dm.heightPixels;  
           
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
        View vPopWindow = layoutInflater.inflate(R.layout.cl_popupwin, null, false);  

        // The popup uses the full screen's pixel size and is focusable; the cancel button only
        // dismisses it.
        final PopupWindow popWindow = new PopupWindow(vPopWindow,  
                scrWidth, scrHeight, true);  
		final Button cancleButton = (Button) vPopWindow
				.findViewById(R.id.button2);
        ListView cl_list = (ListView)vPopWindow.findViewById(R.id.cl_list);
        cl_list.setAdapter(aa);
        cl_list.setOnItemClickListener(new MyItemClickListener());
        cancleButton.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		popWindow.dismiss();
		}
	});
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);  
    } 
	
	/**
	 * A row's position is used as an index into listid, so listid must hold one seller id per
	 * adapter row in the same order. Finishing afterwards means back from SellerById does not
	 * return here.
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
			Intent intent=new Intent(SpecialityById.this,SellerById.class);
			Bundle shop=new Bundle();
			System.out.println(position);
			shop.putString("se_id", listid.get(position));
			intent.putExtras(shop);
			startActivity(intent);
			SpecialityById.this.finish();
		}
		
	   }
}
