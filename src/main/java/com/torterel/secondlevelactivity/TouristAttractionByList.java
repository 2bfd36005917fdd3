/*
 * Loads tourist attractions from a web service, one page of six at a time, and shows them in a
 * pull-to-load XListView. onCreate and onLoadMore build the page parameters and call geneItems,
 * whose worker thread posts the raw response to handler. handleMessage parses that response on the
 * main thread and, for each attraction, appends one map to items and one URL to imageURL before
 * refreshing the adapter. Both lists are shared with the adapter, and tapping a row opens
 * TouristById with that row's t_id.
 */
package com.torterel.secondlevelactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.TouristAttraction;
import com.torterel.thirdlevelactivity.TouristById;
import com.torterel.util.AbsListViewBaseActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;
import com.torterel.xlistviewfresh.XListView;
import com.torterel.xlistviewfresh.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouristAttractionByList extends AbsListViewBaseActivity implements
		IXListViewListener {
	/**
	 * Rows for the adapter, where each map holds t_id, t_name, t_introduce, t_address and t_isTop.
	 * Entries are only ever appended, so rows from earlier pages stay in place.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	
	/**
	 * Kept parallel to items because the adapter reads imageURL.get(position) for the row at that
	 * position, so both lists gain exactly one entry per attraction in the same loop pass.
	 */
	private List<String> imageURL = new ArrayList<String>();
	private TextAndImageAdapter mAdapter;
	private XListView mListView;
	private Handler mHandler;
	private WebServiceHelper wsh;
	private JSONHelper jh;
	private Map<String, Object> paramMap;
	/**
	 * pageNum is the next page to request, and each call to getParams in this class
	 * post-increments it, so the first request asks for page 1 and leaves pageNum at 2.
	 */
	private int pageSize = 6, pageNum = 1;
	private TextView head_text;
	private FrameLayout pg_frame;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 0x123 is the code geneItems sends. Any other message skips parsing but still refreshes
			// the list and hides the progress frame.
			if (msg.what == 0x123) {
				String str = (String) msg.obj;
				List<TouristAttraction> list = new ArrayList<TouristAttraction>();
				try {
					list.addAll(jh.parseTouristAttraction(str));
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> itemMap = new HashMap<String, Object>();
						itemMap.put("t_id", list.get(i).getT_id());
						itemMap.put("t_name", list.get(i).getT_name());
						itemMap.put("t_introduce", list.get(i).getT_introduce());
						itemMap.put("t_address", list.get(i).getT_address());
						itemMap.put("t_isTop", list.get(i).getT_isTop());
						imageURL.add(jh.parseImageUrl(list.get(i).getT_image()));
						items.add(itemMap);
					}
				} catch (Exception e) {
					if (items.size() == 0) {
						Toast.makeText(TouristAttractionByList.this, "没有可用数据", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(TouristAttractionByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
					}
				}
				// A page shorter than pageSize is treated as the last one: with pageSize 6, a page
				// of 4 turns load-more off. If parseTouristAttraction throws, list stays empty and
				// also lands here.
				if (list.size() < pageSize) {
					mListView.setPullLoadEnable(false);
					Toast.makeText(TouristAttractionByList.this, "已是最后一条", Toast.LENGTH_SHORT).show();
				} else {
					mListView.setPullLoadEnable(true);
				}
			}
			mAdapter.notifyDataSetChanged();
			pg_frame.setVisibility(View.INVISIBLE);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.touristattraction_layout);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("景区列表");
		paramMap = getParams(pageSize, pageNum++);
		if (JSONHelper.checkNet(this)) {
			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			// Five keys are passed, but only the first three reach the three text views. With
			// imgItem null the adapter never reads the flag keys, and the images come from
			// imageURL into t_image.
			mAdapter = new TextAndImageAdapter(this, R.layout.touristattraction_item, 
					items, new String[] { "t_name", "t_address",
							"t_introduce", "t_isTop", "t_image"},
					new int[] { R.id.t_name, R.id.t_address, R.id.t_introduce },
					null,
					null,
					R.id.t_image, imageURL);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(this);
			mListView.setOnItemClickListener(new MyItemClickListener());
			mHandler = new Handler();
			try{
				geneItems(paramMap);
			}catch (Exception e) {
				Toast.makeText(TouristAttractionByList.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Expects at least two values, pageSize first and pageNum second; passing fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Map<String, Object> getParams(int... pageconfig) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", pageconfig[0]);
		params.put("pageNum", pageconfig[1]);
		return params;
	}

	public void back(View v) {
		finish();
	}

	/**
	 * The web service call runs off the main thread, and the raw string goes back as message 0x123.
	 */
	private void geneItems(final Map<String, Object> params) {
		new Thread() {
			@Override
			public void run() {
				String str = wsh.connWebService(
						WebServiceMethodName.GetTouristAttractionByPageApp
								.toString(), params);
				Message msg = new Message();
				msg.what = 0x123;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}
		.start();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
			// After a 2000 ms delay on the main thread, this requests the next page. onLoad runs
			// right after the thread is started, so the footer stops before the new rows arrive.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					paramMap = getParams(pageSize, pageNum++);
					geneItems(paramMap);
					onLoad();
				}
			}, 2000);
	}

	class MyItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(TouristAttractionByList.this,
					TouristById.class);
			Bundle data = new Bundle();
			// The click position is one ahead of the items index, so position 1 reads
			// items.get(0).
			data.putString("t_id", (String) items.get(position - 1).get("t_id"));
			intent.putExtras(data);
			startActivity(intent);
			TouristAttractionByList.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

}
