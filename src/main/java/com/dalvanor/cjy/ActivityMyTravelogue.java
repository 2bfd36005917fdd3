/*
 * Shows one user's travel notes as a paged list that loads more entries on demand. onCreate reads
 * the user id from the launching Intent, starts getList, and then wires up the XListView and
 * adapter. getList queries the web service on a background thread and hands the reply to handler.
 * handler parses it on the main thread, appends rows to items and image URLs to imageURL, and
 * refreshes the adapter. Pulling up for more calls getList again with the next page number, and
 * tapping a row opens NoteById with that note's ids.
 */
package com.dalvanor.cjy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Note;
import com.torterel.firstactivity.MyActivity;
import com.torterel.secondlevelactivity.TextAndImageAdapter;
import com.torterel.thirdlevelactivity.NoteById;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.util.WebServiceMethodName;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMyTravelogue extends MyActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private WebServiceHelper wsh;
	private Handler mHandler;
	private JSONHelper jh;
	private Map<String, Object> paramMap;
	private String uID;
	/**
	 * Row data shared with the adapter; each map holds n_id, n_title and u_identification, and its
	 * index matches the same index in imageURL.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private TextAndImageAdapter mAdapter;
	private List<String> imageURL = new ArrayList<String>();
	private int pageSize = 6; // 每次从服务器读取的列表数量
	private int pageNum = 1; // 列表页码
	private FrameLayout pg_frame; // ProgressBar布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.touristattraction_layout);
		TextView head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("游记列表");
		uID = getDataFromIntent();
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String, Object>();
		// 判断网络
		if (JSONHelper.checkNet(this)) {
			// 载入数据
			try {
				// This only starts the request. The reply is handled after onCreate returns,
				// because handler runs on this main thread, so mListView and mAdapter below are
				// set by the time handler uses them.
				getList();
			} catch (Exception e) {
				Toast.makeText(ActivityMyTravelogue.this, "网络连接失败", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
				finish();
			}
			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true); // 允许加载更多
			mListView.setPullRefreshEnable(false); // 禁止下拉刷新
			mAdapter = new TextAndImageAdapter(ActivityMyTravelogue.this, R.layout.touristattraction_item,
					items, new String[] { "n_title", "u_identification" }, new int[] {
							R.id.t_name, R.id.t_introduce }, null, null,
					R.id.t_image, imageURL);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(this); // 监听
			mListView.setOnItemClickListener(new MyItemClickListener()); // 监听每一个ListView的点击监听
			mHandler = new Handler();
		}
	}

	// 从Intent对象中获取上一个Activity传过来数据
	private String getDataFromIntent() {
		Intent intent = getIntent();
		// getExtras() returns null when the Intent carries no extras, so the launching Activity
		// has to put u_id.
		return intent.getExtras().getString("u_id");
	}

	// 获取参数
	private Map<String, Object> getParams(int... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", params[0]);
		map.put("pageNum", params[1]);
		map.put("u_id", uID);
		return map;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				String result = (String) msg.obj;
				List<Note> list = new ArrayList<Note>();
				try {
					list.addAll(jh.parseNote(result));
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("n_id", list.get(i).getN_Id());
						map.put("n_title", list.get(i).getN_title());
						map.put("u_identification",
								list.get(i).getU_identification());
						imageURL.add(jh.parseImageUrl(list.get(i).getN_image()
								));
						items.add(map);
					}
					// A short page marks the end: with pageSize 6, a reply of 4 notes turns
					// load-more off, while a reply of 6 keeps it on.
					if (list.size() < pageSize)
						mListView.setPullLoadEnable(false);
					else
						mListView.setPullLoadEnable(true);
				} catch (Exception e) {
				}
			}
			// This is checked even when parsing failed, so an empty first page and an unusable
			// reply both show this message.
			if (items.size() == 0) {
				Toast.makeText(ActivityMyTravelogue.this, "你没有发表过游记",
						Toast.LENGTH_LONG).show();
			}
			mAdapter.notifyDataSetChanged();
			pg_frame.setVisibility(View.INVISIBLE);
			super.handleMessage(msg);
		}
	};

	// 联网获取数据，并存入ListView的Items里面
	private void getList() {
		// 参赋值
		paramMap = getParams(pageSize, pageNum++);
		// 联网
		new Thread() {
			@Override
			public void run() {
				String result = wsh.connWebService(
						WebServiceMethodName.GetNotesList.toString(),
						paramMap);
				Message msg = new Message();
				msg.what = 0x123;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void back(View v) {
		finish();
	}

	@Override // 加载更多
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getList();
				// Stops the footer's loading state right after the request starts; the new rows
				// appear later, when handler receives the reply.
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	// 监听每一个ListView的item中的内容
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ActivityMyTravelogue.this, NoteById.class);
			Bundle bundle = new Bundle();
			bundle.putString("u_identification",
					(String) items.get(position - 1).get("u_identification"));
			bundle.putString("n_id", (String) items.get(position - 1).get("n_id"));
			intent.putExtras(bundle);
			startActivity(intent); // 启动激活Activity
		}
	}
}
