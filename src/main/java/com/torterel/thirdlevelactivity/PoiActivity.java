/*
 * Lists nearby places of one category around the device's location, eight per page, using the
 * Baidu location and POI search SDKs. onCreate takes the category from the "k" extra and starts a
 * one-shot location request. A network fix reaches MyLocationListener, which shows the street and
 * calls search with that point. The answer arrives in onGetPoiResult, which forwards the places to
 * handler; handler appends rows to items, the list mAdapter shows, and stops pull-to-load on a
 * short page. Pulling up fetches the next page around the same point, and picking another category
 * restarts the activity with a new "k".
 */
package com.torterel.thirdlevelactivity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.TextAndImageAdapter;
import com.torterel.util.AbsListViewBaseActivity;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//百度地图搜索POI（周边搜索 SearchNearby() ）
public class PoiActivity extends AbsListViewBaseActivity implements
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		XListView.IXListViewListener {

	// 百度地图定位和API部分成员变量
	private LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Created and started in onCreate and stopped in onDestroy, or at once when there is no
	 * network. While it runs it reports fixes to mMyLocationListener.
	 */
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public GeofenceClient mGeofenceClient;
	public Vibrator mVibrator;
	private LocationClientOption.LocationMode mLocationMode;
	/**
	 * Results of searches made through it come back to this activity's onGetPoiResult; it is
	 * destroyed in onDestroy.
	 */
	private PoiSearch mPoiSearch = null;
	private TextView head_text;
	/**
	 * Built over items, mapping the keys poiname, poiadds and poiphone to three TextViews of
	 * poi_item; created only when the network check in onCreate passes.
	 */
	TextAndImageAdapter mAdapter;

	private SuggestionSearch mSuggestionSearch = null;
	XListView mListView;
	/**
	 * Zero-based page number sent with each nearby search; goToNextPage raises it by one before
	 * searching again.
	 */
	private int load_Index = 0;
	/**
	 * Centre of the last search, kept so later pages are asked for around the same point.
	 */
	private LatLng position;
	/**
	 * Rows shown by mAdapter, one map per place; handler only appends, so each loaded page adds
	 * below the previous ones.
	 */
	private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	/**
	 * Loading frame, hidden by handler once the first page has been handled.
	 */
	private FrameLayout pg_frame;
	private List<String> imageURL = new ArrayList<String>();

	/**
	 * Search keyword; replaced in onCreate by the "k" extra when one is given.
	 */
	private String keyword = "景点";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置Window显示的View
		setContentView(R.layout.poi_acyivity);

		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		// 获得addtext组件的引用
		TextView add = (TextView) findViewById(R.id.addchece);

		// 添加监听器
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseKeyword();
			}
		});

		Intent poi_Intent = getIntent();

		// A "k" extra, as chooseKeyword passes when it restarts this screen, sets the category;
		// without it the default is kept.
		if (poi_Intent.getStringExtra("k") != null) {
			keyword = poi_Intent.getStringExtra("k");
		} else if (poi_Intent.getStringExtra("k") == null) {
			keyword = "景点";
		}

		mLocationClient = new LocationClient(getApplicationContext()); // 构造成员变量
		// 注册监听函数
		mMyLocationListener = new MyLocationListener();
		// The listener must be registered before start so the first fix is delivered to it.
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 地理围栏客户端
		mGeofenceClient = new GeofenceClient(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Service.VIBRATOR_SERVICE);

		// The options must be set before start, so that the one fix already uses gcj02 and carries
		// an address.
		initLocationOption();// 构造config
		mLocationClient.start();// 百度开始定位

		mPoiSearch = PoiSearch.newInstance(); // 这里是为了获取POI（周边搜索：）
		// The listener is attached here, before any search, because search only runs after a
		// location fix arrives.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		 // Only on this branch are the list, the adapter and mHandler created; handler and
		 // onLoadMore rely on them.
		 if (JSONHelper.checkNet(this)) {
	
		mListView = (XListView) findViewById(R.id.listView);
		mListView.setPullLoadEnable(true);
		// Only pulling up to load more is enabled; a pull-down refresh is never offered.
		mListView.setPullRefreshEnable(false);
		mAdapter = new TextAndImageAdapter(this, R.layout.poi_item, items,
				new String[] { "poiname", "poiadds", "poiphone" }, new int[] {
						R.id.poi_name, R.id.poi_address, R.id.poi_phone });
		for (Map<String, Object> map : items) {

		}

		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new MyItemClickListener());

		
		// Used by onLoadMore to delay loading the next page; created on the main thread, so its
		// runnables run there.
		mHandler = new Handler();
		
		 } else {
			// checkNet has finished the screen, which has no list to fill: locate no more.
			mLocationClient.stop();
		 }
	
	}

	private Handler mHandler;

	/**
	 * Shows the category picker and returns at once. The returned keyword is the value before any
	 * choice, because the choice is made later in the dialog callback.
	 */
	private String chooseKeyword() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 定义一个数组用于显示哪些列表项
		final String[] keywords = {"景点","酒店","酒吧","商场","影院","KTV"};
		builder.setItems(keywords, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 获得addtext组件的引用
				TextView add = (TextView) findViewById(R.id.addchece);
				// The label shows the chosen category at once, before the screen is replaced.
				add.setText(keywords[which]);
				keyword = keywords[which];
		
				switch (which) {
				case 0:
					keyword = "景点";
					
					break;
				case 1:
					keyword = "酒店";
					
					break;
				case 2:
					keyword = "酒吧";
					
					break;
				case 3:
					keyword = "商场";
					
					break;
				case 4:
					keyword = "影院";
					
					break;
				case 5:
					keyword = "KTV";
					
					break;
				default:
					break;
				}
				// Restarting with the keyword in "k" makes onCreate read it, locate again and
				// search from page 0 with an empty list; finish closes this copy.
				Intent keywordIntent = new Intent(PoiActivity.this, PoiActivity.class);
				Bundle keywordBundle = new Bundle();
				keywordBundle.putString("k", keyword);
				keywordIntent.putExtras(keywordBundle);
				PoiActivity.this.startActivity(keywordIntent);
				finish();

				Toast.makeText(PoiActivity.this, "您选择的类型：" + keywords[which], Toast.LENGTH_SHORT)
						.show();
			}

		});
		builder.show();
		return keyword;

	}

	public void back(View v) {
		finish();

	}

	private void initLocationOption() {
		LocationClientOption option = new LocationClientOption(); // 百度地图客户端的属性设置
		option.setLocationMode(mode);
		// Coordinates come back as gcj02, and the search receives them unchanged. A scan span
		// below 1000 ms asks for one fix only, so the places are searched and listed once.
		option.setCoorType("gcj02");
		// The address is needed because MyLocationListener shows city, district and street in the
		// header.
		option.setIsNeedAddress(true);
		option.setScanSpan(0);
		mLocationClient.setLocOption(option);
	}

	// 根据自己的位置用百度地图POI获取附近住宿旅游地点
	public void search(final LatLng center) {
		// Stored before the search so goToNextPage can repeat it around the same point.
		position = center;
		// The search runs on a new thread; its answer is not returned here but arrives later
		// through onGetPoiResult.
		new Thread() {
			public void run() {
				// With 8 per page, load_Index 2 asks for the third page, that is places 17 to 24.
				mPoiSearch
						.searchNearby((new PoiNearbySearchOption())
								.location(center).keyword(keyword)
								// 关键字
								.pageCapacity(8).pageNum(load_Index));
			};
		}.start();
	}

	public void goToNextPage(View v) {
		// Example: after the first page (index 0) this asks for index 1, places 9 to 16.
		load_Index++;
		search(position);
	}

	@Override
	protected void onDestroy() {
		// 停止定位
		mLocationClient.stop();
		// The search objects are released after location stops, so no further results are
		// delivered to this activity.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	// POI搜索
	@Override
	public void onGetPoiResult(PoiResult result) {
		List<PoiInfo> poi = new ArrayList<PoiInfo>();
		// 返回错误或者结果中没有poi
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {
			List<PoiInfo> allPoi = result.getAllPoi();
			for (PoiInfo poiInfo : allPoi) {
				poi.add(poiInfo);
			}
			Bundle bdl = new Bundle();
			// A page holding fewer than 8 places, the page capacity used in search, means no
			// further page; for 5 places "anyexist1" is set, for 8 "anyexist2" is true.
			if (poi.size() < 8) {
				bdl.putBoolean("anyexist1", false);
			} else {
				bdl.putBoolean("anyexist2", true);
			}
			Message msg = new Message();
			msg.setData(bdl);
			msg.what = 0x123;
			msg.obj = poi;
			// The list goes through handler, which was created on the main thread, so the views
			// are changed there.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult detailResult) {
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 仅处理网络定位结果
			if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				head_text = (TextView) findViewById(R.id.head_text);
				// Header shows the place as city, district and street joined without spaces.
				head_text.setText(location.getCity() + location.getDistrict()
						+ location.getStreet());
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				LatLng latLng = new LatLng(latitude, longitude);

				search(latLng);

			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				// 集合不能直接复制，需要遍历；
				List<PoiInfo> list = new ArrayList<PoiInfo>();
				// Copied into a new list before the rows are built from it.
				list.addAll((List<PoiInfo>) msg.obj);

				// 编写一个循环，将map保存到集合中，这样可以呈现多行列表项
				for (int i = 0; i < ((List) msg.obj).size(); i++) {
					// 创建一个Map集合，一个Map集合代表一个列表项
					Map<String, Object> item = new HashMap<String, Object>();

					// 将名称、地址和电话保存到Map集合中
					item.put("poiname", list.get(i).name);
					// Keys match the from array given to mAdapter in onCreate, so each value lands
					// in its TextView.
					item.put("poiadds", list.get(i).address);
					item.put("poiphone", list.get(i).phoneNum);
					// 将列表项保存到items集合中
					items.add(item);
					
				}

			}
			// 结果不足时禁止上拉加载
			if (msg.getData().containsKey("anyexist1")) // 不够8个
				mListView.setPullLoadEnable(false);
			else if ((msg.getData().getBoolean("anyexist2") == false)) // 不够8个
				mListView.setPullLoadEnable(false);
			
			// Redraws the list with the rows just appended.
			mAdapter.notifyDataSetChanged();

			pg_frame.setVisibility(View.INVISIBLE);
			super.handleMessage(msg);
		}

	};

	// 列表项点击
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping an item only shows a notice; no detail screen opens.
			Toast toast = Toast.makeText(getApplicationContext(), "暂未开放查看详情！",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// 显示toast提示框
			toast.show();
		}
	}

	/**
	 * 停止刷新， 重新设置刷新时间
	 */
	private void onLoad() {
		// Stops both the refresh and load-more indicators and shows "刚刚" as the last refresh time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// After 2 s the next page is requested and the indicator stopped at once; the rows arrive
		// later in handler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				goToNextPage(null);
				onLoad();
			}
		}, 2000);
	}
}
