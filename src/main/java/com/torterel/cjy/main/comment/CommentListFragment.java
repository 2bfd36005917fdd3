/*
 * Lists the comments attached to one object, identified by an ID passed to newInstance.
 * onActivityCreated reads the ID from the arguments and runs a WebServiceTask for
 * GetReviewPageSplitById. taskFinish turns each parsed Commentary into a row map of its text and
 * time and binds the rows with a SimpleAdapter. reload repeats the same request, and its result
 * replaces the whole adapter rather than appending.
 */
package com.torterel.cjy.main.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.entity.Commentary;
import com.torterel.util.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener{
	/**
	 * This is the bundle key for the object ID, shared by newInstance and onActivityCreated.
	 */
	private static final String TAG = "CommentListFragment";
	private String objectID;//对象ID
	private ListView listView;
	
	public static CommentListFragment newInstance(String objectID){
		CommentListFragment f = new CommentListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TAG, objectID);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// objectID must be set before getWebMethodParams runs, since the request carries it as
		// tar_id.
		objectID = getArguments().getString(TAG);
		task = new WebServiceTask(this, getWebMethodName());
		task.execute(getWebMethodParams());
	}

	/**
	 * 重新获取评论列表（发布评论后调用）
	 */
	public void reload(){
		// This relies on the objectID read in onActivityCreated, so it must be called after that.
		// An earlier call would send a null tar_id.
		task = new WebServiceTask(this, getWebMethodName());
		task.execute(getWebMethodParams());
	}

	private String getWebMethodName(){
		return "GetReviewPageSplitById";
	}
	
	private Map<String,Object> getWebMethodParams(){
		Map<String,Object> map = new HashMap<String, Object>();
		// It requests page 1 with a page size of 100, and no later page is requested anywhere.
		map.put("pageSize", 100);
		map.put("PageNum", 1);
		map.put("tar_id", objectID);
		return map;
	}
	
	@Override
	public void taskFinish(String result) {
		// The keys of each row map match the from array given to SimpleAdapter below. The adapter
		// copies r_context and r_time into the two TextViews of item_list_comment by that
		// position.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Commentary comment : new JSONHelper().parsecommMsg(result)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("r_context", comment.getR_context());// 评论内容
			map.put("r_time", comment.getR_time());// 评论时间
			items.add(map);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), items, R.layout.item_list_comment,
				new String[] { "r_context", "r_time" },
				new int[] { R.id.tv_context_item_comment, R.id.tv_time_item_comment }));
	}

	/**
	 * An error leaves whatever list is already shown unchanged.
	 */
	@Override
	public void taskError() {

	}

}
