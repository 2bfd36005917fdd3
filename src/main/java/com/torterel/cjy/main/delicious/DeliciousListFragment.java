/*
 * Shows a paged list of dishes loaded from the DishGetListByPageForApp service. Each request asks
 * for six dishes and advances pageNum. taskFinish appends the parsed dishes to itemList, which
 * MyAdapter reads directly, so the list grows each time onLoadMore fetches another page. Clicking
 * a row opens DeliciousDetailActivity with that Dish. On an error the empty view's progress bar is
 * hidden and load-more is switched off.
 */
package com.torterel.cjy.main.delicious;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Dish;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美食列表Fragment
 * 
 */
public class DeliciousListFragment extends BaseListFragment implements
		WebServiceTask.TaskFinishListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	/**
	 * The list shows this view while it has no rows; it holds the progress bar that taskError
	 * hides.
	 */
	private View empty;
	/**
	 * This list is shared with MyAdapter, which reads it for count, items and row contents, and
	 * only taskFinish adds to it.
	 */
	private List<Dish> itemList;// 数据集合
	private XListView listView;// 列表控件
	private MyAdapter adapter;// 适配器
	/**
	 * It starts at 1 and is advanced when a request is built, before that request's result is
	 * known.
	 */
	private int pageNum = 1;// 下一次请求的页码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delicous_list,
				container, false);
		empty = view.findViewById(R.id.list_empty);// 获取列表为空时的视图
		// The list is created before the adapter so that getCount has something to read on the
		// first layout pass.
		itemList = new ArrayList<Dish>();
		listView = (XListView) view.findViewById(android.R.id.list);
		adapter = new MyAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// The empty view stays visible until the first page of dishes arrives or an error hides
		// its progress bar.
		listView.setEmptyView(empty);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webConnection();// 进行网络连接操作并解析
	}

	/**
	 * 进行网络的连接操作，解析数据并显示
	 */
	private void webConnection() {
		Map<String, Object> params = getWebMethodParams();
		// A new task is made per request, and the field keeps only the latest one.
		task = new WebServiceTask(this, getWebMethodName());// 与后台进行连接
		task.execute(params);
	}

	/**
	 * 返回要进行连接的方法名
	 * 
	 * @return
	 */
	private String getWebMethodName() {
		return "DishGetListByPageForApp";
	}

	/**
	 * 返回要获取连接时的参数
	 * 
	 * @return
	 */
	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Page size 6. Post-increment sends the current page, then advances, so each onLoadMore
		// asks for the page after the last one.
		paramMap.put("pageSize", 6);
		paramMap.put("pageNum", pageNum++);
		return paramMap;
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		// Results are appended rather than replaced. After pages 1 and 2 the list holds up to 12
		// dishes, in the order the results arrived.
		itemList.addAll(jh.parseStringToDeliciousList(result));
		// Load-more is re-enabled on every success, which undoes a disable from an earlier
		// taskError.
		listView.setPullLoadEnable(true);
		adapter.notifyDataSetChanged();// 更新列表
	}

	@Override
	public void taskError() {
		if (empty != null) {
			// The progress bar is looked up inside the empty view, and if the layout lacks it
			// nothing is hidden.
			View progress = empty.findViewById(R.id.progressbar);
			if (progress != null)
				progress.setVisibility(View.GONE);
		}
		// Load-more is switched off after an error, and only taskFinish switches it back on.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DeliciousDetailActivity.class);
		// The list reports positions one higher than itemList indices. For example, row position 1
		// opens itemList.get(0).
		intent.putExtra(DeliciousDetailActivity.class.toString(),
				itemList.get(position - 1));// position-1,从0开始
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// Requests the next page. The result is appended in taskFinish.
		webConnection();
	}

	/**
	 * 列表Adapter
	 * 
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * The inflater comes from the given context, which here is the hosting activity.
		 */
		public MyAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Dish getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null; otherwise the cached views are reused.
			if (convertView == null) {
				// Inflating with a null parent means the inflater does not apply layout params
				// from the row's root element.
				convertView = inflater.inflate(R.layout.delicious_list_item,
						null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_item);
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(itemList.get(position).getD_name());
			// This passes the inherited options and animateFirstListener to the loader. The image
			// is set on every bind, so a recycled row gets the current dish's image.
			imageLoader.displayImage(itemList.get(position).getD_image(),
					holder.image, options, animateFirstListener);
			return convertView;
		}

		/**
		 * Caches a row's two views so that getView skips findViewById when a row is reused.
		 */
		private class ViewHolder {
			public TextView textView;
			public ImageView image;
		}
	}

}
