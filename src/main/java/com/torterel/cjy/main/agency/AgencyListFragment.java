/*
 * Pages travel agencies from the "GetTravelAgencyByPage" web method into agencyList, shows them in
 * an XListView and opens AgencyDetailActivity on a tap. onActivityCreated requests the first page
 * and each pull-to-load requests the next. taskFinish appends the page, refreshes the adapter and
 * keeps loading enabled only after a full page, while a null result or taskError turns it off.
 */
package com.torterel.cjy.main.agency;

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
import com.torterel.entity.TravelAgency;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旅行社列表：分页加载旅行社，点击进入旅行社详情
 */
public class AgencyListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView listView;

	private ListViewAdapter adapter;

	private List<TravelAgency> agencyList;

	/**
	 * This is sent to the server and also used in taskFinish's full-page test: with 10, a page of
	 * 10 keeps pull-to-load on and a page of 7 ends it.
	 */
	private int pageSize = 10;

	private int pageNum = 1;

	public AgencyListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agency_list, container, false);

		agencyList = new ArrayList<TravelAgency>();

		adapter = new ListViewAdapter(getActivity());

		listView = (XListView) view.findViewById(R.id.listView);
		listView.setEmptyView(view.findViewById(R.id.empty_list));
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);// 添加分页监听

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		webConnection();
	}

	private void webConnection() {
		// Without a network nothing is sent and neither callback runs, so pull-to-load keeps its
		// previous setting.
		if (JSONHelper.checkNet(getActivity())) {
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}

	private String getWebMethodName() {
		return "GetTravelAgencyByPage";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", pageSize);
		// The post-increment sends the current page and moves on, 1 on the first call and 2 on the
		// next; the counter advances when the request is built, before any reply.
		paramMap.put("pageNum", pageNum++);

		return paramMap;
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();

		List<TravelAgency> listResult = jh.parseTravelAgency(result);
		// A null parse result adds nothing and stops further loading, the same as taskError.
		if (listResult != null) {
			agencyList.addAll(listResult);
			adapter.notifyDataSetChanged();

			// 满页说明可能还有下一页
			if (listResult.size() == pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void taskError() {
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onLoadMore() {
		webConnection();
		// onLoad runs as soon as the task starts, so the footer leaves its loading state without
		// waiting for the reply.
		onLoad();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The extra's key is AgencyDetailActivity's Class.toString(), "class " plus its full name,
		// and the detail screen must use that key to read the agency back.
		Intent intent = new Intent();
		intent.setClass(getActivity(), AgencyDetailActivity.class);
		// 列表第0行是头部
		intent.putExtra(AgencyDetailActivity.class.toString(), agencyList.get(position - 1));

		startActivity(intent);
	}

	public class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// getCount and getItem read agencyList directly, so notifyDataSetChanged after addAll
			// is what shows the new rows.
			return agencyList.size();
		}

		@Override
		public TravelAgency getItem(int position) {
			return agencyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Only fresh rows inflate and look up their views; recycled rows take the ViewHolder
			// from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_agency_list, null);
				viewHolder = new ViewHolder();

				viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_agency);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_item_agency);
				viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address_item_agency);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			TravelAgency agency = getItem(position);

			// The options from BaseGridFragment show stub, empty-URI and error drawables and cache
			// in memory and on disc.
			imageLoader.displayImage(agency.getTa_image(), viewHolder.image, options, animateFirstListener);

			viewHolder.name.setText(agency.getTa_name());
			viewHolder.address.setText(agency.getTa_address());
			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView address;
		}

	}
}
