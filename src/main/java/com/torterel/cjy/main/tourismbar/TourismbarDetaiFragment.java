/*
 * Shows one news Report from its arguments. newInstance stores it under TAG, and onCreateView
 * binds the title, time, image and content views. onActivityCreated fills them afterwards, so the
 * views exist before the Report is read.
 */
package com.torterel.cjy.main.tourismbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseDetailFragment;
import com.torterel.entity.Report;

/**
 * 新闻详情Fragment：标题、时间、图片和内容
 */
public class TourismbarDetaiFragment extends BaseDetailFragment
{
	private static String TAG = "TourismbarDetaiFragment";
	private TextView title;
	private TextView time;
	private ImageView image;
	private TextView content;

	public static TourismbarDetaiFragment newInstance(Report report)
	{
		TourismbarDetaiFragment f = new TourismbarDetaiFragment();
		Bundle args = new Bundle();
		// The Report is kept as a Serializable argument so it is restored with the fragment after
		// recreation.
		args.putSerializable(TAG, report);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_tourismbar_detail, container, false);
		title = (TextView) view.findViewById(R.id.tv_title_tourismbar_detail);
		time = (TextView) view.findViewById(R.id.tv_time_tourismbar_detail);
		image = (ImageView) view.findViewById(R.id.iv_image_tourismbar_detail);
		content = (TextView) view.findViewById(R.id.tv_content_tourismbar_detail);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Report report = (Report) getArguments().getSerializable(TAG);
		title.setText(report.getReportTitle());
		time.setText(report.getReportTime());
		imageLoader.displayImage(report.getReportImage(), image);
		// The content goes into a plain TextView, so any markup in it shows as text, unlike the
		// recommend detail's WebView.
		content.setText(report.getReportContent());
	}
}
