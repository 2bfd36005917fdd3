/*
 * Shows recommended activities page by page in an XListView. webConnection sends GetActivitiesAPP
 * for the next page, and taskFinish appends the parsed page and decides whether pulling for more
 * is allowed. The adapter reads recommendList directly, and a tapped row opens
 * RecommendDetailActivity with that Recommend.
 */
package com.torterel.cjy.main.recommend;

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
import com.torterel.entity.Recommend;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListFragment extends BaseListFragment implements
		WebServiceTask.TaskFinishListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private XListView listView;
	private ViewListAdapter adapter;
	private List<Recommend> recommendList;
	private View listEmpty;
	/**
	 * Next page to request. It starts at 1 and advances only when a request is actually sent.
	 */
	private int pageNum = 1;
	/**
	 * Also the full-page test in taskFinish: a page of exactly this size means more may follow.
	 */
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_recommend_list,
				container, false);

		listEmpty = view.findViewById(R.id.empty);
		// Created before the adapter, whose getCount reads it on the first layout pass.
		recommendList = new ArrayList<Recommend>();
		adapter = new ViewListAdapter(getActivity());
		listView = (XListView) view.findViewById(R.id.listView); // 绑定ListView滑动组件
		listView.setAdapter(adapter); // 设置listView显示适配器
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this); // 设置监听事件
		listView.setEmptyView(listEmpty);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		webConnection();
	}

	private void webConnection()
	{
		// With no network nothing is sent and pageNum stays unchanged, so a later call asks for
		// the same page.
		if (JSONHelper.checkNet(getActivity()))
		{
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}

	private String getWebMethodName()
	{
		return "GetActivitiesAPP";
	}

	private Map<String, Object> getWebMethodParams()
	{
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("pageSize", pageSize);
		// Post-increment: the first call sends PageNum 1 and leaves pageNum at 2, and the next
		// call sends 2. Note the server key is PageNum while the size key is pageSize.
		map.put("PageNum", pageNum++);

		return map;
	}

	@Override
	public void taskFinish(String result)
	{
		JSONHelper jh = new JSONHelper();
		List<Recommend> list = jh.parseToRecommendList(result);

		// A null parse result adds nothing and turns load-more off, just as taskError does.
		if (list != null)
		{
			recommendList.addAll(list);
			// Needed because the adapter holds no copy; without it new rows would not appear.
			adapter.notifyDataSetChanged();

			// For example, with pageSize 10 a page of 10 keeps load-more on, while a page of 7 is
			// taken as the last and turns it off.
			if (list.size() == pageSize)
			{
				listView.setPullLoadEnable(true);
			}
			else
			{
				listView.setPullLoadEnable(false);
			}
		}
		else
		{
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void taskError()
	{
		listView.setPullLoadEnable(false);
	}

	/**
	 * ViewList适配器
	 */
	private class ViewListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public ViewListAdapter(Context context)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return recommendList.size();
		}

		@Override
		public Recommend getItem(int position)
		{
			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// once, then reused for later positions.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_list_recommend,null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.iv_item_recommend_list);
				holder.name = (TextView) convertView.findViewById(R.id.name_item_recommend_list);
				holder.time = (TextView) convertView.findViewById(R.id.time_item_recommend_list);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each bind sets all three views, so a recycled row shows nothing from its previous
			// item.
			imageLoader.displayImage(getItem(position).getRecommendImage(),holder.image, options, animateFirstListener);
			holder.name.setText(getItem(position).getRecommendTitle());
			holder.time.setText(getItem(position).getRecommendTime());

			return convertView;
		}

		private class ViewHolder
		{
			public ImageView image;
			public TextView name;
			public TextView time;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent();

		intent.setClass(getActivity(), RecommendDetailActivity.class);
		// position 0 is the list header
		intent.putExtra("RecommendDetailActivity",recommendList.get(position - 1));

		startActivity(intent);
	}

	@Override
	public void onLoadMore()
	{
		// The request runs asynchronously, so onLoad stops the refresh and load-more indicators
		// right after it is sent; the new rows appear later, when taskFinish runs.
		webConnection();
		onLoad();
	}

	/**
	 * 停止刷新及加载事件
	 */
	private void onLoad()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

}
