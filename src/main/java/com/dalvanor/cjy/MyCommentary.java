/*
 * Lists, a page at a time, the comments posted by the user whose id arrives in the u_id Intent
 * extra. onCreate builds the first page's parameters and starts geneItems, which calls the
 * GetReviewList web service on a background thread and posts the reply to handler. handler parses
 * it on the main thread, appends r_time and r_context rows to items and refreshes the adapter.
 * Pulling up for more builds the next page's parameters and repeats the request, and tapping a row
 * only shows a notice.
 */
package com.dalvanor.cjy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Commentary;
import com.torterel.secondlevelactivity.TextAndImageAdapter;
import com.torterel.util.AbsListViewBaseActivity;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentary extends AbsListViewBaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	private XListView mListView;
	private WebServiceHelper wsh;
	private Handler mHandler;
	private TextView head_text;
	private JSONHelper jh;
	private Map<String, Object> paramMap;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private TextAndImageAdapter mAdapter;
	private List<String> imageURL = new ArrayList<String>();
	private int pageSize = 6; // 每次从服务器读取的列表数量
	/**
	 * Next page to request; each call site reads it and then increments it, so the first request
	 * sends 1.
	 */
	private int PageNum = 1; // 列表页码
	private FrameLayout pg_frame; // ProgressBar布局
	List<Commentary> list;
	Map<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycommentary);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String, Object>();
		/** 控件 */
		head_text = (TextView) findViewById(R.id.head_text);
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		/** 设置页面标题 */
		head_text.setText("我的评论");
		/** 设置网络连接传入的参数 */
		paramMap = getParams(pageSize, PageNum++);
		if (JSONHelper.checkNet(this)) {
			/** 连接网络获取数据 */
			try {
				// The reply is handled after onCreate returns, since handler runs on the main
				// thread, so mListView and mAdapter are assigned before handler touches them.
				geneItems(paramMap);
			} catch (Exception e) {
				Toast.makeText(MyCommentary.this, "网络连接失败", Toast.LENGTH_SHORT)
						.show();
				finish();
			}

			/** ListView初始化 */
			mListView = (XListView) findViewById(R.id.mlistView);
			mListView.setPullLoadEnable(true); // 允许加载更多
			mListView.setPullRefreshEnable(false); // 禁止下拉刷新
			mAdapter = new TextAndImageAdapter(MyCommentary.this,
					R.layout.mycommentary_items, items, new String[] {
							"r_time", "r_context" }, new int[] { R.id.t_time,
							R.id.t_intr });

			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(MyCommentary.this); // 监听
			mListView.setOnItemClickListener(new MyItemClickListener());// ListViewitem的监听
			mHandler = new Handler();

		}

	}

	/**
	 * 连接网络获取数据，并放入list集合里面
	 */
	private void geneItems(final Map<String, Object> map) {
		new Thread() {
			public void run() {
				String result = wsh
						.connWebService("GetReviewList", map);
				Log.e("参数", map.toString());
				Message msg = new Message();
				msg.what = 0x123;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();
	}

	private Map<String, Object> getParams(int... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The user id is read from the Intent on every call, so a missing u_id extra sends null.
		map.put("u_id", getIntent().getStringExtra("u_id"));
		map.put("pageSize", params[0]);
		map.put("PageNum", params[1]);
		return map;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				String result = (String) msg.obj;
				list = new ArrayList<Commentary>();
				// A null reply skips parsing and leaves list empty, so no rows are added and
				// load-more turns off.
				if (result != null) {
					try {
						list.addAll(jh.parsecommMsg(result));
					} catch (Exception e) {
						// When parsing throws, addAll never runs, so list stays empty and no rows
						// are added.
						Toast toast = Toast.makeText(getApplicationContext(),
								"没有相关数据！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						e.printStackTrace();
					}
				}
				for (int i = 0; i < list.size(); i++) {
					map = new HashMap<String, Object>();
					map.put("r_time", list.get(i).getR_time());// 评论时间
					map.put("r_context", list.get(i).getR_context());// 评论内容
					items.add(map);
				}
				// Fewer rows than pageSize marks the last page: 3 comments against pageSize 6
				// disables load-more.
				if (list.size() < pageSize)
					mListView.setPullLoadEnable(false);
				else
					mListView.setPullLoadEnable(true);
			}
			mAdapter.notifyDataSetChanged();
			pg_frame.setVisibility(View.INVISIBLE);
			super.handleMessage(msg);
		}
	};

	/***
	 * 
	 * @param v
	 *            返回
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	// 监听每一个ListView的item中的内容
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Toast toast = Toast.makeText(getApplicationContext(), "暂未开放查看详细商品页！",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// The 2000 ms delay runs on mHandler, so the page parameters are built and the request is
		// started on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				paramMap = getParams(pageSize, PageNum++); // 参赋值
				geneItems(paramMap);
				// Runs right after the request starts, so the footer stops loading before the new
				// rows arrive through handler.
				onLoad();
			}
		}, 2000);
	}
}
