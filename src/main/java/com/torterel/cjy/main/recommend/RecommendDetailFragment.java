/*
 * Shows one Recommend handed over in its arguments. newInstance stores it under TAG, and
 * onCreateView binds the title, time, source, image and WebView. onActivityCreated then fills them
 * from the stored object.
 */
package com.torterel.cjy.main.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseDetailFragment;
import com.torterel.entity.Recommend;

/**
 * 推荐活动详情Fragment：标题、时间、来源、图片和活动内容（HTML）
 */
public class RecommendDetailFragment extends BaseDetailFragment
{
	private static String TAG = "RecommendDetailFragment";
	private TextView title;
	private TextView time;
	private TextView from;
	private ImageView image;
	private WebView webView;

	public static RecommendDetailFragment newInstance(Recommend recommend)
	{
		RecommendDetailFragment f = new RecommendDetailFragment();
		Bundle args = new Bundle();
		// It is stored as a Serializable in the arguments bundle so that it comes back when the
		// fragment is recreated.
		args.putSerializable(TAG, recommend);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_recommend_detail, container, false);
		title = (TextView) view.findViewById(R.id.tv_title_recommend_detail);
		time = (TextView) view.findViewById(R.id.tv_time_recommend_detail);
		from = (TextView) view.findViewById(R.id.tv_from_recommend_detail);
		image = (ImageView) view.findViewById(R.id.iv_image_recommend_detail);
		webView = (WebView) view.findViewById(R.id.webview_recommend_detail);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Recommend recommend = (Recommend) getArguments().getSerializable(TAG);
		title.setText(recommend.getRecommendTitle());
		time.setText(recommend.getRecommendTime());
		from.setText("来源：" + recommend.getRecommendFrom());
		// With a null base URL, loadDataWithBaseURL below loads the content as about:blank, so
		// relative links or images in it have no base to resolve against; the text is treated as
		// UTF-8 HTML.
		imageLoader.displayImage(recommend.getRecommendImage(), image);
		// 活动内容为HTML
		webView.loadDataWithBaseURL(null, recommend.getRecommendContent(), "text/html", "utf-8", null);
	}
}
