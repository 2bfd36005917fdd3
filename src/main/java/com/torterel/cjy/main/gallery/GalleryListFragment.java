/*
 * Fetches the photos of one gallery type and shows them in a grid; tapping a photo opens
 * GalleryDetailActivity with it. newInstance stores the type in the arguments. onCreateView builds
 * the empty list, the adapter and the grid. onActivityCreated reads the type and sends a single
 * request. taskFinish replaces galleryList and refreshes the grid, which reads the list through
 * the adapter.
 */
package com.torterel.cjy.main.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseGridFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Photo;
import com.torterel.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryListFragment extends BaseGridFragment implements
		WebServiceTask.TaskFinishListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private GridViewAdapter adapter;
	/**
	 * Also serves as the argument key for the type, shared by newInstance and onActivityCreated.
	 */
	private static String TAG = "GalleryListFragment";
	private List<Photo> galleryList;
	private String type;
	/**
	 * Holds the parameters of the most recent request.
	 */
	private Map<String, Object> params;

	public static GalleryListFragment newInstance(String galleryType) {
		GalleryListFragment fragment = new GalleryListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TAG, galleryType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_gallery_list, container, false);
		galleryList = new ArrayList<Photo>();

		gridView = (GridView) view.findViewById(R.id.gridView);
		adapter = new GridViewAdapter(getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Requires the fragment to have been made by newInstance; otherwise getArguments() is null
		// and this line throws.
		type = bundle.getString(TAG);
		webConnection();

	}

	private void webConnection() {
		String methodName = getWebMethodName();
		params = getParams();
		task = new WebServiceTask(this, methodName);
		task.execute(params);
	}

	private String getWebMethodName() {
		return "GetPhotographyListAPP";
	}

	private Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		// A single request for page 1 with up to 1000 photos. There is no paging.
		map.put("pageSize", 1000);
		map.put("PageNum", 1);
		map.put("pt_name", type);
		return map;
	}

	private void startGridDetailActivity(int position) {
		@SuppressWarnings("rawtypes")
		Class aClass = GalleryDetailActivity.class;
		Intent intent = new Intent();
		intent.setClass(getActivity(), aClass);
		// Uses the detail activity's class toString() as the key, the same one
		// GalleryDetailActivity reads back. position indexes galleryList directly.
		intent.putExtra(aClass.toString(), galleryList.get(position));
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startGridDetailActivity(position);
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		// The parsed list replaces the old one and may be null. getCount then reports zero, so the
		// grid shows empty.
		galleryList = jh.parsePhoto(result);
		adapter.notifyDataSetChanged();
	}

	/**
	 * On failure nothing changes; the grid keeps its current contents, which are empty on first
	 * load.
	 */
	@Override
	public void taskError() {
	}

	public class GridViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GridViewAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Guards against the null list a failed parse can leave.
			return galleryList == null ? 0 : galleryList.size();
		}

		@Override
		public Photo getItem(int position) {
			return galleryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The item layout's root is itself an ImageView, so a recycled view is reused as-is.
			// New views are inflated against the grid with attach false, so the root's layout
			// parameters apply.
			ImageView image = (ImageView) convertView;
			if (convertView == null) {
				image = (ImageView) inflater.inflate(R.layout.item_grid_gallery,
						parent, false);
			}
			imageLoader.displayImage(getItem(position).getPh_image(), image,
					options);
			return image;
		}

	}
}
