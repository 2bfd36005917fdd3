/*
 * Shows hotels page by page from a web service in a pull-to-load list and opens the detail screen
 * for a tapped row. onActivityCreated sends the first request. Each finished request appends its
 * parsed hotels to hotelList, refreshes the adapter and decides whether the footer may load more;
 * onLoadMore sends the next one. hotelList is shared by the adapter and the click handler, and
 * pageNum tracks the next page to ask for.
 */
package com.torterel.cjy.main.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Hotel;
import com.torterel.util.JSONHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener{

	private XListView listView;

	private ListViewAdapter adapter;

	private List<Hotel> hotelList;

	/**
	 * Page length sent to the service and the threshold for more pages: a page shorter than this
	 * ends loading.
	 */
	private int pageSize = 10;

	/**
	 * Number of the next page to request, starting at 1.
	 */
	private int pageNum = 1;

	public HotelListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_list,container, false);

		hotelList = new ArrayList<Hotel>();

		adapter = new ListViewAdapter(getActivity());

		listView = (XListView) view.findViewById(R.id.listView);
		listView.setEmptyView(view.findViewById(R.id.empty_list));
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
		// Without a network connection no request is made and the list stays as it is; task is a
		// field inherited from BaseListFragment.
		if (JSONHelper.checkNet(getActivity())) {
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}

	private String getWebMethodName() {
		return "GetFoodInformationByPage";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("pageSize", pageSize);
		// Post-increment sends the current page and advances the counter as soon as the request is
		// built: the first call sends 1 and leaves pageNum at 2.
		paramMap.put("pageNum", pageNum++);

		return paramMap;
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();

		// A null result means nothing was parsed and turns paging off; results are always
		// appended, never replacing earlier pages.
		List<Hotel> listResult = jh.parseToHotelList(result);
		if (listResult != null) {
			hotelList.addAll(listResult);
			adapter.notifyDataSetChanged();

			// Only a full page suggests more data: 10 hotels back enables pull-to-load, while 7
			// disables it.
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
		// Resets the header and footer right after the request is started, not when its result
		// arrives.
		onLoad();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent hintent = new Intent();
		hintent.setClass(getActivity(), HotelDetailActivity.class);
		// Subtracts one to map the clicked list position to hotelList, since one row precedes the
		// adapter items: the first hotel sits at position 1, index 0.
		hintent.putExtra(HotelDetailActivity.class.toString(),hotelList.get(position-1));

		startActivity(hintent);
	}

	public class ListViewAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Reads the fragment's hotelList directly, so the list must exist before the adapter
			// is first queried; onCreateView creates it before the adapter.
			return hotelList.size();
		}

		@Override
		public Hotel getItem(int position) {
			return hotelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Holder pattern: views are looked up once per inflated row and reused through the tag
			// when the list recycles convertView.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_hotel_list, null);
				viewHolder = new ViewHolder();

				viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_hotel);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_item_hotel);
				viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address_item_hotel);
				viewHolder.level = (TextView) convertView.findViewById(R.id.tv_level);
				viewHolder.store = (RatingBar) convertView.findViewById(R.id.hotel_store);

				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Hotel hotel = getItem(position);

			imageLoader.displayImage(hotel.getH_image(), viewHolder.image, options,animateFirstListener);

			viewHolder.name.setText(hotel.getH_name());
			viewHolder.address.setText(hotel.getH_address());

			viewHolder.level.setText(hotel.getDegreename());
			// intValue drops any fraction, so a degree of 4.7 shows four stars.
			viewHolder.store.setRating(hotel.getH_degree().intValue());
			return convertView;
		}

		private class ViewHolder{
			public ImageView image;
			public TextView name;
			public TextView address;
			public TextView oldPrice;
			public TextView price;
			public TextView level;
			public RatingBar store;
		}

	}
}
