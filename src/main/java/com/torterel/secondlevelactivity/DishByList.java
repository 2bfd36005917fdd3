/*
 * Lists dishes one page at a time and opens a dish's detail screen when its row is tapped.
 * paramMap holds pageSize and pageNum. geneItems fetches the current page on a worker thread,
 * advances pageNum once the page has been parsed, and sends the list to handler as message 0x123.
 * handler appends rows to items and image URLs to imageURL in step, hides the progress frame and
 * ends the loading state. Pulling up calls onLoadMore, which schedules the next geneItems; this
 * goes on until a short or empty page turns pulling off.
 */
package com.torterel.secondlevelactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Dish;
import com.torterel.thirdlevelactivity.DishById;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//美食列表界面
public class DishByList extends Activity implements XListView.IXListViewListener {

	private XListView mListView;
	private TextView head_text;
	private FrameLayout pg_frame;
	private TextAndImageAdapter mAdapter;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Kept parallel to items: entry i is the image URL of the dish in row i, and both the adapter
	 * and the click listener rely on that pairing.
	 */
	private List<String> imageURL = new ArrayList<String>();// 用于载入图片的url集合
	private WebServiceHelper wsh;// 与WebService交互对象
	private JSONHelper jh;// JSON解析器
	private Handler mHandler;

	/**
	 * pageNum is the next page to fetch and starts at 1; pageSize stays 6, and handler also uses
	 * it to detect the last page.
	 */
	private Map<String, Object> paramMap; // WebService服务器参数集

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				List<Dish> list = new ArrayList<Dish>();

				// If msg.obj is null, addAll throws and the catch shows a toast instead of adding
				// rows: 没有可用数据 when nothing has been loaded yet, otherwise 已是最后一条.
				try {
					list.addAll((List<Dish>) msg.obj);
					// 将图片URL加入队列
					for (int i = 0; i < ((List<Dish>) msg.obj).size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("d_name", list.get(i).getD_name());
						map.put("d_isDiscount", list.get(i).getD_isDiscount());
						map.put("d_isTop", list.get(i).getD_isTop());
						imageURL.add(list.get(i)
								.getD_image()); // 获取图片url并添加到列队
						items.add(map);
					}
				} catch (Exception e) {
					if (items.size() == 0) {
						Toast.makeText(DishByList.this, "没有可用数据",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(DishByList.this, "已是最后一条",
								Toast.LENGTH_SHORT).show();
					}
				}

				// A page shorter than pageSize means there are no more pages. With pageSize 6, a
				// page of 4 dishes or an empty page disables pulling for more, while a full page
				// of 6 leaves it on.
				if (list.size() == 0) {
					mListView.setPullLoadEnable(false);
				} else if (list.size() < (Integer) paramMap.get("pageSize")) {
					mListView.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
				// Hides the progress frame once a page has been handled.
				pg_frame.setVisibility(View.INVISIBLE);
				onLoad();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dish_list_layout);

		wsh = new WebServiceHelper();// 与WebService交互对象
		jh = new JSONHelper();

		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("美食列表");

		paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", 6);
		paramMap.put("pageNum", 1);

		if (JSONHelper.checkNet(DishByList.this)) {
			geneItems();

			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true);
			// Only loading more by pulling up is enabled; pull-down refresh stays off.
			mListView.setPullRefreshEnable(false);
			mAdapter = new TextAndImageAdapter(DishByList.this,
					R.layout.touristattraction_item, items, new String[] {
							"d_name", "d_isDiscount", "d_isTop" }, new int[] {
							R.id.t_name, R.id.t_introduce }, null, null,
					R.id.t_image, imageURL);

			mListView.setAdapter(mAdapter);
			// Registers this activity, so a pull up reaches onLoadMore.
			mListView.setXListViewListener(this);
			mListView.setOnItemClickListener(new MyItemClickListener());
			mHandler = new Handler();
		}
	}

	// 后退按钮监听事件
	public void back(View v) {
		finish();
	}

	// 利用异步线程包装耗时获取数据并且利用Handler对象更新UI
	private void geneItems() {
		new Thread() {
			public void run() {
				// Prepares a looper so the failure Toast can be created on this worker thread;
				// loop() then runs until the toast has had its time.
				Looper.prepare();

				// Sends paramMap, holding pageNum and pageSize, with the call, so each call asks
				// for the page that pageNum currently names.
				String results = wsh.connWebService("DishGetListByPageForApp",
						paramMap);
				try {// 解析JSON字符串得到Dish列表

					List<Dish> list = jh.parseDish(results);

					// pageNum advances only after a successful parse, so a parse failure leaves it
					// unchanged; for example, after page 1 succeeds, the next call asks for page
					// 2.
					Integer n = (Integer) paramMap.get("pageNum");
					paramMap.remove("pageNum");
					paramMap.put("pageNum", n + 1);

					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// A parse failure shows a connection-failure toast and closes the screen; no
					// message reaches handler.
					Toast.makeText(DishByList.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Ends both the refresh and load-more states of mListView, so a new pull can start a fetch,
	 * and sets the refresh time label to 刚刚.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then starts the next fetch; the footer stays loading, so no other pull
		// starts a fetch, until handler has taken the page and calls onLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
			}
		}, 2000);

	}

	// 内部类实现ItemClickListener监听器接口
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 跳转到美食详细界面
			Intent i = new Intent(DishByList.this, DishById.class);
			// 通过Bundle对象传参
			Bundle b = new Bundle();
			// 存入图片
			b.putString("d_image", imageURL.get(position - 1));
			// Rows are read at position - 1, so position 1 maps to entry 0 of both items and
			// imageURL.
			b.putString("d_name", (String) items.get(position - 1).get("d_name"));
			b.putString("d_isDiscount", (String) items.get(position - 1).get("d_isDiscount"));
			i.putExtras(b);
			startActivity(i);
			// Replaces the default screen transition with push_left_in and push_left_out.
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

	}

}
