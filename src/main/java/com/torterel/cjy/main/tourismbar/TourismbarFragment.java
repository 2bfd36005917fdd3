/*
 * Pages news reports from "GetReportsAPP" into reportList for an XListView and opens
 * TourismbarDetailActivity on a tap. onActivityCreated sends page 1 and each pull-to-load sends
 * the next. taskFinish and taskError both end the footer's loading state once the reply is in, and
 * loading more stays enabled only after a full page.
 */
package com.torterel.cjy.main.tourismbar;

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
import com.torterel.entity.Report;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旅游吧：分页显示抚顺新闻，点击打开新闻详情
 */
public class TourismbarFragment extends BaseListFragment implements
		WebServiceTask.TaskFinishListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private XListView listView;
	private ViewListAdapter adapter;
	private List<Report> reportList;
	/**
	 * It starts at 1 and is post-incremented each time a request is built, so it names the next
	 * page to ask for; it is sent under the key "PageNum".
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_tourismbar, container, false);

		reportList = new ArrayList<Report>();
		adapter = new ViewListAdapter(getActivity());
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setEmptyView(view.findViewById(R.id.empty));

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
		// Without a network no task starts, so neither callback runs and the footer keeps its
		// current state.
		if (JSONHelper.checkNet(getActivity()))
		{
			task = new WebServiceTask(this, "GetReportsAPP");
			task.execute(getWebMethodParams());
		}
	}

	private Map<String, Object> getWebMethodParams()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", pageSize);
		map.put("PageNum", pageNum++);
		return map;
	}

	@Override
	public void taskFinish(String result)
	{
		JSONHelper jh = new JSONHelper();
		// A null list adds nothing, and the check below then turns loading more off, since null
		// fails the full-page test.
		List<Report> list = jh.parseReportList(result);

		if (list != null)
		{
			reportList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// 满页时可能还有下一页
		listView.setPullLoadEnable(list != null && list.size() == pageSize);
		// The footer is stopped here, after the reply, so its loading state lasts as long as the
		// request.
		listView.stopLoadMore();
	}

	@Override
	public void taskError()
	{
		listView.setPullLoadEnable(false);
		listView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The key is TourismbarDetailActivity's Class.toString(), "class " plus its full name, and
		// the detail screen must use that key to read the Report.
		Intent intent = new Intent();
		intent.setClass(getActivity(), TourismbarDetailActivity.class);
		// position 0 is the list header
		intent.putExtra(TourismbarDetailActivity.class.toString(), reportList.get(position - 1));
		startActivity(intent);
	}

	@Override
	public void onLoadMore()
	{
		webConnection();
	}

	private class ViewListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public ViewListAdapter(Context context)
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return reportList.size();
		}

		@Override
		public Report getItem(int position)
		{
			return reportList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// There is no ViewHolder here, so views are looked up on every call and recycled rows
			// are simply refilled.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_list_tourismbar, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_item_tourismbar);
			TextView title = (TextView) convertView.findViewById(R.id.tv_title_item_tourismbar);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time_item_tourismbar);

			// options and animateFirstListener come from the base classes: they give placeholder
			// drawables, caching in memory and on disc, and a fade on first display.
			imageLoader.displayImage(getItem(position).getReportImage(), image, options, animateFirstListener);
			title.setText(getItem(position).getReportTitle());
			time.setText(getItem(position).getReportTime());

			return convertView;
		}
	}
}
