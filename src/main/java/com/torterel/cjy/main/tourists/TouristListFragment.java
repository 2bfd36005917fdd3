/*
 * Loads tourist attractions page by page from the web service and shows them in an XListView.
 * onActivityCreated sends the first request and onLoadMore each later one; both go through
 * webConnection, which sends pageSize and the current pageNum and advances pageNum. taskFinish
 * appends each page to list, which the inner adapter reads directly, and enables pulling for more
 * only after a full page; taskError shows a failure text in the empty view. Tapping a row opens
 * TouristDetailActivity with that row's attraction.
 */
package com.torterel.cjy.main.tourists;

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
import com.torterel.entity.TouristAttraction;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouristListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * Grows with every page and is never cleared here; the adapter and onItemClick both index into
	 * it.
	 */
	private List<TouristAttraction> list = new ArrayList<TouristAttraction>();
	private XListView listView;
	private ListViewAdapter adapter;
	private View empty;
	/**
	 * Also the full-page threshold that taskFinish compares against.
	 */
	private int pageSize = 10;
	/**
	 * Number of the next page to request, starting at 1.
	 */
	private int pageNum = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tourist_list, container, false);
		
		empty = view.findViewById(R.id.list_empty);
		adapter = new ListViewAdapter(getActivity());
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// The empty view shows while list has no items; taskError writes its failure text into it.
		listView.setEmptyView(empty);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webConnection();
	}
	
	private void webConnection() {
		// With no network nothing is sent and pageNum stays unchanged.
		if (JSONHelper.checkNet(getActivity())) {
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}
	private String getWebMethodName() {
		return "GetTouristAttractionByPageApp";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", pageSize);
		// Post-increment: the first call sends 1 and leaves 2 for the next, and the page counts as
		// used even if its request then fails.
		map.put("pageNum", pageNum++);
		return map;
	}
	
	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		// A null parse result is handled like the end of the data.
		List<TouristAttraction> listResult = jh.parseTouristAttraction(result);
		
		if (listResult != null) {
			list.addAll(listResult);
			adapter.notifyDataSetChanged();
			
			// 只有整页返回时才可能还有下一页
			if (listResult.size() == pageSize) {
				// With pageSize 10, a reply of 10 items keeps loading on, while 7 items ends it.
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
		// The progress bar may be absent, but tv_load_error must exist in the empty view.
		ProgressBar progress = (ProgressBar) empty.findViewById(R.id.progressbar);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		TextView tip = (TextView) empty.findViewById(R.id.tv_load_error);
		tip.setText("加载失败");
		// Pulling for more is switched off, so no further page is requested from this view after a
		// failure.
		listView.setPullLoadEnable(false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), TouristDetailActivity.class);

		Bundle bundle = new Bundle();
		// position runs one ahead of list, so the first attraction row, position 1, maps to
		// list.get(0).
		bundle.putSerializable(TouristDetailActivity.class.toString(), list.get(position-1));

		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// Requests the next page; taskFinish appends its items.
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
			// Ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// Rows are inflated once with their views cached in a ViewHolder tag; recycled rows
			// reuse them and only the data below is rebound.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_list_tourist, null);
				holder.image = (ImageView) view
						.findViewById(R.id.iv_item_tourist);
				holder.title = (TextView) view
						.findViewById(R.id.tv_item_name_tourist);
				holder.price = (TextView) view
						.findViewById(R.id.place_introduction_price);
				holder.season = (TextView) view
						.findViewById(R.id.place_introduction_season);
				holder.style = (TextView) view
						.findViewById(R.id.place_introduction_style);
				holder.placeGrade = (TextView) view
						.findViewById(R.id.place_introduction_placegrade);
				holder.openTime = (TextView) view
						.findViewById(R.id.place_introduction_opentime);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// 设置图片
			String imageUrl = WebServiceHelper.appURL + list.get(position).getT_image().substring(1);
			// The image URL drops the stored path's first character; imageLoader, options and
			// animateFirstListener come from BaseListFragment.
			imageLoader.displayImage(
					imageUrl, holder.image, options, animateFirstListener);
			
			holder.title.setText(list.get(position).getT_name());
			holder.price.setText(list.get(position).getT_price());
			holder.season.setText(list.get(position).getT_season());
			holder.style.setText(list.get(position).getType());
			holder.placeGrade.setText(list.get(position).getDegreename());
			holder.openTime.setText(list.get(position).getT_openTime());

			return view;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView title;
			public TextView price;
			public TextView season;
			public TextView style;
			public TextView placeGrade;
			public TextView openTime;
		}
	}

}
