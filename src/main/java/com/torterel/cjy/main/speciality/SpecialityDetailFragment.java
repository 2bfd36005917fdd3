/*
 * Displays one Speciality. newInstance places it in the argument Bundle under TAG, and
 * onCreateView inflates the layout and caches the image view and two text views. onActivityCreated
 * reads the entity back, fills those views and loads the picture through the inherited
 * imageLoader.
 */
package com.torterel.cjy.main.speciality;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.entity.Speciality;
import com.torterel.util.WebServiceHelper;

public class SpecialityDetailFragment extends BaseFragment {
	private static String TAG = "SpecialityDetailFragment";
    private ImageView imageSpeciality;
    private TextView nameSpeciality;
    private TextView introductionSpeciality;
    private Speciality speciality;
    /**
     * The framework calls this public no-argument constructor when it recreates the fragment,
     * which is why the entity travels in the arguments instead.
     */
    public SpecialityDetailFragment(){
    	
    }
    public static SpecialityDetailFragment newInstance(Speciality speciality) {
        final SpecialityDetailFragment f = new SpecialityDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(TAG, speciality);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_speciality_detail, container, false);
        imageSpeciality  = (ImageView) v.findViewById(R.id.iv_image_speciality_detail);
        nameSpeciality = (TextView) v.findViewById(R.id.tv_name_speciality_detail);
        introductionSpeciality = (TextView) v.findViewById(R.id.tv_introduction_speciality_detail);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        speciality = getEntity();
        // substring(1) removes the first character of the stored path before it is appended to
        // appURL. For a path "/img/x.png", the request goes to appURL + "img/x.png".
        String imageUrl = WebServiceHelper.appURL+speciality.getS_image().substring(1);
        imageLoader.displayImage(imageUrl, imageSpeciality);
        nameSpeciality.setText(speciality.getS_name());
        // The introduction view shows the entity's message field.
        introductionSpeciality.setText(speciality.getS_message());
    }
	private Speciality getEntity() {
		return (Speciality) getArguments().getSerializable(TAG);
	}
}
