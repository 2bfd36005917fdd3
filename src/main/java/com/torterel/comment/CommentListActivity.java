/*
 * Hosts two fragments for one target: the comment list and the publish form, both built from the
 * tar_id extra. On first creation they are added in a single transaction. After recreation the
 * manager has already restored them, so only the list reference is looked up again.
 * refreshComments lets a caller reload the list after publishing.
 */
package com.torterel.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.comment.CommentListFragment;
import com.torterel.cjy.main.comment.PublishCommentFragment;

/**
 * 评论界面：上面是对象（tar_id）的评论列表，下面发布新评论
 */
public class CommentListActivity extends FragmentActivity {
	private CommentListFragment commentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		((TextView) findViewById(R.id.head_text)).setText("评论");
		String tar_id = getIntent().getStringExtra("tar_id");// 评论对象ID
		if (savedInstanceState == null) {
			commentList = CommentListFragment.newInstance(tar_id);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content_comment_list, commentList)
					.add(R.id.fragment_content_comment_publish,
							PublishCommentFragment.newInstance(tar_id)).commit();
		} else {
			// 重建时碎片管理器已恢复两个碎片
			commentList = (CommentListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_content_comment_list);
		}
	}

	/**
	 * 发布评论成功后刷新评论列表
	 */
	public void refreshComments() {
		// commentList is assigned in both branches of onCreate, so this also works after
		// recreation.
		commentList.reload();
	}

	public void back(View v) {
		finish();
	}
}
