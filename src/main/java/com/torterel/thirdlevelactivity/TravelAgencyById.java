/*
 * Shows one travel agency's details and its list of classic lines, for the "ta_id" extra passed in
 * the launching intent. onCreate starts a background thread that calls two web service methods and
 * sends both JSON strings to handler in one message. handler parses them, fills the text views,
 * builds the expandable line rows and an adapter, then starts a second thread for the agency
 * image, which imageHandler displays. The loading overlay in include is hidden by imageHandler
 * when the image arrives, or by timeoutHandler three seconds after loading starts. Each line row
 * expands on click, and the first time it opens it fills in the price, the HTML description and an
 * image fetched on its own thread.
 */
package com.torterel.thirdlevelactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.ClassicLines;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TravelAgencyById extends FinalActivity{
	/**
	 * Written by the agency-image thread and read by imageHandler on the main thread, which runs
	 * only after that thread sends 0x234.
	 */
	private Bitmap bitmap;
	@ViewInject(id=R.id.headcontent)LinearLayout headcontent;
	@ViewInject(id=R.id.rl_layout)RelativeLayout rl;
	@ViewInject(id=R.id.load_layout)RelativeLayout load_layout;
	@ViewInject(id=R.id.cl_layout)LinearLayout cl_layout;
	@ViewInject(id=R.id.head_text)TextView head_text;
	@ViewInject(id=R.id.ta_name)TextView ta_name;
	@ViewInject(id=R.id.ta_phone)TextView ta_phone;
	@ViewInject(id=R.id.ta_address)TextView ta_address;
	@ViewInject(id=R.id.ta_message)TextView ta_message;
	@ViewInject(id=R.id.ta_image)ImageView ta_image;
	@ViewInject(id=R.id.image_pg)ProgressBar image_pg;
	/**
	 * Loading overlay found in onCreate. Both timeoutHandler and imageHandler only set it
	 * INVISIBLE, so whichever runs second changes nothing.
	 */
	View include;
	private JSONHelper jh;
	private WebServiceHelper wsh;
	/**
	 * Both maps carry the same intent id, under "ta_id" for the agency call and under "JsonTa_id"
	 * (paramMap2) for the classic-lines call.
	 */
	private Map<String,Object> paramMap;
	private Map<String,Object> paramMap2;
	private List<ClassicLines> list ;
	private SimpleAdapter sa;
	/**
	 * Set in handler from the agency JSON and dialled by call(); it stays null until handler has
	 * run.
	 */
	private String phoneNum;
	/**
	 * Built on the main thread, so handleMessage runs there even though the Timer thread sends the
	 * message. It hides the overlay whether or not the data has arrived.
	 */
	Handler timeoutHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			include.setVisibility(View.INVISIBLE);
		}
	};

	 Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0x123 is the code sent by the loader thread in onCreate. msg.obj holds the agency JSON
			// and the "getbdl" bundle entry holds the classic-lines JSON.
			if(msg.what == 0x123)
			{
					try {
						// list feeds both drawClassicLinesList and the popup adapter. If parsing
						// throws, the catch shows a toast and calls finish(), but handleMessage
						// still goes on to the agency part below.
						list = jh.parseClassicLines(msg.getData().getString("getbdl"));
						drawClassicLinesList();
						// The adapter is built only when at least one line exists, so sa stays
						// null for an empty list. For example, two lines priced 1280 and 999 give
						// rows showing "1280￥" and "999￥".
						if(list.size() != 0)
						{
				         	List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
				        	 for ( int i = 0 ; i< list.size(); i++)
				        	 {
				        		 Map< String, Object> mapItem = new HashMap<String, Object>();
								 mapItem.put( "cl_name" ,list.get(i).getG_name());
								 mapItem.put( "cl_price" ,list.get(i).getG_price()+"￥" );
				        		 listMap.add(mapItem);
				        	 }
				        	 sa = 
								 new SimpleAdapter( TravelAgencyById.this,listMap,R.layout.classiclines_item,
								 new String[] { "cl_name" ,"cl_price"},new int[] {R.id.cl_name,R.id.cl_price});
						}
					} catch (Exception e) {
						e.printStackTrace();
					     Toast.makeText(TravelAgencyById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					     TravelAgencyById.this.finish();
					}
					 final Map<String,Object> map = new HashMap<String,Object>();
					 try {
						// Copied into a final map so the image thread below can read "ta_image". A
						// missing key makes toString() throw NullPointerException, which the catch
						// turns into a toast and finish().
						map.putAll(jh.parseBeanToMap((String)msg.obj));
					     ta_name.setText(map.get("ta_name").toString());
					     ta_phone.setText(map.get("ta_phone").toString());
					     phoneNum = map.get("ta_phone").toString();
					     ta_address.setText(map.get("ta_address").toString());
					     ta_message.setText(map.get("ta_message").toString());
					     System.out.println(jh.parseImageUrl(map.get("ta_image").toString()));
					} catch (Exception e) {
					     Toast.makeText(TravelAgencyById.this, "网络连接失败",Toast.LENGTH_SHORT).show();
					     e.printStackTrace();
					     TravelAgencyById.this.finish();
					}
					   // Downloads the agency image off the main thread. It stores the result in
					   // the bitmap field and then sends 0x234 so that imageHandler shows it on the main
					   // thread.
					   new Thread(){
						   public void run() {
							   try {
								URL myUrl = new URL(jh.parseImageUrl(map.get("ta_image").toString()));
								URLConnection uConn = myUrl.openConnection();
								InputStream in = uConn.getInputStream();
								 bitmap = BitmapFactory.decodeStream(in);
								 imageHandler.sendEmptyMessage(0x234);
								 in.close();
								 } catch (Exception e) {
									e.printStackTrace();
									// Toast needs a Looper thread, so the failure message is
									// posted to the main thread. The progress bar then stays
									// visible, and the overlay is left to timeoutHandler.
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(TravelAgencyById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
										}
									});
								}	
						   }
					   }.start();
			}
		}
	};
	/**
	 * Runs on the main thread. On 0x234 it shows the downloaded image and hides both the progress
	 * bar and the overlay.
	 */
	Handler imageHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0x234)
			{
				ta_image.setImageBitmap(bitmap);
				image_pg.setVisibility(View.INVISIBLE);
				include.setVisibility(View.INVISIBLE);
			}		
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travelagency_byid);
		int height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// The header takes one third of the screen height. On a 1920-pixel-tall display that is
		// 640 pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/3);
		headcontent.setLayoutParams(layoutParams);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String,Object>();
		paramMap2 = new HashMap<String,Object>();
		head_text.setText("旅行社");
		include = this.findViewById(R.id.include_layout);
		Intent intent = getIntent();
		// The launching intent must carry a "ta_id" string extra. With no extras at all,
		// getExtras() returns null and this line throws.
		String _id = intent.getExtras().getString("ta_id");
		System.out.println(_id);
		include = this.findViewById(R.id.include_layout);
		paramMap.put("ta_id", _id);
	    paramMap2.put("JsonTa_id",_id);
		// When checkNet fails, neither thread nor timer starts, so the overlay stays visible and
		// the fields stay empty.
		if(JSONHelper.checkNet(TravelAgencyById.this))
			{
			 new Thread(){
					@Override
					public void run() {
						// Prepares a Looper so that the Toast in the catch block can be created on
						// this worker thread.
						Looper.prepare(); 
						try {
							 // The two calls run one after the other. If either throws, no 0x123
							 // message is sent and handler never fills the screen.
							 String taJson = wsh.connWebService("GetTravelAgencyByIdForAPP",paramMap);
							 String classicJson = wsh.connWebService("ClassicLinesGetListForAppById",paramMap2);
							 Message msg = new Message();
							 Bundle bdl = new Bundle();
							 bdl.putString("getbdl",classicJson);
							 msg.setData(bdl);
						     msg.obj = taJson;
						     msg.what = 0x123;
						     handler.sendMessage(msg);
						} catch (Exception e) {
						     Toast.makeText(TravelAgencyById.this, "网络连接失败",Toast.LENGTH_SHORT).show();
						     TravelAgencyById.this.finish();
						}			
						}	 
					}.start();
					// Both the loader thread and this timer start only when checkNet passes.
					// timeoutHandler ignores msg.what.
					Timer timer = new Timer();
					// Fires once after 3000 ms on the Timer's own thread.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 0x123;
							timeoutHandler.sendMessage(msg);
						}
					}, 3000);
			}
	}
	public void back(View v)
	{
    	finish();
	}
	/**
	 * For each line, inflates a clickable header row and a hidden detail row and appends both to
	 * cl_layout. Its children therefore alternate header, detail. With three lines, headers 0 and
	 * 1 get the list_item_3 frame and header 2 gets the list_item_4 frame. Each call appends again
	 * rather than replacing.
	 */
	private void drawClassicLinesList()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		for (int i = 0; i < list.size(); i++) {
			final View layout = inflater.inflate(R.layout.super_cl_ll, null);
			layout.setClickable(true);
			if(i == list.size()-1)
			{
				layout.setBackgroundResource(R.drawable.list_item_4_frame_new);
			}else
			{
				layout.setBackgroundResource(R.drawable.list_item_3_frame_new);
			}
			TextView cl_name = (TextView)layout.findViewById(R.id.cl_name);
			final ClassicLines cl = list.get(i);
			cl_name.setText(cl.getG_name().trim());
			cl_layout.addView(layout);
		    final View underlayout = inflater.inflate(R.layout.under_cl_ll, null);
		    underlayout.setVisibility(View.GONE);
		    final TextView cl_price = (TextView)underlayout.findViewById(R.id.cl_price);
		    final WebView cl_message = (WebView) underlayout.findViewById(R.id.cl_message);
		    final ImageView cl_image = (ImageView) underlayout.findViewById(R.id.cl_image);
		    cl_layout.addView(underlayout);
		    	layout.setOnClickListener(new View.OnClickListener() {
				// Each row's listener keeps its own state. open toggles the detail row, and
				// isFirst makes the price, the HTML and the image load only on the first opening.
				boolean open = false;
				boolean isFirst = true;
				@Override
				public void onClick(View v) {
					if(!open)
					{
						underlayout.setVisibility(View.VISIBLE);
						open = true;
						if(isFirst)
						{
							isFirst = false;
							cl_price.setText( "价格：" + cl.getG_price() +"元");
							cl_message.getSettings().setDefaultTextEncodingName("utf-8");
							// The base URL is null, so relative links in the HTML resolve only
							// after dataProcess has rewritten them.
							cl_message.loadDataWithBaseURL(null, dataProcess(cl.getG_message().trim()), "text/html", "utf-8", null);
					        // Created inside onClick on the main thread, so setImageBitmap runs
					        // there when the worker thread posts the bitmap.
					        final Handler climgHandler = new Handler()
					        {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if(msg.what == 0x234)
									{
										cl_image.setImageBitmap((Bitmap) msg.obj);
									}
								}
					        };
					        new Thread(){
					        	public void run() {
					        		// The thread prepares a Looper so the failure Toast can be
					        		// created here, and enters Looper.loop() at the end after
					        		// calling CommonMethod.quitLooperAfterToast.
					        		Looper.prepare();
									try {
										URL myUrl = new URL(jh.parseImageUrl(cl.getG_image()));
										URLConnection uConn = myUrl.openConnection();
										InputStream in = uConn.getInputStream();
										Bitmap bitmap = BitmapFactory.decodeStream(in);
										Message msg = new Message();
										msg.obj = bitmap;
										msg.what = 0x234;
										climgHandler.sendMessage(msg);
										 in.close();
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(TravelAgencyById.this,  "网络连接失败", Toast.LENGTH_SHORT).show();
									}						
									CommonMethod.quitLooperAfterToast();
									Looper.loop();
					        	}		        	
					        }.start();
						}						
					}else
					{
						underlayout.setVisibility(View.GONE);
						open = false;
					}		
				}
		    });	
		}
	}
	/**
	 * Replaces every "..", not only those in paths, with appURL, and makes each .jpg image full
	 * width. For example, src="../a.jpg" becomes src="<appURL>/a.jpg"
	 * style="width:100%;height:auto".
	 */
	private String dataProcess(String html)
	{
		return html.replace("..", WebServiceHelper.appURL)
				  .replace(".jpg\"", ".jpg\" style=\"width:100%;height:auto\" ");
	}
    /**
     * Shows a full-screen modal popup that lists sa. The cancel button dismisses it, and tapping
     * an item opens that line's detail screen.
     */
    private void showPopWindow(Context context, View parent) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopWindow = inflater.inflate(R.layout.cl_popupwin, null, false);
        final PopupWindow popWindow = new PopupWindow(vPopWindow,width ,height ,true);
        Button cancleButton = (Button) vPopWindow.findViewById(R.id.button2);
        ListView cl_list = (ListView)vPopWindow.findViewById(R.id.cl_list);
        cl_list.setAdapter(sa);
        cl_list.setOnItemClickListener(
        		new MyItemClickListener()
        		);
        cancleButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                  popWindow.dismiss();
             }
        });
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
       }
       class MyItemClickListener implements AdapterView.OnItemClickListener 
       { 
           @Override 
           public void onItemClick(AdapterView<?> parent, View view, int position,  long id) { 
        	   // position indexes list directly, because listMap was built from list in the same
        	   // order.
        	   String _id =    list.get(position).getG_id();
               Intent intent = new Intent(TravelAgencyById.this, ClassicLinesById.class) ;
               Bundle bdl = new Bundle();
               bdl.putString("cl_id", _id);
               intent .putExtras(bdl);
               startActivity(intent);
           } 
       }
	/**
	 * Handles both the call button and the buy button by view id. Only R.id.call acts, dialling
	 * phoneNum through CommonMethod.toCall, while bay_but shows a not-yet-available toast.
	 */
	public void call(View v)
	{
		switch (v.getId()) {
		case R.id.call:
			CommonMethod cm = new CommonMethod(this);
			cm.toCall(phoneNum);
			break;
		case R.id.bay_but:
			Toast.makeText(TravelAgencyById.this, "功能暂未开启，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}	
}
