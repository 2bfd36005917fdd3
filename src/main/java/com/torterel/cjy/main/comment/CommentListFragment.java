package com.torterel.cjy.main.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.cjy.main.task.WebServiceTask;

import java.util.HashMap;
import java.util.Map;

public class CommentListFragment extends BaseListFragment implements WebServiceTask.TaskFinishListener{
	private static final String TAG = "CommentListFragment";
	private String objectID;//对象ID
	
	/**
	 * Stores the object ID under TAG. onActivityCreated reads it back with the same key.
	 */
	public CommentListFragment newInstance(String objectID){
		CommentListFragment f = new CommentListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TAG, objectID);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must be set before getWebMethodParams runs, because that method sends objectID as
		// tar_id.
		objectID = getArguments().getString(TAG);
		task = new WebServiceTask(this, getWebMethodName());
		task.execute(getWebMethodParams());
	}

	private String getWebMethodName(){
		return "GetReviewPageSplitById";
	}
	
	private Map<String,Object> getWebMethodParams(){
		Map<String,Object> map = new HashMap<String, Object>();
		// This asks only for page 1, with up to 100 reviews. The key names are sent exactly as
		// written, including the capital P in PageNum.
		map.put("pageSize", 100);
		map.put("PageNum", 1);
		map.put("tar_id", objectID);
		return map;
	}
	
	@Override
	public void taskFinish(String result) {

	}

	@Override
	public void taskError() {

	}

}
