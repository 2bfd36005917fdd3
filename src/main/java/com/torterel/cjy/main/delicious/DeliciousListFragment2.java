/*
 * Fetches one page of dishes from a web method and shows them in a staggered grid; tapping a dish
 * opens its detail activity. onCreateView builds the empty list, the adapter and the grid.
 * onActivityCreated then sends the request, so the list and adapter already exist when taskFinish
 * appends the parsed dishes and refreshes the grid. On failure, taskError resends the request
 * while the retries counter lasts. The counter is shared across attempts and never reset.
 * onLoadmore is empty, so only the first page is ever shown.
 */
package com.torterel.cjy.main.delicious;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.cjy.main.widget.waterwall.StaggeredGridView;
import com.torterel.entity.Dish;
import com.torterel.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliciousListFragment2 extends BaseListFragment implements
		WebServiceTask.TaskFinishListener,
		StaggeredGridView.OnLoadmoreListener,
		StaggeredGridView.OnItemClickListener {
	private StaggeredGridView stgv;
	private List<Dish> itemList;
	private STGVAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * Decremented on every taskError and never reset. The fragment therefore sends at most four
	 * requests: the first plus three retries. The fourth error leaves it at -1.
	 */
	private int retries = 3;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request starts here, after onCreateView, because taskFinish writes into itemList and
		// adapter, which are created there.
		webConnection();
	}

	private void webConnection() {
		Map<String, Object> params = getWebMethodParams();
		// A fresh task is built for every attempt, retries included. It is stored in the inherited
		// task field, replacing the previous one.
		task = new WebServiceTask(this, getWebMethodName());
		task.execute(params);
	}

	private String getWebMethodName() {
		return "DishGetListByPageForApp";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Only page 1 of size 100 is requested. With onLoadmore empty, dishes beyond the first
		// hundred are never fetched.
		paramMap.put("pageSize", 100);
		paramMap.put("pageNum", 1);
		return paramMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delicous_list_new,
				container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		// Recreated with each view, so a new view starts empty until the request from
		// onActivityCreated fills it.
		itemList = new ArrayList<Dish>();
		adapter = new STGVAdapter(getActivity());

		stgv = (StaggeredGridView) view.findViewById(R.id.stgv);
		// The same dimension sets the gap between items and the left and right padding, so outer
		// gutters match inner gaps. Top and bottom padding stay zero.
		int margin = getResources().getDimensionPixelSize(R.dimen.stgv_margin);
		stgv.setItemMargin(margin);
		stgv.setPadding(margin, 0, margin, 0);
		stgv.setAdapter(adapter);

		stgv.setOnLoadmoreListener(this);
		stgv.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		List<Dish> listResult = jh.parseStringToDeliciousList(result);
		// A null parse result changes nothing: the spinner keeps showing and no retry follows,
		// since retries come only from taskError.
		if (listResult != null) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			// Results are appended, not swapped in, so items accumulate across successful
			// responses.
			itemList.addAll(listResult);
			adapter.notifyDataSetChanged();
		}
	}

	// Retry the request on failure, at most three times; then the spinner stops
	@Override
	public void taskError() {
		if (retries-- > 0) {
			webConnection();
		} else if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadmore() {
	}

	@Override
	public void onItemClick(StaggeredGridView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DeliciousDetailActivity.class);
		// The extra key is the detail activity's class toString(), which the receiver must use to
		// read the Dish back. The position indexes itemList directly.
		intent.putExtra(DeliciousDetailActivity.class.toString(),
				itemList.get(position));
		startActivity(intent);
	}

	/**
	 * Reads the fragment's itemList directly, so calling notifyDataSetChanged after changing that
	 * list is what redraws the grid.
	 */
	private class STGVAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public STGVAdapter(Context context) {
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
			View view = convertView;
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag.
			// Recycled rows reuse the cached views instead of searching the tree again.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_dish_list, null);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.iv_dish_list);
				holder.name = (TextView) view.findViewById(R.id.name_dish_list);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.name.setText(getItem(position).getD_name());
			// The image is loaded by the inherited imageLoader with the shared options and
			// first-display listener. The text is set at once.
			imageLoader.displayImage(getItem(position).getD_image(),
					holder.image, options, animateFirstListener);
			return view;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView name;
		}

	}

}
