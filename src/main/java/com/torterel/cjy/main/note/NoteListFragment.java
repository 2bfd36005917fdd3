/*
 * Shows travel notes in a pull-to-load XListView, fetching them ten per page from a web service
 * and opening a detail screen on tap. onActivityCreated and onLoadMore both call webConnection,
 * which starts a WebServiceTask only when the network check passes. taskFinish then appends the
 * parsed page to itemList and refreshes the adapter. itemList, the adapter and listView are
 * created in onCreateView and shared by every callback, so no request may start before that method
 * has run.
 */
package com.torterel.cjy.main.note;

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
import com.torterel.entity.Note;
import com.torterel.util.JSONHelper;
import com.torterel.util.WebServiceHelper;
import com.torterel.xlistviewfresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteListFragment extends BaseListFragment implements
		WebServiceTask.TaskFinishListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private List<Note> itemList;
	private XListView listView;
	private ListViewAdapter adapter;
	private View empty;

	/**
	 * Holds the next page number to request, starting at 1.
	 */
	int num = 1;

	public NoteListFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_note_list, container,
				false);
		itemList = new ArrayList<Note>();
		adapter = new ListViewAdapter(getActivity());
		empty = view.findViewById(R.id.listViewEmpty);
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// This fragment receives the load-more callbacks and item clicks. The empty view is shown
		// while itemList has no items.
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(empty);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webConnection();
	}

	/** webService异步处理的方法 */
	private void webConnection() {
		// Without a network nothing is sent and num stays unchanged, so the next load asks for the
		// same page.
		if (JSONHelper.checkNet(getActivity())) {
			task = new WebServiceTask(this, getWebMethodName());
			task.execute(getWebMethodParams());
		}
	}

	private String getWebMethodName() {
		return "GetNotesListByPageForApp";
	}

	private Map<String, Object> getWebMethodParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", (int) 10);
		// The post-increment sends the current value and advances num even if the request later
		// fails. For example, the first call sends 1 and leaves num at 2.
		map.put("pageNum", num++);
		return map;
	}

	/**
	 * 游记列表适配器
	 */
	private class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Note getItem(int position) {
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
			// Child views are looked up only for newly inflated rows. Recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_list_note, null);
				holder = new ViewHolder();
				holder.image = (ImageView) view
						.findViewById(R.id.iv_image_item_note);
				holder.name = (TextView) view
						.findViewById(R.id.tv_name_itme_note);
				holder.author = (TextView) view
						.findViewById(R.id.tv_author_item_note);
				holder.time = (TextView) view
						.findViewById(R.id.tv_time_item_note);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Note note = getItem(position);

			// substring(1) drops the first character of the stored path, so ./img/a.jpg becomes
			// appURL followed by /img/a.jpg. imageLoader, options and animateFirstListener are
			// inherited fields.
			String imageUrl = WebServiceHelper.appURL
					+ note.getN_image().substring(1);
			imageLoader.displayImage(imageUrl, holder.image, options,
					animateFirstListener);
			holder.name.setText(note.getN_title());
			holder.author.setText(note.getU_identification());
			// Shows only the text before the first space of the stored add time.
			holder.time.setText(note.getN_addtime().split(" ")[0]);
			return view;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView author, time;
		}
	}

	@Override
	public void taskFinish(String result) {
		JSONHelper jh = new JSONHelper();
		// A null parse result disables pull-to-load, so no further pages are requested. Any
		// non-null page is appended and keeps loading enabled, even when it is empty.
		if (jh.parseNote(result) != null) {
			itemList.addAll(jh.parseNote(result));
			listView.setPullLoadEnable(true);
			adapter.notifyDataSetChanged();
		} else {
			listView.setPullLoadEnable(false);
		}

	}

	@Override
	public void taskError() {
		// Swaps the empty view's progress indicator for an error text. The empty view is visible
		// only while the list has no items.
		empty.findViewById(R.id.progressBar).setVisibility(View.GONE);
		((TextView) empty.findViewById(R.id.tv_load_error)).setText("加载失败");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NoteDetailActivity.class);
		// Because position counts the header, a tap at position 1 opens itemList.get(0). The key
		// written here is the one NoteDetailActivity reads back.
		Bundle bundle = new Bundle();
		// 0位置为listview的header
		bundle.putSerializable(NoteDetailActivity.class.toString(),
				itemList.get(position - 1));
		intent.putExtras(bundle);// 携带游记
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// 加载更多数据
		webConnection();

	}
}
