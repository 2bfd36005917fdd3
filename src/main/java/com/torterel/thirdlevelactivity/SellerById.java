/*
 * Shows one seller, given by the "se_id" extra, with its list of specialities. One worker thread
 * calls GetSellerByIdForApp and GetSellerByIdForSpecialityApp in turn and posts both answers in a
 * single message to handler: the seller map as obj and the speciality JSON in the bundle under
 * "getbdl". handler fills the text views and the list, keeps ids in listid in step with the rows,
 * and starts a thread that downloads the image and signals imageHandler. A 3 s timer hides the
 * loading overlay through timeoutHandler if the image is late.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.entity.Speciality;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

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

public class SellerById extends Activity {
	private TextView  hon;
	private TextView      se_name,se_address, se_phone;
    private ImageView    se_image;
	private Map<String,Object> paramMap;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	private ListView   lv;
	/**
	 * Speciality ids in the same order as the list rows, so a tapped position maps straight to its
	 * id.
	 */
	private List<String> listid;
	private Bitmap bitmap;
	/**
	 * Set from "se_phone" when the data arrives; null before that, and passed as is to the dialer.
	 */
	private String  phoneNum;
	/**
	 * Loading overlay. It is hidden by whichever comes first: the 3 s timer in timeoutHandler or the
	 * image arriving in imageHandler.
	 */
	View include;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置Window显示的View
		setContentView(R.layout.seller_byid);

		TextView head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("商家");
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String,Object>();
	    listid = new ArrayList<String>();
        include = findViewById(R.id.include_layout);
		init();
		
		Intent intent=getIntent(); //获取上一个Activity传来的se_id
		String _id=intent.getExtras().getString("se_id");
		// The same parameter map serves both service calls below.
		paramMap.put("se_id", _id);
		new Thread(){
			public void run(){
				   String beanJson = wsh.connWebService("GetSellerByIdForApp",paramMap); 
				   //连接第二个WEB服务 
				   String specialityJson = wsh.connWebService("GetSellerByIdForSpecialityApp", paramMap); 	
				   System.out.println("-----------------"+specialityJson);
				   // A call that failed returns null: the screen says so and closes.
				   if (beanJson == null || specialityJson == null) {
					   CommonMethod.failAndFinish(SellerById.this);
					   return;
				   }
				   Message msg = new Message();
				   Bundle bdl=new Bundle();
				   // The speciality JSON travels in the bundle, while obj carries the parsed
				   // seller map, so one message holds both answers.
				   bdl.putString("getbdl", specialityJson);
				   msg.setData(bdl);
				   msg.obj=jh.parseBeanToMap(beanJson);
				   msg.what = 0x123;
				   handler.sendMessage(msg);
			}			
		}.start();	
		
		Timer timer = new Timer();
		//3秒后隐藏加载布局
		timer.schedule(new TimerTask() {
			// run是任务执行体
			@Override
			public void run() {
				Message msg = new Message();
				msg.what =0x123 ;
				timeoutHandler.sendMessage(msg);	
			}
		},3000);
		
	}
	Handler handler = new Handler() {		
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				Map<String,Object> map = new HashMap<String,Object>();
			
				// Copied into a new map, which the image thread below reads for "se_imgae".
				map.putAll((Map<String, Object>)msg.obj);
				
			List<Speciality> list=jh.parseSpeciality(msg.getData().getString("getbdl"));
			// 创建一个集合，保存每条ListView要呈现的展示项
			listid = new ArrayList<String>();
			// With no specialities no adapter or click listener is set, and the list stays empty.
			if(list.size()!=0){
				List<String> listname = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					listid.add(list.get(i).getS_id());
					listname.add(list.get(i).getS_name());}
				ArrayAdapter<String> aa =new ArrayAdapter<String>(
						SellerById.this,R.layout.arraylist_item, listname); 
				lv.setAdapter(aa);
		 		lv.setOnItemClickListener(new MyItemClickListener());
			}
					
			// Each of these keys must be present with a non-null value, or toString throws before
			// the image is fetched.
			se_name.setText(map.get("se_name").toString());
			se_address.setText(map.get("se_address").toString());
			se_phone.setText(map.get("se_phone").toString());
			phoneNum = map.get("se_phone").toString();				
			
			// Network access cannot run on the main thread, so the image download gets its own
			// thread.
			new Thread() {
				@Override
				public void run() {
					URL myUrl = null;
					try {
						myUrl = new URL(jh.parseImageUrl(map.get("se_imgae")
								.toString()));
						URLConnection uConn = myUrl.openConnection();
						InputStream in = uConn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						// The bitmap field is set before the message is sent, so imageHandler always
						// sees the decoded image.
						imageHandler.sendEmptyMessage(0x234);
						in.close();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
	
			super.handleMessage(msg);
			}
			
			
		}
	};
	Handler imageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x234) {
				se_image.setImageBitmap(bitmap);
	            // Only the overlay is hidden here; this screen has no separate image spinner.
	            include.setVisibility(View.INVISIBLE);//include_layout
				
				
			}
			super.handleMessage(msg);
		}
	};
	// 返回
	public void back(View v) {
		finish();
	}
	//超时后隐藏加载布局
	Handler timeoutHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Fired by the 3 s timer whether or not the image has already hidden the overlay.
			include.setVisibility(View.INVISIBLE);//include_layout
			
		}
		
	};

	/**
	 * Must run after setContentView and before handler writes to these views.
	 */
	private void init() {

		se_name = (TextView) findViewById(R.id.se_name);
		se_address = (TextView) findViewById(R.id.se_address);
		se_phone = (TextView) findViewById(R.id.se_phone);
		
		se_image = (ImageView)findViewById(R.id.se_image);
		lv = (ListView)findViewById(R.id.lv);
	
	}

	// 拨打电话的方法
	public void call(View v) {
		//用封装好的补充拨打电话的方法
	    CommonMethod cm = new CommonMethod(this);
	    cm.toCall(phoneNum);
	}
	class MyItemClickListener implements AdapterView.OnItemClickListener {	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//根据position取对应特产的id
			Intent intent=new Intent(SellerById.this,SpecialityById.class);
			Bundle data=new Bundle();		
			// The position indexes listid, which was filled in the same loop as the row names.
			data.putString("s_id", listid.get(position));
			intent.putExtras(data);
			SellerById.this.startActivity(intent);
			// This screen is closed, so backing out of the speciality screen does not return here.
			SellerById.this.finish();
		}
	}
}
