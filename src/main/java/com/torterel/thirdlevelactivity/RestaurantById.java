/*
 * Shows one food venue, fetched by its "f_id" extra from the GetFoodInformationByIdForAPP web
 * service. A worker thread makes the call and posts the parsed map to handler, which fills the
 * text views, keeps the phone number and id for the call and comment buttons, and starts a second
 * thread to download the image. That thread stores the bitmap in a field and signals imageHandler,
 * which shows it and hides the loading views. A 3 s timer hides the overlay through timeoutHandler
 * if the image is slow or never comes; a failed call shows a toast and closes the screen.
 */
package com.torterel.thirdlevelactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.comment.CommentListActivity;
import com.torterel.entity.Dish;
import com.torterel.firstactivity.MyActivity;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//根据ID获取餐饮信息的Activity
public class RestaurantById extends MyActivity {
	/**
	 * Loading overlay. It is hidden by whichever comes first: the 3 s timer in timeoutHandler or the
	 * image arriving in imageHandler.
	 */
	View include;
	private TextView f_name, f_address, f_phone, f_introduce,
			typeName, typeName1, head_text, f_isDiscount, f_isOnlinePay;
	private ImageView f_image;
	private Map<String, Object> paramMap;
	private Map<String, Object> paramMap2;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	/**
	 * Key under which tar_id is passed to the comment list screen.
	 */
	private String EXTRAKEY = "tar_id";
	/**
	 * Both are null until handler has filled them from the service answer, so the call and comment
	 * buttons pass null before then.
	 */
	private String tar_id, phoneNum;
	/**
	 * Dishes read by MyItemClickListener; the item at a tapped position gives the dish id.
	 */
	private List<Dish> list;
	private ListView d_list;
	private Bitmap bitmap;
	private ProgressBar image_pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.restaurant_byid);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String, Object>();
		paramMap2 = new HashMap<String, Object>();
		include = findViewById(R.id.include_layout);
		init();
		head_text.setText("酒店");
		// 获取上一个Activity的Intent
		Intent intent = getIntent();
		// The intent must carry extras with "f_id"; the same id is sent to the service as the
		// "f_id" parameter.
		String f_id = intent.getExtras().getString("f_id");

		paramMap.put("f_id", f_id);
		paramMap2.put("JsonF_id", f_id);

		Button callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonMethod cm = new CommonMethod(RestaurantById.this);
				cm.toCall(phoneNum);
			}
		});
		new Thread() {
			public void run() {
				// The worker thread gets its own Looper so the Toast in the catch block can be
				// shown from it. loop() then runs until the toast has had its time.
				Looper.prepare();
				try {
					String beanJson = wsh.connWebService(
							"GetFoodInformationByIdForAPP", paramMap);
					Message msg = new Message();
					msg.obj = jh.parseBeanToMap(beanJson);
					msg.what = 0x123;
					// Both the data and the timer messages use 0x123, but they go to different
					// handlers, so they do not clash.
					handler.sendMessage(msg);
				} catch (Exception e) {
					Toast.makeText(RestaurantById.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					// On any failure of the call or the parsing, the screen closes after the toast
					// and handler is never reached.
					RestaurantById.this.finish();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
		// Hiding the overlay twice, once by the image and once by the timer, does no harm, so both
		// may fire.
		Timer timer = new Timer();
		// 3秒后隐藏加载布局
		timer.schedule(new TimerTask() {
			// run是任务执行体
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0x123;
				timeoutHandler.sendMessage(msg); 
			}
		}, 3000);

	}

	// back键点击方法
	public void back(View v) {
		finish();
	}

	// 预定按钮
	public void pay(View v) {
		Toast.makeText(RestaurantById.this, "预订功能暂未开启,敬请期待！",
				Toast.LENGTH_LONG).show();
	}

	// 评论按钮
	public void btnCommentClick(View v) {
		Intent intent = new Intent(this, CommentListActivity.class);
		// Passes the venue id taken from the service answer, not the "f_id" extra itself.
		intent.putExtra(EXTRAKEY, tar_id);
		this.startActivity(intent);
	}

	// 拨打电话的方法
	public void call(View v) {
		// 用封装好的补充拨打电话的方法
		CommonMethod cm = new CommonMethod(this);
		cm.toCall(phoneNum);
	}

	// 附近商家功能未开发
	public void fujin(View v) {
		Toast.makeText(RestaurantById.this, "该功能暂未开启", Toast.LENGTH_LONG)
				.show();
	}

	// 超时后隐藏加载布局
	Handler timeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			include.setVisibility(View.INVISIBLE);// include_layout

		}

	};

	/**
	 * Runs on the main thread, so the views can be set here from the worker's message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x123) {
				// Declared final so the image thread below can read "f_image" from it.
				final Map<String, Object> map = new HashMap<String, Object>();
				map.putAll((Map<String, Object>) msg.obj);
				// Every key read here must be present with a non-null value, or toString throws
				// and the screen stops filling.
				f_name.setText(map.get("f_name").toString());
				f_address.setText(map.get("f_address").toString());
				f_phone.setText(map.get("f_phone").toString());
				// Kept so both call buttons can dial the number shown.
				phoneNum = map.get("f_phone").toString();
				f_introduce.setText(map.get("f_introduce").toString());
				typeName.setText(map.get("ft_typeName").toString());
				typeName1.setText(map.get("fd_typeName").toString());
				// Saved for btnCommentClick, which passes it to the comment list.
				tar_id = map.get("f_id").toString();

				// The image is fetched on a new thread because network access is not allowed on
				// the main thread. The decoded bitmap is handed over through the field and read in
				// imageHandler.
				new Thread() {
					@Override
					public void run() {
						URL myUrl = null;
						try {
							myUrl = new URL(jh.parseImageUrl(map.get("f_image")
									.toString()));
							Log.e("??????",
									myUrl.toString());
							URLConnection uConn = myUrl.openConnection();
							InputStream in = uConn.getInputStream();
							bitmap = BitmapFactory.decodeStream(in);
							// The bitmap is stored before the message is sent, so imageHandler
							// reads the decoded image; if decoding fails the field is null and the
							// view is cleared.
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
	Handler imageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x234) {
				f_image.setImageBitmap(bitmap);
				// Hides the image spinner and the loading overlay together once the picture is in
				// place.
				image_pg.setVisibility(View.INVISIBLE);
				include.setVisibility(View.INVISIBLE);// include_layout

			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Must run after setContentView and before handler fills the fields, since it looks up every
	 * view they write to.
	 */
	private void init() {
		f_image = (ImageView) findViewById(R.id.f_image);
		f_name = (TextView) findViewById(R.id.f_name);
		f_address = (TextView) findViewById(R.id.f_address);
		f_phone = (TextView) findViewById(R.id.f_phone);
		f_introduce = (TextView) findViewById(R.id.f_introduce);
		typeName = (TextView) findViewById(R.id.typeName);
		typeName1 = (TextView) findViewById(R.id.typeName1);
		head_text = (TextView) findViewById(R.id.head_text);
		image_pg = (ProgressBar) findViewById(R.id.image_pg);
	}

	// 菜品列表项点击
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position in the list is the index into list, so the two must hold the same
			// order.
			String _id = list.get(position).getD_id();
			Intent intent = new Intent(RestaurantById.this, DishById.class);
			Bundle bdl = new Bundle();
			bdl.putString("d_id", _id);
			intent.putExtras(bdl);
			RestaurantById.this.startActivity(intent);
		}
	}

}
