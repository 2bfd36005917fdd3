/*
 * Displays one EnjoyMsg. newInstance stores the entity in the fragment's argument Bundle, and
 * onCreateView inflates the layout and caches its image and text views. onActivityCreated then
 * reads the entity back and fills those cached views, which relies on the lifecycle calling
 * onCreateView first.
 */
package com.torterel.cjy.main.recreation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.entity.EnjoyMsg;
import com.torterel.util.WebServiceHelper;

public class RecreationDetailFragment extends BaseFragment {
	private static String TAG = "RecreationDetailFragment";
    private ImageView image;
    private TextView name;
    private TextView introduction;
    private EnjoyMsg enjoy;
    public RecreationDetailFragment(){
    	
    }
    /**
     * Passing the entity through the arguments means a fragment the framework rebuilds with the
     * no-argument constructor still finds it under TAG.
     */
    public static RecreationDetailFragment newInstance(EnjoyMsg entity) {
        final RecreationDetailFragment f = new RecreationDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(TAG, entity);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_recreation_detail, container, false);
        image = (ImageView) v.findViewById(R.id.iv_image_recreation_detail);
        name = (TextView) v.findViewById(R.id.tv_name_recreation_detail);
        introduction = (TextView) v.findViewById(R.id.tv_recreation_infor);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enjoy = getEntity();
		// substring(1) drops the first character of the stored image path before it is appended to
		// WebServiceHelper.appURL. For example, a path "/a.jpg" becomes appURL + "a.jpg".
		String imageUrl = WebServiceHelper.appURL+enjoy.getEn_image().substring(1);
		// imageLoader is inherited, not declared here.
		imageLoader.displayImage(imageUrl, image);
		name.setText(enjoy.getEn_name());
		introduction.setText(enjoy.getEn_intro());
    }
	private EnjoyMsg getEntity() {
		return (EnjoyMsg) getArguments().getSerializable(TAG);
	}
}
