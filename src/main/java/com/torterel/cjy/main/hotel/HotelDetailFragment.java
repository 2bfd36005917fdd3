/*
 * Shows one hotel's image, name, introduction, address and phone number. getInstance stores the
 * Hotel in the fragment arguments under TAG. onCreateView only inflates the layout and caches the
 * image and text views. onActivityCreated, which runs after it, reads the hotel back and fills
 * those views; imageLoader comes from BaseFragment.
 */
package com.torterel.cjy.main.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.entity.Hotel;

public class HotelDetailFragment extends BaseFragment implements View.OnClickListener {

	private ImageView hotelImage;

	private TextView hotelName;

	private TextView hotelIntroduction;

	private TextView hotelAddress;

	private TextView hotelPhone;
	
	private View btnAppointment;

	private Hotel hotel;

	private static String TAG = "HotelDetailFragment";

	/**
	 * Needed by the framework to recreate the fragment; the hotel then comes back from the
	 * arguments set by getInstance.
	 */
	public HotelDetailFragment() {

	}

	public static HotelDetailFragment getInstance(Hotel hotel) {
		HotelDetailFragment fragment = new HotelDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, hotel);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_detail, container, false);

		hotelImage = (ImageView) view.findViewById(R.id.iv_image_hotel_detail);

		hotelName = (TextView) view.findViewById(R.id.tv_name_hotel_detail);

		hotelIntroduction = (TextView) view.findViewById(R.id.tv_introduction_hotel_detail);

		hotelAddress = (TextView) view.findViewById(R.id.tv_adress_hotel_detail);

		hotelPhone = (TextView) view.findViewById(R.id.tv_phone_hotel_detail);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getInstance must have been given a non-null hotel, since every line below dereferences
		// it.
		hotel = (Hotel)getArguments().getSerializable(TAG);

		imageLoader.displayImage(hotel.getH_image(), hotelImage);
		hotelName.setText(hotel.getH_name());
		hotelIntroduction.setText(hotel.getH_introduce());
		hotelAddress.setText(hotel.getH_address());
		
		// A null, empty or whitespace-only phone, such as three spaces, trims to length zero and
		// shows the placeholder 暂无 instead.
		if (hotel.getH_phone() == null || hotel.getH_phone().trim().length() == 0) {
			hotelPhone.setText("暂无");
		}else {
			hotelPhone.setText(hotel.getH_phone());
		}
	}

	@Override
	public void onClick(View v) {

		Toast.makeText(getActivity(), "暂无功能", Toast.LENGTH_SHORT).show();

	}

}
