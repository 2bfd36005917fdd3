/*
 * Shows a swipeable pager for one scenic area. Page 0 is the navigation map from the
 * "t_navigation" extra, and each later page is a small attraction returned by a web-service call
 * keyed on the "t_id" extra. onCreate starts that call on a worker thread, and handler then fills
 * the parallel imageUrl and items lists and attaches the adapter and page listener. Tapping a
 * page's play button asks a second service for that attraction's audio on another thread;
 * audioHandler builds the URL, plays it through the single player field and passes the same URL to
 * DownLoadService.
 */
package com.torterel.thirdlevelactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torterel.cjy.R;
import com.torterel.entity.SmallTouristAttraction;
import com.torterel.util.BaseActivity;
import com.torterel.util.CommonMethod;
import com.torterel.util.DownLoadService;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;
import com.torterel.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallTouristById extends BaseActivity {

	/**
	 * 音频资源基本URL
	 */
	private static final String AUDIOURL = WebServiceHelper.appURL+"Image/Frequency/";
	/**
	 * initPlayer creates a new instance for each playback; playerStop releases it without setting
	 * the field to null, so later null checks still see the released instance, and the exceptions
	 * it then throws are caught inside playerStop.
	 */
	private MediaPlayer player;
	/**
	 * 播放按钮
	 */
	private Button st_play;
	/**
	 * 小景点Id
	 */
	private String _id;
	/**
	 * 网络连接服务对象
	 */
	private WebServiceHelper wsh;
	/**
	 * 解析JSON对象
	 */
	private JSONHelper jh;
	/**
	 * Intent对象
	 */
	private Intent mIntent;
	/**
	 * Bundle对象
	 */
	private Bundle mBundle;
	/**
	 * 弹出窗口所依附的LinearLayout
	 */
	private LinearLayout stbp_layout;
	/**
	 * 音频路径
	 */
	private String audioPath;
	/**
	 * 景区导览路径
	 */
	private String _navURL;
	/**
	 * 图片url列表
	 */
	private List<String> imageUrl = new ArrayList<String>();
	/**
	 * viewpager里的内容
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	int position;
	/**
	 * 加载图片类DisplayImageOption对象
	 */
	DisplayImageOptions options;
	/**
	 * 显示图片的ViewPager
	 */
	MyViewPager pager;

	/**
	 * A missing extras bundle or a missing "t_navigation" or "t_id" key makes the toString calls
	 * throw; the outer catch shows a toast and closes the screen.
	 */
	protected void onCreate(Bundle bundle) {
		try {
			super.onCreate(bundle);
			// 不显示程序的标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.smalltourist_bypager);
			((TextView) findViewById(R.id.head_text)).setText("小景点一览");
			// Empty URIs show ic_empty and failed loads show ic_error. RGB_565 stores 2 bytes per
			// pixel instead of the 4 of ARGB_8888, and new images fade in over 300 ms.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading()
					.cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			stbp_layout = (LinearLayout) findViewById(R.id.stbp_layout);
			Intent intent = getIntent();
			// _navURL is read before the request starts so that addNav has it when the response
			// arrives.
			_navURL = intent.getExtras().get("t_navigation").toString();
			wsh = new WebServiceHelper();
			jh = new JSONHelper();
			pager = (MyViewPager) findViewById(R.id.pager);
			Map<String, Object> paramMap = getParams(intent.getExtras().get("t_id").toString());
			// This try only covers starting the thread; a failed request shows up later as a null
			// message in handler, not as an exception here.
			try {
				webServiceConnection(paramMap);
			} catch (Exception e) {
				Toast.makeText(SmallTouristById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				SmallTouristById.this.finish();
			}
		} catch (Exception e) {
			Toast.makeText(SmallTouristById.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			SmallTouristById.this.finish();
		}
	}

	/**
	 * Only the first argument is used. It is sent under the key "t_id" by both the list request
	 * and the audio request, and a call with no arguments throws ArrayIndexOutOfBoundsException.
	 */
	private Map<String, Object> getParams(String... strings) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("t_id", strings[0]);
		return params;
	}

	/**
	 * The response string is posted to handler with what 0x123. handler does not check what, so
	 * any message it receives is treated as this result.
	 */
	private void webServiceConnection(final Map<String, Object> params) {
		new Thread() {
			public void run() {
				String jsondata = wsh
						.connWebService(
								WebServiceMethodName.SmallTouristAttractionGetListByt_idForApp
										.toString(), params);
				Message msg = new Message();
				msg.obj = jsondata;
				msg.what = 0x123;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A call that failed returns null: the screen says so and closes.
			if (msg.obj == null) {
				Toast.makeText(SmallTouristById.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				SmallTouristById.this.finish();
				return;
			}
			// addNav runs first while both lists are still empty. The map therefore sits at index
			// 0, and attraction i of the response lands at index i + 1 in both items and imageUrl.
			addNav();
			Log.e("看看是什么", (String) msg.obj);
			addList(jh.parseSmallTourist((String) msg.obj));
			Log.e("解析后数据", jh.parseSmallTourist((String) msg.obj).toString());
			// The adapter holds the imageUrl list itself. getCount uses its size, and
			// instantiateItem reads items at the same index, so the two lists must stay the same
			// length and order.
			pager.setAdapter(new ImagePagerAdapter(imageUrl));
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					System.out.println("item:" + pager.getCurrentItem());
					// On page 0, _id keeps its previous value; that page's play button is
					// invisible, so no audio request starts from it.
					if (pager.getCurrentItem() == 0) {
					} else {
						_id = items.get(pager.getCurrentItem()).get("st_id")
								.toString();
					}
					System.out.println("id:" + _id);
					// The play button of the page shown, found by the position tag instantiateItem set.
					st_play = (Button) pager.findViewWithTag(position).findViewById(R.id.st_play);
					// A new listener is set each time a page is selected, replacing the earlier
					// one on that button. It reads _id when clicked.
					st_play.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								Map<String, Object> params = getParams(_id);
								getFrequency(params);
							} catch (Exception e) {
								Toast.makeText(SmallTouristById.this, "获取音频失败", Toast.LENGTH_SHORT)
										.show();
								SmallTouristById.this.finish();
							}
						}
					});
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// Scroll callbacks fire repeatedly during a swipe, so playerStop can run
					// several times on the same released player.
					if (player != null) {
						playerStop();
					}
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}
	};
	/**
	 * 音频url结果Handler
	 */
	Handler audioHandler = new Handler() {
		// msg.obj is the raw service response, used as the file name under AUDIOURL; null means
		// the attraction has no audio. audioPath is set before the null check, so it can end in
		// "null", but it is only played when non-null.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0x123:
					String audioId = (String) msg.obj;
					audioPath = AUDIOURL + audioId;
					if (audioId != null) {
						initPlayer();
					} else {
						Toast.makeText(SmallTouristById.this, "此景点没有音频", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				Toast.makeText(SmallTouristById.this, "获取音频失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onPause() {
		// Each time the activity pauses, the popup is shown centred over stbp_layout before the
		// superclass pause runs.
		showCanMovePopWindow(this, stbp_layout);
		super.onPause();
	}

	/**
	 * 提示用户的popupwindow
	 */
	public void showCanMovePopWindow(final Context context, View parent) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int scrWidth = dm.widthPixels;
		int scrHeight = dm.heightPixels;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = layoutInflater.inflate(R.layout.cl_popupwin, null,
				false);
		// The fourth argument true makes the 300 by 300 pixel popup focusable, so it takes touch
		// and key input while shown.
		final PopupWindow popWindow = new PopupWindow(vPopWindow, 300, 300,
				true);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void showTheLastPopWindow() {
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 添加导览图
	 */
	private void addNav() {
		imageUrl.add(_navURL);
		Map<String, Object> nav = new HashMap<String, Object>();
		// No shown code reads this fixed st_id, because onPageSelected only reads st_id for pages
		// after 0.
		nav.put("st_id", "aaaaaaaa");
		nav.put("st_name", "景区导览图");
		nav.put("st_introduce", "");
		items.add(nav);
	}

	/**
	 * 向viewpager里填充在数据
	 * 
	 * @param list
	 */
	private void addList(List<SmallTouristAttraction> list) {
		// Each attraction adds one item and one image URL in the same iteration, which keeps the
		// lists aligned. An empty list leaves only the navigation page.
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("st_id", list.get(i).getSt_id());
			item.put("st_name", list.get(i).getSt_name());
			item.put("st_introduce", list.get(i).getSt_introduce());
			items.add(item);
			imageUrl.add(jh.parseImageUrl(list.get(i).getSt_image()));
		}
	}

	/**
	 * 根据景点Id获取音频路径
	 * 
	 * @param id
	 */
	public void initPath(final String id) {
		// This uses the literal service name "GetFrequencyByTid", while getFrequency uses the enum
		// constant. Both post what 0x123 with the raw response to audioHandler.
		new Thread() {
			public void run() {
				// Looper.prepare lets the Toast in the catch be created on this worker thread.
				// Looper.loop then runs until the toast has had its time.
				Looper.prepare();
				try {
					System.out.println("inid:" + id);
					Map<String, Object> params = getParams(id);
					String jsondata = new WebServiceHelper().connWebService(
							"GetFrequencyByTid", params);
					System.out.println(jsondata);
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = jsondata;
					audioHandler.sendMessage(msg);
				} catch (Exception e) {
					Toast.makeText(SmallTouristById.this, "获取音频失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 获取景点音频路径
	 * 
	 * @param params
	 */
	private void getFrequency(final Map<String, Object> params) {
		new Thread() {
			public void run() {
				// This uses the same Looper setup as initPath, so the thread ends its Looper.loop
				// a while after posting its result.
				Looper.prepare();
				WebServiceHelper wsh = new WebServiceHelper();
				String jsondata = wsh
						.connWebService(
								WebServiceMethodName.GetFrequencyByTid
										.toString(), params);
				Message msg = new Message();
				msg.what = 0x123;
				msg.obj = jsondata;
				audioHandler.sendMessage(msg);
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 播放音频文件
	 */
	public void play(View v) {
		try {
			// The try only covers starting the thread; errors inside it are handled by initPath's
			// own catch.
			initPath(_id);
		} catch (Exception e) {
			Toast.makeText(SmallTouristById.this, "获取音频失败", Toast.LENGTH_SHORT).show();
			SmallTouristById.this.finish();
		}
	}

	/**
	 * 初始化多媒体播放器
	 */
	public void getAddress() {
		// This builds the URL directly from _id plus ".ogg", without asking the audio service. For
		// example, an _id of "12" gives AUDIOURL + "12.ogg".
		audioPath = AUDIOURL + _id + ".ogg";
		initPlayer();
	}

	private void initPlayer() {
		// The player of an earlier tap is stopped and released before the new one plays.
		if (player != null) {
			playerStop();
		}
		// A new MediaPlayer starts in the idle state, which is the state setDataSource in
		// playerStart requires.
		player = new MediaPlayer();
		try {
			playerStart();
		} catch (Exception e) {
			Toast.makeText(SmallTouristById.this, "获取音频失败", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases any player so audio does not continue after the screen is gone.
		if (player != null) {
			playerStop();
		}
	}

	/**
	 * 播放音频
	 */
	public void playerStart() {
		try {
			// A new or idle player refuses stop(); only one that plays is stopped.
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			// prepare is synchronous and blocks the calling thread until the stream can play. Here
			// that is the main thread, because audioHandler calls initPlayer.
			player.setDataSource(audioPath);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(this, "未发现音频文件", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		// DownLoadService is started with audioPath even when playback threw, since the catch does not
		// return.
		mIntent = new Intent(getApplicationContext(), DownLoadService.class);
		mBundle = new Bundle();
		mBundle.putString("downloadUrl", audioPath);
		mIntent.putExtras(mBundle);
		startService(mIntent);
	}

	public void playerStop() {
		try {
			// After release the instance cannot be reused; initPlayer creates a new one.
			player.stop();
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One page per URL in images. Each page's texts come from items at the same index, and each
	 * page's image is loaded asynchronously while a spinner is shown.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private List<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(List<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.smalltourist_item,
					view, false);
			final ImageView st_image = (ImageView) imageLayout
					.findViewById(R.id.st_image);
			// INVISIBLE hides the navigation page's play button but keeps its space in the layout.
			if (position == 0) {
				((Button) imageLayout.findViewById(R.id.st_play))
						.setVisibility(View.INVISIBLE);
			}
			TextView st_name = (TextView) imageLayout
					.findViewById(R.id.st_name);
			TextView st_introduce = (TextView) imageLayout
					.findViewById(R.id.st_introduce);
			// The tag is the page index, which onPageSelected uses to find this page's play
			// button.
			imageLayout.setTag(position);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// The listener callbacks only switch the spinner; the failure callback also shows a
			// toast with a message matched to the failure type.
			imageLoader.displayImage(images.get(position), st_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							Toast.makeText(SmallTouristById.this, message, Toast.LENGTH_SHORT)
									.show();
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
			st_name.setText(items.get(position).get("st_name").toString());
			st_introduce.setText(items.get(position).get("st_introduce")
					.toString());
			((ViewPager) view).addView(imageLayout, 0);
			System.out.println("inflate---");
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so a page matches
			// only its own view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state, and restoreState ignores what it is
			// given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}
}
