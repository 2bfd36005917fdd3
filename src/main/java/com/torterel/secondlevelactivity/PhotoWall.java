/*
 * Shows the photo gallery as a grid. onCreate sets up image options with stub, empty and error
 * drawables plus memory and disk caching, then binds an empty PhotoAdapter. When the network check
 * passes, it requests up to 1000 photos as page 1. The WebServiceTask callback appends the parsed
 * photos to the shared list and notifies the adapter. Both callbacks hide the pg_frame overlay
 * whether or not data arrived. The adapter reads photos directly and loads images through the
 * inherited imageLoader.
 */
package com.torterel.secondlevelactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torterel.cjy.R;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Photo;
import com.torterel.util.AbsListViewBaseActivity;
import com.torterel.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片墙：以网格显示图库中的照片
 */
public class PhotoWall extends AbsListViewBaseActivity implements WebServiceTask.TaskFinishListener {
	private List<Photo> photos = new ArrayList<Photo>();
	private PhotoAdapter adapter;
	private FrameLayout pg_frame;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_wall);
		TextView head_text = (TextView) findViewById(R.id.head_text);
		head_text.setText("照片墙");
		pg_frame = (FrameLayout) findViewById(R.id.pg_frame);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc().build();
		GridView photo_grid = (GridView) findViewById(R.id.photo_grid);
		adapter = new PhotoAdapter();
		photo_grid.setAdapter(adapter);
		// Without a network no request is sent, so pg_frame stays visible and the grid stays
		// empty.
		if (JSONHelper.checkNet(this)) {
			// 一次取回所有照片
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pageSize", 1000);
			params.put("PageNum", 1);
			new WebServiceTask(this, "GetPhotographyListAPP").execute(params);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void taskFinish(String result) {
		List<Photo> list = new JSONHelper().parsePhoto(result);
		// A null or empty parse result leaves the list unchanged and only shows a toast.
		if (list == null || list.size() == 0) {
			Toast.makeText(this, "没有可用数据", Toast.LENGTH_SHORT).show();
		} else {
			photos.addAll(list);
			adapter.notifyDataSetChanged();
		}
		pg_frame.setVisibility(View.INVISIBLE);
	}

	@Override
	public void taskError() {
		Toast.makeText(this, "从服务器获取数据失败！", Toast.LENGTH_SHORT).show();
		pg_frame.setVisibility(View.INVISIBLE);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Photo getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Inflated against parent with attachToRoot false, so the grid's layout params
				// apply without the view being added twice.
				view = LayoutInflater.from(PhotoWall.this).inflate(R.layout.photo_wall_item, parent, false);
			}
			TextView photo_name = (TextView) view.findViewById(R.id.photo_name);
			photo_name.setText(getItem(position).getPh_name());
			ImageView photo_image = (ImageView) view.findViewById(R.id.photo_image);
			imageLoader.displayImage(getItem(position).getPh_image(), photo_image, options);
			return view;
		}
	}
}
