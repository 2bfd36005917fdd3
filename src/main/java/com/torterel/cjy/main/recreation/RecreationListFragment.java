/*
 * Pages entertainment venues from "GetEntertainmentListForApp" into list and shows them in an
 * XListView, opening RecreationDetailActivity on a tap. onActivityCreated requests the first page
 * and each pull-to-load requests the next. taskFinish appends a page and allows loading more only
 * after a full one. Parse failures and task errors both go to showError, which replaces the empty
 * view's progress bar with a failure message.
 */
package com.torterel.cjy.main.recreation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.EnjoyMsg;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当地娱乐列表：分页获取娱乐场所，每页追加到list；点击进入详情
 */
public class RecreationListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * The list is created with the fragment, not in onCreateView, so its items outlive a recreated
	 * view, and the new adapter reads the same list.
	 */
	private List<EnjoyMsg> list = new ArrayList<EnjoyMsg>();
	private XListView listView;
	private ListViewAdapter adapter;
	private View empty;
	private int pageSize = 10;
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recreation_list, container, false);

		empty = view.findViewById(R.id.list_empty);
		adapter = new ListViewAdapter(getActivity());
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setEmptyView(empty);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webConnection();
	}

	private void webConnection() {
		// Without a network nothing is sent, so showError is not reached and the empty view stays
		// as the layout set it.
		if (JSONHelper.checkNet(getActivity())) {
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}

	private String getWebMethodName() {
		return "GetEntertainmentListForApp";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// 全部类型、全部区域
		map.put("type", "");
		map.put("area", "");
		map.put("pageSize", pageSize);
		// The post-increment sends 1, then 2, and so on, advancing when the request is built; this
		// method's page key is "PageNum", with a capital P.
		map.put("PageNum", pageNum++);
		map.put("fileorder", "");
		return map;
	}

	@Override
	public void taskFinish(String result) {
		List<EnjoyMsg> listResult;
		try {
			// A RuntimeException from parsing is caught and folded into the null case, so it
			// reaches showError like a failed task.
			listResult = new JSONHelper().parseEnjoyMsg(result);
		} catch (RuntimeException e) {
			listResult = null;
		}

		if (listResult != null) {
			// With pageSize 10, a page of 10 rows keeps pull-to-load on, while a page of 4, or an
			// empty one, turns it off.
			list.addAll(listResult);
			adapter.notifyDataSetChanged();

			// 只有整页返回时才可能还有下一页
			listView.setPullLoadEnable(listResult.size() == pageSize);
		} else {
			showError();
		}
	}

	@Override
	public void taskError() {
		showError();
	}

	private void showError() {
		// The progress bar and error text live inside the empty view, which only shows while list
		// is empty; once earlier pages have loaded, a failure only stops further loading.
		ProgressBar progress = (ProgressBar) empty.findViewById(R.id.progressbar);
		progress.setVisibility(View.GONE);
		TextView tip = (TextView) empty.findViewById(R.id.tv_load_error);
		tip.setText("加载失败");
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RecreationDetailActivity.class);

		// The extra's key is RecreationDetailActivity's Class.toString(), "class " plus the full
		// class name, and the detail screen must read it with the same key.
		Bundle bundle = new Bundle();
		// 位置0是列表头
		bundle.putSerializable(RecreationDetailActivity.class.toString(), list.get(position - 1));

		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		webConnection();
	}

	private class ListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// Only fresh rows inflate and look up their views; recycled rows take the holder from
			// their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_list_recreation, null);
				holder.image = (ImageView) view.findViewById(R.id.iv_item_recreation);
				holder.name = (TextView) view.findViewById(R.id.tv_name_item_recreation);
				holder.address = (TextView) view.findViewById(R.id.tv_address_item_recreation);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			EnjoyMsg enjoy = list.get(position);
			// substring(1) drops the first character of the stored image path before it is
			// appended to WebServiceHelper.appURL, so this step needs a non-empty path.
			String imageUrl = WebServiceHelper.appURL + enjoy.getEn_image().substring(1);
			imageLoader.displayImage(imageUrl, holder.image, options, animateFirstListener);
			holder.name.setText(enjoy.getEn_name());
			holder.address.setText(enjoy.getEn_address());

			return view;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView address;
		}
	}
}
