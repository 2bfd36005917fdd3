/*
 * Displays a TravelAgency's image, name and message text. newInstance stores the agency in the
 * argument bundle under TAG. onCreateView looks up the three views, and onActivityCreated reads
 * the agency back and fills them, loading the image through the inherited imageLoader. The views
 * exist by the time onActivityCreated runs, because onCreateView comes first in the fragment
 * lifecycle.
 */
package com.torterel.cjy.main.agency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseDetailFragment;
import com.torterel.entity.TravelAgency;

public class AgencyDetailFragment extends BaseDetailFragment {
	/**
	 * This is the bundle key for the agency, and newInstance and getEntity must use the same one.
	 */
	private static String TAG = "AgencyDetailFragment";
	private TextView nameAgency;
	private TextView introduction;
	private ImageView imageAgency;
	private TravelAgency agency;

	/**
	 * The public no-argument constructor lets the framework recreate the fragment. The agency then
	 * comes back from the retained arguments, not from fields.
	 */
	public AgencyDetailFragment() {
	}

	public static AgencyDetailFragment newInstance(TravelAgency agency) {
		AgencyDetailFragment f = new AgencyDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, agency);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agency_detail, container,
				false);
		imageAgency = (ImageView) view.findViewById(R.id.iv_image_agency_detail);
		nameAgency = (TextView) view.findViewById(R.id.tv_name_agency_detail);
		introduction = (TextView) view
				.findViewById(R.id.tv_introduction);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		agency = getEntity();
		imageLoader.displayImage(agency.getTa_image(), imageAgency);
		nameAgency.setText(agency.getTa_name());
		introduction.setText(agency.getTa_message());
	}

	private TravelAgency getEntity() {
		// Reading from the arguments rather than the field means recreation still finds the
		// agency.
		return (TravelAgency) getArguments().getSerializable(TAG);
	}
}
