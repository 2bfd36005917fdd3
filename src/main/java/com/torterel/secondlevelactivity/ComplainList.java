/*
 * Shows the complaints of the user whose id myApp holds, and opens a complaint's detail screen
 * when its row is tapped. onCreate puts that user id into paramMap. If the network check passes,
 * it then starts geneItems and connects the adapter to items. The worker thread fetches and parses
 * the complaints and passes them by message 0x123 to handler, which turns each one into a row map
 * on the main thread. Each row keeps its cin_id so the click listener can pass it on.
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
import android.widget.ListView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.entity.ComplaintInformation;
import com.torterel.thirdlevelactivity.ComplainById;
import com.torterel.thirdlevelactivity.ComplainSend;
import com.torterel.util.CommonMethod;
import com.torterel.util.JSONHelper;
import com.torterel.util.UILApplication;
import com.torterel.util.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//投诉列表界面
public class ComplainList extends Activity {

	private ListView mListView;
	private TextAndImageAdapter mAdapter;
	/**
	 * Row maps shared by three parts: handler appends them, the adapter shows them, and the click
	 * listener reads cin_id from them by position.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	UILApplication myApp;// 自定义全局变量对象
	private WebServiceHelper wsh;
	private JSONHelper jh;
	private Handler mHandler;

	private Map<String, Object> paramMap; // WebService服务器参数集

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * items and mAdapter, while the worker thread only sends messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {// 成功加载数据
				List<ComplaintInformation> list = new ArrayList<ComplaintInformation>();
				list.addAll((List<ComplaintInformation>) msg.obj);
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cin_type", list.get(i).getCintype_name());
					map.put("cin_title", list.get(i).getCin_title());
					// Status 0 becomes 未处理 and status 1 becomes 已处理; any other value leaves
					// cin_isExamine out of the row map.
					if (list.get(i).getCin_isExamine().intValue() == 0) {
						map.put("cin_isExamine", "未处理");
					} else if (list.get(i).getCin_isExamine().intValue() == 1) {
						map.put("cin_isExamine", "已处理");
					}
					map.put("cin_addTime", list.get(i).getCin_addTime());
					map.put("cin_id", list.get(i).getCin_id());
					items.add(map);
				}
			}
			// Called for any msg.what, after any new rows have been appended.
			mAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complain_list_layout);
		myApp = ((UILApplication) getApplication());

		wsh = new WebServiceHelper();
		jh = new JSONHelper();

		paramMap = new HashMap<String, Object>();
		paramMap.put("u_id", myApp.getU_id());

		// Without a network connection, no fetch starts and neither the list nor the adapter is
		// set up.
		if (JSONHelper.checkNet(ComplainList.this)) {
			// Starting the fetch before mAdapter exists still works, because handler's message can
			// only be handled after onCreate returns on the main thread, and by then the adapter
			// is set.
			geneItems();
			mListView = (ListView) findViewById(R.id.listView);
			mAdapter = new TextAndImageAdapter(ComplainList.this,
					R.layout.complain_list_item, items, new String[] {
							"cin_title", "cin_type", "cin_addTime",
							"cin_isExamine" }, new int[] { R.id.cin_title,
							R.id.cin_type, R.id.cin_addTime, R.id.cin_isExam },
					null, null);

			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new MyItemClickListener());
		}
		mHandler = new Handler();
	}

	// 后退按钮监听事件
	public void back(View v) {
		finish();
	}

	// 发起投诉按钮监听事件
	public void sendComplain(View v) {
		Intent i = new Intent(ComplainList.this, ComplainSend.class);
		startActivity(i);
	}

	// 利用异步线程包装耗时获取数据并且利用Handler对象更新UI
	private void geneItems() {
		new Thread() {
			public void run() {
				// Prepares a looper on this worker thread so the failure Toast can be created
				// here; loop() then runs until the toast has had its time.
				Looper.prepare();
				try {
					String results = wsh.connWebService(
							"ComplaintInformationGetByUserID", paramMap);
					// 解析
					List<ComplaintInformation> list = jh
							.parseComplainInformation(results);

					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// If fetching or parsing fails, no message reaches handler; a toast reports
					// the lost connection and the screen closes.
					Toast.makeText(ComplainList.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				CommonMethod.quitLooperAfterToast();
				Looper.loop();
			}
		}.start();
	}

	// 内部类实现ItemClickListener监听器接口
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 跳转到被投诉建议详细界面
			Intent i = new Intent(ComplainList.this, ComplainById.class);
			// 通过Bundle对象传参
			Bundle b = new Bundle();
			// Reads back the cin_id that handler stored for the tapped row; in this plain
			// ListView, positions index items directly.
			b.putString("cin_id",
					(String) items.get(position).get("cin_id"));
			i.putExtras(b);
			startActivity(i);
		}
	}
}
