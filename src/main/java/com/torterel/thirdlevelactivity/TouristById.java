/*
 * Activity that shows one scenic spot: it reads the spot id from the launching intent and fetches
 * the spot's details from a web service on a worker thread. handler then fills the text views,
 * hides the loading overlay and starts a second worker that downloads the preview image for
 * imageHandler to display. The play button asks the service for the spot's audio file name;
 * audioHandler turns that into a URL and starts a MediaPlayer. onPause and onDestroy stop and
 * release the player. _id, bitmap and player are shared between these steps.
 */
package com.torterel.thirdlevelactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.firstactivity.MyActivity;
import com.torterel.util.CommonMethod;
import com.torterel.util.DownLoadService;
import com.torterel.util.ImageProcess;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 展示景点的特定信息
 */
public class TouristById extends MyActivity {

	// layout中的layout
	View include;

	/**
	 * Base URL for audio. audioHandler appends the file name returned by the service, so a reply
	 * of "x.mp3" gives AUDIOURL + "x.mp3"; getAddress appends the id plus ".mp3" instead.
	 */
	private static final String AUDIOURL = WebServiceHelper.appURL + "Image/Frequency/";

	// 景点名称
	private TextView t_name;

	// 景点地址
	private TextView t_address;

	// 景点预览图
	private ImageView t_image;

	// 小图
	String _navURL;

	// 大图
	String _navURLBig;

	// 电话
	private TextView t_phone;

	// 上一个界面传入的景点id
	private String _id;

	// 解析JSON
	private JSONHelper jh;

	private WebServiceHelper wsh;

	private Map<String, Object> paramMap;

	private Bitmap bitmap;

	// 景点介绍
	private TextView t_introduce;

	// 景点门票
	private TextView t_price;

	// 景点开放季节
	private TextView t_season;

	// 景点开放时间
	private TextView t_openTime;

	// 加载图片
	private ProgressBar image_pg;

	// 语音解说
	private MediaPlayer player;

	/**
	 * Full audio URL, used both as the player's data source and as the "downloadUrl" extra for
	 * DownLoadService.
	 */
	private String audioPath;

	/**
	 * Set true by imageHandler once the preview image has been placed in t_image.
	 */
	private boolean isOver = false;

	private boolean isStart = false;

	/**
	 * Set only by playerPause, and only when pause() did not throw.
	 */
	private boolean isPaused = false;
	@ViewInject(id = R.id.headcontent)
	LinearLayout headcontent;
	@ViewInject(id = R.id.head_text)
	TextView head_text;

	private Intent mIntent;

	private Bundle mBundle;

	// 右边按钮
	private LinearLayout right_ll;

	@ViewInject(id = R.id.load_layout)
	RelativeLayout load_layout;

	ImageView point1, point2, point3;
	ImageView[] points = { point1, point2, point3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With the layout set, the header is given a third of the display height; on a 1920 px
		// display that is 640 px.
		setContentView(R.layout.tourist_byid);
		// 拿到屏幕高
		int height = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		// 指定高
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, height / 3);
		// 给headcontent指定高
		headcontent.setLayoutParams(layoutParams);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String, Object>();
		head_text.setText("景点");
		// Loading overlay, hidden once the spot details have been shown.
		include = findViewById(R.id.include_layout);
		init();
		_id = getDataFromIntent();
		paramMap = getParams(_id);
		// Without a network connection no request is made and the overlay stays up.
		if (JSONHelper.checkNet(TouristById.this)) {
			try {
				webServiceConnection(paramMap);
			} catch (Exception e) {
				Toast.makeText(TouristById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				finish();
			}
		}
	}

	// 接收上一个intent传来的景点id
	private String getDataFromIntent() {
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, and this line then throws; a
		// missing "t_id" key returns null.
		return intent.getExtras().getString("t_id");
	}

	// 把景点id整理成调用接口的参数Map
	private Map<String, Object> getParams(String... strings) {
		// Only the first argument is used: getParams("12") gives {t_id=12}.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("t_id", strings[0]);
		return params;
	}

