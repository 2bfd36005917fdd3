/*
 * Shows specialities in a list loaded ten per request from GetSpecialityByPageApp. geneItems
 * fetches and parses on a worker thread, advances pageNum and posts the list to handler. handler
 * appends the rows to items on the main thread, and a tapped row opens SpecialityById with its
 * s_id. There is no probe row here: load-more stops only when a page comes back short.
 */
package com.torterel.secondlevelactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.torterel.cjy.R;
import com.torterel.entity.Speciality;
import com.torterel.thirdlevelactivity.SpecialityById;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 特产的按列表显示
public class SpecialityActivity extends Activity implements XListView.IXListViewListener {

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
		setContentView(R.layout.speciality_bylist);
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", 10);
		paramMap.put("pageNum", 1);

		// 如果网络可用，加载特产列表
		if (JSONHelper.checkNet(this)) {
			geneItems();
			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			mAdapter = new TextAndImageAdapter(this, R.layout.speciality_item,
					items, new String[] { "s_name", "s_tname", "s_isTop" },
					new int[] { R.id.s_name, R.id.s_tname }, null, null);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(SpecialityActivity.this);
			mListView.setOnItemClickListener(new MyItemClickListener()); // 添加监听器
			// mHandler is set only in this branch, as is the XListView listener that leads to
			// onLoadMore, its only user.
			mHandler = new Handler();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				List<Speciality> list = new ArrayList<Speciality>();
				list.addAll((List<Speciality>) msg.obj);
				if (!list.isEmpty()) {
					System.out.println("------------------1"+String.valueOf(list.get(0)));
				}
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("s_id", list.get(i).getS_id());
					item.put("s_name", list.get(i).getS_name());
					item.put("s_tname", list.get(i).getS_tname());
					item.put("s_isTop", list.get(i).getS_isTop());
					items.add(item);
				}
			}
			// This test sits outside the 0x123 branch, so it runs for any message. With exactly 20
			// specialities pages one and two are full, the third returns 0 rows, 0 < 10, and
			// load-more is turned off then.
			if (((List<Speciality>) msg.obj).size() < (int) paramMap
					.get("pageSize")) {
				mListView.setPullLoadEnable(false);
			}
			mAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		};
	};

	private void geneItems() {
		new Thread() {
			public void run() {
				try {
					String str = wsh.connWebService("GetSpecialityByPageApp",paramMap);
					System.out.println(str);
					List<Speciality> list = jh.parseSpeciality(str);
					// pageNum moves forward only once the response has parsed, before the message
					// is sent.
					Integer i = (Integer) paramMap.get("pageNum");
					paramMap.remove("pageNum");
					paramMap.put("pageNum", i + 1);
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// On failure no message is sent and pageNum stays the same.
					CommonMethod.failAndFinish(SpecialityActivity.this);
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
		// Waits 2 seconds on the main thread, then starts the next fetch; onLoad stops the footer
		// right after the fetch starts.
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
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long row) {
			// parent - 点击发生的 AdapterView
			// view - AdapterView 中的一个视图（它由适配器提供）
			// position - 视图在适配器中的位置
			// row - 被点击项在列表中的行 ID

			// 构建一个Intent并传递数据到Intent中
			Intent intent = new Intent(SpecialityActivity.this,
					SpecialityById.class);
			Bundle data = new Bundle();

			// position is taken as one past the index in items, so position 1 reads items.get(0).
			data.putString("s_id", (String) items.get(position - 1).get("s_id"));
			System.out.println("++++++++++++++"+(String) items.get(position - 1).get("s_id"));
			intent.putExtras(data);
			// 通过Intent实现从当前Activity到其他界面的跳转
			startActivity(intent);
		}
	}
} // end class
