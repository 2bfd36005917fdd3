/*
 * Lists sellers from GetSellerByPageApp ten rows per request. geneItems fetches on a worker
 * thread, requests one extra row to learn whether more exist, advances pageNum and posts the page
 * to handler. handler appends the page to items on the main thread and disables load-more at the
 * end. The window title is left in place, and when the network check fails a toast is shown and
 * nothing is loaded.
 */
package com.torterel.secondlevelactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.Seller;
import com.torterel.thirdlevelactivity.SellerById;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 商户的按列表显示
public class SellerFragment extends Activity implements XListView.IXListViewListener {

	/**
	 * Same paging as SellerByList, but network state is checked by the local checkNet.
	 */
	private WebServiceHelper wsh;
	private JSONHelper jh;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private XListView mListView;
	private TextAndImageAdapter mAdapter;
	private Handler mHandler;
	private Map<String, Object> paramMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_bylist);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", 10);
		paramMap.put("pageNum", 1);

		// 如果网络可用，加载商户列表
		if (checkNet(SellerFragment.this)) {
			// Fetching before mListView and mAdapter exist works because handler can only run the
			// result once onCreate has returned and the main thread reads its queue.
			geneItems();
			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			mAdapter = new TextAndImageAdapter(this, R.layout.seller_item,
					items, new String[] { "se_name", "se_address", "se_isTop" },
					new int[] { R.id.se_name, R.id.se_address }, null, null);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(SellerFragment.this);
			mListView.setOnItemClickListener(new MyItemClickListener()); // 添加监听器
		}
		mHandler = new Handler();
	}

	/**
	 * Returns true only when an active network exists and reports itself available; a null
	 * NetworkInfo, meaning no active network, or an unavailable one shows a short toast and
	 * returns false.
	 */
	public boolean checkNet(Context context) {
		boolean bisConnFlag = false;
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = con.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			Toast.makeText(context.getApplicationContext(), "请先连接Internet！", Toast.LENGTH_SHORT).show();
		} else {
			bisConnFlag = true;
		}
		return bisConnFlag;
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can
	 * change items and the list view; notifyDataSetChanged runs for any message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				List<Seller> list = new ArrayList<Seller>();
				list.addAll((List<Seller>) msg.obj);
				for (int i = 0; i < ((List<Seller>) msg.obj).size(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("se_name", list.get(i).getSe_name());
					item.put("se_address", list.get(i).getSe_address());
					item.put("se_isTop", list.get(i).getSe_isTop());
					item.put("se_id", list.get(i).getSe_id());
					items.add(item);
				}
				// A page shorter than pageSize puts anyexist1 in the bundle and ends loading; a
				// full page ends it only when the probe's anyexist2 is false. With 20 sellers the
				// second page is full, the probe for row 21 finds nothing, and load-more is turned
				// off there.
				if (msg.getData().containsKey("anyexist1")) {
					mListView.setPullLoadEnable(false);
				} else if (!msg.getData().getBoolean("anyexist2")) {
					mListView.setPullLoadEnable(false);
				}
			}
			mAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		};
	};

	private void geneItems() {
		new Thread() {
			public void run() {
				try {
					String str = wsh.connWebService("GetSellerByPageApp",paramMap);
					List<Seller> list = jh.parseSeller(str);
					Bundle bdl = new Bundle();
					if (list.size() < (int) paramMap.get("pageSize")) {
						bdl.putBoolean("anyexist1", false);
					} else {
						Map<String, Object> paramMap2 = new HashMap<String, Object>();
						// With a size of 1, pageNum n asks for row n: the row after this page, which
						// items does not yet hold.
						paramMap2.put("pageSize", 1);
						// On the second load items holds 10 and list 10, so the probe requests
						// pageNum 21.
						paramMap2.put("pageNum", items.size() + list.size() + 1);
						String str2 = wsh.connWebService("GetSellerByPageApp",paramMap2);
						List<Seller> list2 = jh.parseSeller(str2);
						if (list2.size() == 0)
							bdl.putBoolean("anyexist2", false);
						else
							bdl.putBoolean("anyexist2", true);
					}
					// pageNum moves forward only after the fetch, parse and probe all succeed.
					Integer i = (Integer) paramMap.get("pageNum");
					paramMap.remove("pageNum");
					paramMap.put("pageNum", i + 1);
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = list;
					msg.setData(bdl);
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Any exception leaves pageNum as it was and sends no message, so handler does
					// not run for this attempt.
					CommonMethod.failAndFinish(SellerFragment.this);
				}
			};
		}.start();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Runs on the main thread after 2 seconds; onLoad then stops the footer indicator while
		// the fetch continues in the background.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				geneItems();
				onLoad();
			}
		}, 2000);
	}

	// 添加一个单击事件监听器类
	class MyItemClickListener implements AdapterView.OnItemClickListener {
		// 实现AdapterView.OnItemClickListener接口，重写其中的方法
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
			// parent - 点击发生的 AdapterView
			// view - AdapterView 中的一个视图（它由适配器提供）
			// position - 视图在适配器中的位置
			// row - 被点击项在列表中的行 ID

			// 构建一个Intent并传递数据到Intent中
			Intent intent = new Intent(SellerFragment.this, SellerById.class);
			Bundle data = new Bundle();
			// Subtracts one because the code takes position as one more than the row's index in
			// items.
			data.putString("se_id", (String) items.get(position - 1).get("se_id"));
			intent.putExtras(data);
			// 通过Intent实现从当前Activity到其他界面的跳转
			startActivity(intent);
		}
	}
} // end class
