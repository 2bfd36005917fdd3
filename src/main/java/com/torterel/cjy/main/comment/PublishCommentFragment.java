/*
 * Lets the user post a comment on one object. newInstance stores the object ID in the arguments.
 * Clicking publish builds a Commentary with that ID, an empty class name and the typed text, then
 * serializes it with Gson and sends it to AddReview as reviewJson. On completion the fragment
 * shows a toast and, when hosted by CommentListActivity, asks that activity to refresh its
 * comments.
 */
package com.torterel.cjy.main.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.cjy.main.task.WebServiceTask;
import com.torterel.comment.CommentListActivity;
import com.torterel.entity.Commentary;

import java.util.HashMap;
import java.util.Map;

/**
 *	发布评论的Fragment
 */
public class PublishCommentFragment extends BaseFragment implements WebServiceTask.TaskFinishListener, View.OnClickListener{
	/**
	 * This is the argument key for the object ID, which is read back on each click.
	 */
	private static final String TAG = "PublishCommentFragment";
	private EditText content;// 评论内容

	/**
	 * 评论对象ID放在参数里，发布时读出
	 */
	public static PublishCommentFragment newInstance(String objectID){
		PublishCommentFragment f = new PublishCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TAG, objectID);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_publish, container, false);
		// Only the publish button is registered, so onClick does not check which view was clicked.
		view.findViewById(R.id.btn_publish).setOnClickListener(this);
		content = (EditText) view.findViewById(R.id.et_comment);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Commentary comment = new Commentary();
		comment.setR_ClassName("");
		comment.setTar_id(getArguments().getString(TAG));
		// The text is sent exactly as typed, so an empty field still produces a request.
		comment.setR_context(content.getText().toString());
		// Each click starts a new task, so repeated clicks send the comment again.
		task = new WebServiceTask(this, getWebMethodName());
		task.execute(getWebMethodParams(comment));
	}
	
	private String getWebMethodName(){
		return "AddReview";
	}
	
	private Map<String,Object> getWebMethodParams(Commentary comment){
		Gson gson = new Gson();
		// The whole Commentary goes as one JSON string, with field names that Gson takes from the
		// class's fields.
		String json = gson.toJson(comment);
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("reviewJson", json);
		return map;
	}
	
	@Override
	public void taskFinish(String result) {
		// Shown whenever the task reports completion while this page is open. The response text is not
		// looked at.
		Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
		// 刷新评论列表
		if (getActivity() instanceof CommentListActivity)
			((CommentListActivity) getActivity()).refreshComments();
	}

	@Override
	public void taskError() {
		// The EditText is not cleared on either success or failure, so the typed text stays in
		// place.
		Toast.makeText(getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
	}
}
