/*
 * Renders one Line's full details. newInstance stores the Line in the argument Bundle under TAG.
 * onCreateView inflates the layout and caches an image view, four text views and a WebView.
 * onActivityCreated reads the Line back and pushes each field into its view, which works because
 * the lifecycle calls onCreateView first.
 */
package com.torterel.cjy.main.selfservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.entity.Line;

/**
 *  Fragment：实现经典线路详细信息的介绍
 */
public class LinesDetailFragment extends BaseListFragment {


    private static String TAG="LinesDetailFragment";

    private Line line;
    private ImageView imageView;
    private TextView priceTextView;
    private TextView daysTextView;
    private TextView reasonTextView;
    private WebView message;
    private TextView titleTextView;

    /**
     * 构造一个参数的item的details
     */
    public static LinesDetailFragment newInstance(Line line ){

        final LinesDetailFragment f=new LinesDetailFragment();

        final Bundle args=new Bundle();

        args.putSerializable(TAG,line);

        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v=inflater.inflate(R.layout.fragment_lines_detail,container,false);

        imageView=(ImageView)v.findViewById(R.id.iv_image_lines_detail);
        priceTextView=(TextView)v.findViewById(R.id.line_price);
        daysTextView=(TextView)v.findViewById(R.id.line_days);
        message=(WebView)v.findViewById(R.id.tv_infor_lines_detail);
        reasonTextView=(TextView)v.findViewById(R.id.line_reason);
        titleTextView=(TextView)v.findViewById(R.id.tv_text_lines_detail);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Reading the Line from the arguments, rather than from a constructor parameter, means a
        // fragment rebuilt by the system still finds it.
        line=(Line)getArguments().getSerializable(TAG);

        String imageUrl=line.getLineImage();

        // imageLoader and options are inherited. Unlike the other detail fragments, this one uses
        // the line image as given, with no base URL prepended.
        imageLoader.displayImage(imageUrl,imageView,options);

        priceTextView.setText(line.getLinePrice());

        daysTextView.setText(line.getLineDays());

        reasonTextView.setText(line.getLineReason());

        titleTextView.setText(line.getLineName());

        // The line content is loaded as HTML markup in UTF-8, with null passed for both the base
        // URL and the history URL.
        message.loadDataWithBaseURL(null,line.getLineContent(),"text/html","utf-8",null);


    }
}
