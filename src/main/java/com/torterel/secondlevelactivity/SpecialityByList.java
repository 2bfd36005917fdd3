/*
 * Shows specialities with images in a list loaded ten at a time from GetSpecialityByPageApp, with
 * a progress frame that is hidden once a result is handled. geneItems fetches on a worker thread
 * that has its own Looper so that it can show a failure toast; it then advances pageNum and posts
 * the list to handler. handler turns each Speciality into a row in items and an image URL in
 * imageURL, and ends load-more on an empty or short page. Tapping a row opens SpecialityById with
 * its s_id and a slide transition.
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
public class SpecialityByList extends Activity implements XListView.IXListViewListener {

	private WebServiceHelper wsh;
	private JSONHelper jh;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * One entry per row, added in the same loop as items, so index i of both lists belongs to the
	 * same speciality; the adapter receives it along with R.id.t_image.
	 */
	private List<String> imageURL = new ArrayList<String>();
	private XListView mListView;
	private TextAndImageAdapter mAdapter;
	private Handler mHandler;
	private Map<String, Object> paramMap;
	
	private TextView head_text;
	private FrameLayout pg_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题；应放在setContentView之前
		setContentView(R.layout.speciality_bylist);
		TextView title = (TextView) findViewById(R.id.head_text);
		title.setText("推荐指南");
		wsh = new WebServiceHelper();
		jh = new JSONHelper();
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		// This is the same head_text view as title above, so the later setText is the one shown.
		head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("特产列表");
		paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", 10);
		paramMap.put("pageNum", 1);

		// 如果网络可用，加载特产列表
		if (JSONHelper.checkNet(this)) {
			mListView = (XListView) findViewById(R.id.listView);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(false);
			mAdapter = new TextAndImageAdapter(this,
					R.layout.touristattraction_item, items, new String[] {
							"s_name", "s_tname", "s_isTop" }, new int[] {
							R.id.t_name, R.id.t_introduce }, null, null,
					R.id.t_image, imageURL);
			mListView.setAdapter(mAdapter);
			mListView.setXListViewListener(SpecialityByList.this);
			mListView.setOnItemClickListener(new MyItemClickListener()); // 添加监听器
			mHandler = new Handler();
			// Called last, after mHandler and the adapter exist, so the first result finds them in
			// place.
			geneItems();
		}
	}
	
	Handler handler = new Handler() {

      public void handleMessage(Message msg) {
          if (msg.what == 0x123) {
              List<Speciality> list = new ArrayList<Speciality>();
              // A failure while copying or converting rows is caught here: the toast says there is
              // no data when items is still empty, and that this is the last item otherwise.
              try {
                  list.addAll((List<Speciality>) msg.obj);
                  for (int i = 0; i < ((List<Speciality>) msg.obj).size(); i++) {
                      Map<String, Object> item = new HashMap<String, Object>();
                      item.put("s_id", list.get(i).getS_id());
                      item.put("s_name", list.get(i).getS_name());
                      item.put("s_tname", list.get(i).getS_tname());
                      item.put("s_isTop", list.get(i).getS_isTop());
                      imageURL.add(jh.parseImageUrl(list.get(i).getS_image()));
                      items.add(item);
                  }
              } catch (Exception e) {
                  if (items.size() == 0) {
                      Toast.makeText(SpecialityByList.this, "没有可用数据",
                              Toast.LENGTH_SHORT).show();
                  } else {
                      Toast.makeText(SpecialityByList.this, "已是最后一条",
                              Toast.LENGTH_SHORT).show();
                  }

              }

              // An empty list, including one left empty by a failed addAll, or a page shorter than
              // pageSize turns load-more off; a full page leaves it on.
              if (list.size() == 0) {
                  mListView.setPullLoadEnable(false);
              } else if (list.size() < (int) paramMap.get("pageSize")) {
                  mListView.setPullLoadEnable(false);
              }
              mAdapter.notifyDataSetChanged();
              // Hidden only when a 0x123 message arrives, so the frame stays up if the fetch
              // fails.
              pg_frame.setVisibility(View.INVISIBLE);
          }
          super.handleMessage(msg);
      };
  };
  
  /**
   * Closes this activity.
   */
  public void back(View v){
  	finish();
  }

	private void geneItems() {
		try {
			new Thread() {
				public void run() {
					// Toast.makeText needs a Looper on the calling thread, so this worker prepares
					// one in order to show its failure toast.
					Looper.prepare();
					try {
						String str = wsh.connWebService(
								"GetSpecialityByPageApp", paramMap);
						List<Speciality> list = jh.parseSpeciality(str);
						Integer i = (Integer) paramMap.get("pageNum");
						paramMap.remove("pageNum");
						paramMap.put("pageNum", i + 1);
						Message msg = new Message();
						msg.what = 0x123;
						msg.obj = list;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// No message is sent on failure, so pageNum, items and the progress frame
						// are left as they were.
						Toast.makeText(SpecialityByList.this, "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
					// loop() runs until the toast has had its time; then the thread ends.
					CommonMethod.quitLooperAfterToast();
					Looper.loop();
				};
			}.start();
		} catch (Exception e) {
			Toast.makeText(SpecialityByList.this, "获取数据失败", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// After 2 seconds on the main thread, starts the next fetch and at once stops the footer
		// indicator.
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
			Intent intent = new Intent(SpecialityByList.this, SpecialityById.class);
			Bundle data = new Bundle();
			// Subtracts one because position is taken as one past the row's index in items.
			data.putString("s_id", (String) items.get(position - 1).get("s_id"));
			intent.putExtras(data);
			// 通过Intent实现从当前Activity到其他界面的跳转
			startActivity(intent);
			// Applies the push_left_in and push_left_out animations to the switch to
			// SpecialityById.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
} // end class
