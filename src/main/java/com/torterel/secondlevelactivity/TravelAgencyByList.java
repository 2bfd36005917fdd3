/*
 * Lists travel agencies from a web service in an XListView, requesting pages of 100. geneItems
 * runs the call and the parsing on a worker thread, which also advances pageNum in the shared
 * paramMap, then hands the parsed list to handler as message 0x123. handleMessage adds one map to
 * items and one image URL to imageURL per agency, updates load-more and refreshes the adapter.
 * Tapping a row opens TravelAgencyById with that row's ta_id.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.TravelAgency;
import com.torterel.thirdlevelactivity.TravelAgencyById;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;
import com.torterel.xlistviewfresh.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelAgencyByList extends Activity implements IXListViewListener {
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private List<String> imageURL = new ArrayList<String>();
	private TextAndImageAdapter mAdapter;
	private XListView mListView;
	private GridView gv;
	private Handler mHandler;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	private Map<String, Object> paramMap;
	private TextView head_text;
	private FrameLayout pg_frame;
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				List<TravelAgency> list = new ArrayList<TravelAgency>();
				try{
					// msg.obj is the List<TravelAgency> built by geneItems, and this cast is
					// unchecked.
					list.addAll((List<TravelAgency>)msg.obj);
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> itemMap = new HashMap<String, Object>();
						itemMap.put("ta_id", list.get(i).getTa_id());
						itemMap.put("ta_name", list.get(i).getTa_name());
						itemMap.put("ta_address", list.get(i).getTa_address());
						// Appended in the same pass as items so the two lists stay index-aligned,
						// since the adapter reads imageURL.get(position).
						imageURL.add(list.get(i).getTa_image());
						items.add(itemMap);
					}
				} catch (Exception e) {
					if (items.size() == 0) {
						Toast.makeText(TravelAgencyByList.this, "没有可用数据", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TravelAgencyByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
					}
				}
				// Load-more is turned off for an empty page or for one shorter than pageSize. With
				// pageSize 100, a page of 37 ends paging, while a full page of 100 leaves it as it
				// was.
				if (list.size() == 0) {
					mListView.setPullLoadEnable(false);
				} else if (list.size() < (Integer)paramMap.get("pageSize")){
					mListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();	
				pg_frame.setVisibility(View.INVISIBLE);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travelagency_bylist);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", 100);
		paramMap.put("pageNum", 1);
		head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("旅行社列表");
		if (JSONHelper.checkNet(this)) {
			// The fetch starts before mListView and mAdapter are set. This works because
			// handleMessage runs on the main thread, and only after onCreate has returned.
			geneItems();
			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			mAdapter = new TextAndImageAdapter(this, R.layout.touristattraction_item,
					items, new String[] { "ta_name", "ta_address"},
					new int[] { R.id.t_name, R.id.t_introduce }, null, null, R.id.t_image,
					imageURL);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(this);
			mListView.setOnItemClickListener(new MyItemClickListener());
			mHandler = new Handler();
		}
	}

	public void back(View v) {
		finish();
	}

	private void geneItems() {
		new Thread() {
			@Override 
			public void run() {
				// Gives this worker thread a Looper so the Toast in the catch block can be shown
				// from it. Looper.loop then keeps the thread processing messages until that looper
				// quits.
				Looper.prepare();
				try{
					String str = wsh.connWebService("GetTravelAgencyByPage",
							paramMap);
					List<TravelAgency> list = jh.parseTravelAgency(str);
					// pageNum advances only after the response has been parsed: a successful page
					// 1 leaves 2 in paramMap for the next call, and a failure keeps 1.
					Integer i = (Integer)paramMap.get("pageNum");
					paramMap.remove("pageNum");
					paramMap.put("pageNum", i+1);
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Toast.makeText(TravelAgencyByList.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					finish();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// geneItems reads pageNum from paramMap, which the previous successful fetch has
				// already advanced. onLoad stops the footer at once, not when the page arrives.
				geneItems();
				onLoad();
			}
		}, 2000);
	}

	class MyItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(TravelAgencyByList.this,
					TravelAgencyById.class);
			Bundle data = new Bundle();
			// The click position is one ahead of the items index, so position 1 reads
			// items.get(0).
			data.putString("ta_id", (String) items.get(position - 1).get("ta_id"));
			intent.putExtras(data);
			startActivity(intent);
			TravelAgencyByList.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}


}
