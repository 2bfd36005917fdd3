/*
 * Displays a dish's image, name and one text field. getInstance stores the Dish in the arguments
 * under TAG. onCreateView looks up the image and two text views, and onActivityCreated reads the
 * dish back and fills them, loading the image through the inherited imageLoader.
 */
package com.torterel.cjy.main.delicious;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseFragment;
import com.torterel.entity.Dish;

public class DeliciousDetailFragment extends BaseFragment {
	/**
	 * This is the argument key shared by getInstance and onActivityCreated.
	 */
	private static String TAG = "DeliciousDetailFragment";
	private TextView nameDish;
	private TextView introductionDish;
	private ImageView imageDish;
	private Dish dish;

	public static DeliciousDetailFragment getInstance(Dish dish) {
		DeliciousDetailFragment f = new DeliciousDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, dish);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delicious_detail,
				container, false);
		imageDish = (ImageView) view.findViewById(R.id.iv_image_delicious_detail);
		nameDish = (TextView) view.findViewById(R.id.tv_name_delicious_detail);
		introductionDish = (TextView) view
				.findViewById(R.id.tv_introduction_delicious_detail);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dish comes from the arguments, which the framework keeps, so it survives recreation
		// of the fragment.
		dish = (Dish) getArguments().getSerializable(TAG);
		imageLoader.displayImage(dish.getD_image(), imageDish);
		nameDish.setText(dish.getD_name());
		introductionDish.setText(dish.getD_isDiscount());
	}

}