	private void webServiceConnection(final Map<String, Object> params) {
		// The web service call blocks, so it runs off the main thread. The result comes back
		// through handler with tag 0x123.
		new Thread() {
			public void run() {
				String json = wsh.connWebService(
						WebServiceMethodName.TouristAttractionGetModelForApp
								.toString(), params);
				Message msg = new Message();
				msg.obj = json;
				msg.what = 0x123;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x123) {
				// A call that failed returns null: the screen says so and closes.
				if (msg.obj == null) {
					Toast.makeText(TouristById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				// If parsing yields null, nothing is shown and the overlay stays visible.
				Map<String, Object> map = jh.parseObjectToMap((String) msg.obj);
				if (map != null) {
					showData(map);
					include.setVisibility(View.INVISIBLE);
					// The image download starts only after the text fields are filled, using the
					// URL parsed from "t_image".
					getImageFromNet(jh.parseImageUrl(map.get("t_image")
							.toString()));
				}
			}
		}
	};

	public void back(View v) {
		finish();
	}

	public void pay(View v) {
		Toast.makeText(TouristById.this, "订票功能暂未开启，敬请期待！", Toast.LENGTH_SHORT)
				.show();
		// The toast is shown and Booking is still opened.
		Intent intent = new Intent(this, Booking.class);
		startActivity(intent);
	}

	private void postMsg() {
	}

	public void play(View v) {
		// Releases any earlier player before asking for the audio name. initPlayer then builds a
		// fresh one, so only one player exists at a time.
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		try {
			// initPath returns at once; playback starts later, when audioHandler receives the
			// reply.
			initPath(_id);
		} catch (Exception e) {
			Toast.makeText(TouristById.this, "获取音频失败", Toast.LENGTH_SHORT)
					.show();
			finish();
		}

	}

	// 多图
	public void smalltourist(View v) {
		Intent intent = new Intent(TouristById.this, SmallTouristById.class);
		Bundle bdl = new Bundle();
		bdl.putString("t_id", _id);
		// These URLs are set by showData, so they are null if the details have not arrived yet.
		bdl.putString("t_navigation", _navURL);
		bdl.putString("t_navbig", _navURLBig);
		intent.putExtras(bdl);
		startActivity(intent);
	}

	private void init() {
		t_name = (TextView) findViewById(R.id.t_name);
		t_address = (TextView) findViewById(R.id.t_address);
		t_price = (TextView) findViewById(R.id.t_price);
		t_season = (TextView) findViewById(R.id.t_season);
		t_phone = (TextView) findViewById(R.id.t_phone);
		t_openTime = (TextView) findViewById(R.id.t_openTime);
		t_introduce = (TextView) findViewById(R.id.t_introduce);
		t_image = (ImageView) findViewById(R.id.image);
		image_pg = (ProgressBar) findViewById(R.id.image_pg);
		right_ll = (LinearLayout) findViewById(R.id.right_btn);
	}

	private void getImageFromNet(final String url) {
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the calling thread. Looper.loop then runs until the
				// toast has had its time, and the thread ends.
				Looper.prepare();
				try {
					URL myUrl = new URL(url);
					URLConnection uConn = myUrl.openConnection();
					InputStream in = uConn.getInputStream();
					// decodeStream returns null for data it cannot decode, and the message is
					// still sent with that null bitmap.
					bitmap = BitmapFactory.decodeStream(in);
					// The bitmap field is written here and read by imageHandler on the main thread
					// after this message.
					imageHandler.sendEmptyMessage(0x234);
					in.close();
				} catch (MalformedURLException e) {
					Toast.makeText(TouristById.this, "网络连接错误", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				} catch (IOException e) {
					Toast.makeText(TouristById.this, "网络连接错误", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				} catch (OutOfMemoryError oome) {
					oome.printStackTrace();
					Toast.makeText(TouristById.this, "资源加载失败", Toast.LENGTH_SHORT)
							.show();
					// The OutOfMemoryError branch also closes the activity, unlike the network
					// error branches.
					finish();
				} catch (Exception e) {
					Toast.makeText(TouristById.this, "网络连接错误", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
	}

	Handler imageHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x234) {
				ImageProcess.customSetBackgroundImageNew(getResources(), bitmap,
						t_image);
				isOver = true;
				// After the image is shown, the spinner is hidden and the right-hand button is
				// revealed.
				image_pg.setVisibility(View.INVISIBLE);
				right_ll.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};

	private void showData(Map<String, Object> datamap) {
		// The server's t_id replaces the intent's value, and play and smalltourist use it from
		// then on. Every key read here must be present, because get returns null and toString then
		// throws.
		_id = datamap.get("t_id").toString();
		t_name.setText(datamap.get("t_name").toString());
		t_address.setText(datamap.get("t_address").toString());
		t_introduce.setText(datamap.get("t_introduce").toString());
		t_price.setText(datamap.get("t_price").toString() + "元");
		t_season.setText(datamap.get("t_season").toString());
		t_phone.setText(datamap.get("t_phone").toString());
		t_openTime.setText(datamap.get("t_openTime").toString());
		_navURL = jh.parseImageUrl(datamap.get("t_SmallNavigation")
				.toString());
		_navURLBig = jh
				.parseImageUrl(datamap.get("t_navigation").toString());
	}

	Handler audioHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Tag 0x123 here is the audio reply. It is separate from the detail reply because a
				// different handler receives it.
				if (msg.what == 0x123) {
					String str = (String) msg.obj;
					System.out.println("str" + ":" + str);
					// The path is built before the null check, but the player is started only when
					// a name came back.
					audioPath = AUDIOURL + str;
					if (str != null) {
						initPlayer();
					} else {
						Toast.makeText(TouristById.this, "此景点没有音频",
								Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				Toast.makeText(TouristById.this, "获取音频失败", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Uses its own local map and WebServiceHelper, so it does not touch the paramMap or wsh
	 * fields.
	 */
	public void initPath(final String id) {
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("t_id", id);
					WebServiceHelper wsh = new WebServiceHelper();
					String jsondata = wsh
							.connWebService(
									WebServiceMethodName.GetFrequencyByTid
											.toString(), paramMap);
					Message msg = new Message();
					// Tagged 0x123 for audioHandler, which handles only that tag.
					msg.what = 0x123;
					msg.obj = jsondata;
					audioHandler.sendMessage(msg);
				} catch (Exception e) {
					Toast.makeText(TouristById.this, "获取音频失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			};
		}.start();
	}

	public void getAddress() {
		// For id "12" this gives AUDIOURL + "12.mp3".
		audioPath = AUDIOURL + _id + ".mp3";
		System.out.println(audioPath);
		initPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("pause");
		// playerStop releases the player and sets it to null, so after returning to the screen the
		// user must press play again to rebuild it.
		playerStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("destory");
		try {
			if (player != null) {
				player.stop();
				player.release();
			}
		} catch (Exception e) {
		}
	}

	private void initPlayer() {
		// play has already set player to null, so a new MediaPlayer is normally created here.
		if (player == null) {
			player = new MediaPlayer();
		}
		try {
			playerStart();
		} catch (Exception e) {
			Toast.makeText(TouristById.this, "获取音频失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void playerStart() {
		try {
			// A new or idle player refuses stop(); only one that plays is stopped.
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			// reset returns the player to its idle state, which setDataSource requires.
			player.reset();
			player.setDataSource(audioPath);
			// prepare is synchronous and blocks the main thread until the stream is ready.
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(TouristById.this, "未找到音频文件!", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
		// The download service is started with audioPath whether or not playback succeeded.
		mIntent = new Intent(getApplicationContext(), DownLoadService.class);
		mBundle = new Bundle();
		mBundle.putString("downloadUrl", audioPath);
		mIntent.putExtras(mBundle);
		startService(mIntent);
	}

	public void playerPause() {
		try {
			if (player != null) {
				// pause on a player that is not playing throws an IllegalStateException, which the
				// catch absorbs, leaving isPaused unchanged.
				player.pause();
				isPaused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playerStop() {
		try {
			if (player != null) {
				player.stop();
				player.release();
				// 已释放的播放器不能再用，下次播放时重新创建
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyChildClickListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Opens SmallTouristById at the tapped child. childPosition is passed as "whichItem",
			// and the id comes from paramMap, so it is the id from the intent rather than the one
			// set by showData.
			Intent smallTourist = new Intent(TouristById.this,
					SmallTouristById.class);
			Bundle smallbundle = new Bundle();
			smallbundle.putString("t_id", (String) paramMap.get("t_id"));
			smallbundle.putInt("whichItem", childPosition);
			smallTourist.putExtras(smallbundle);
			startActivity(smallTourist);
			return true;
		}
	}
}
