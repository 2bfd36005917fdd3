/*
 * Renders one pager page of up to six gallery-type tiles. newInstance stores the page's slice of
 * types in the arguments, and onCreateView inflates a page layout with six container slots.
 * onActivityCreated reads the list back and inflates one tile per type into the slot at the same
 * index of viewGroupIdList. Each tile is bound to that type's image, name and picture count.
 * Tapping a tile opens GalleryListActivity with the type name. initView offers a different path:
 * it binds to tiles already in the layout through the fixed id sets from getViewList.
 */
package com.torterel.cjy.main.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.cjy.R;
import com.torterel.cjy.main.base.BaseListFragment;
import com.torterel.entity.GalleryType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class GalleryTypeGrouFragment1 extends BaseListFragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Argument key under which newInstance stores the type list and onActivityCreated reads it.
	 */
	private static String TAG = "GalleryTypeGrouFragment1";
	private LayoutInflater inflater;
	private Context context;
	private List<GalleryType> typeList;
	/**
	 * Slot i receives type i. With six entries, a page holds at most six types; a seventh index
	 * would be out of range.
	 */
	private List<Integer> viewGroupIdList = Arrays.asList(
			R.id.rl_gallery_type1, R.id.rl_gallery_type2,
			R.id.rl_gallery_type3, R.id.rl_gallery_type4,
			R.id.rl_gallery_type5, R.id.rl_gallery_type6);

	/**
	 * The list is kept in the arguments under TAG, so it comes back when the system recreates the
	 * fragment.
	 */
	public static GalleryTypeGrouFragment1 newInstance(List<GalleryType> typeList) {
		GalleryTypeGrouFragment1 fragment = new GalleryTypeGrouFragment1();
		Bundle bundle = new Bundle();
		// Copied into an ArrayList because a List is not Serializable, though ArrayList is. Later
		// changes to the caller's list also do not reach this page.
		bundle.putSerializable(TAG, new ArrayList<GalleryType>(typeList));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gallery_group_pager_new,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Reads back the ArrayList stored by newInstance; the cast is unchecked.
		typeList = (List<GalleryType>) getArguments().getSerializable(TAG);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Runs here rather than in onCreateView because getView() must already return the page.
		// The loop bound is the list size, so 4 types fill slots 1–4 and leave slots 5 and 6
		// empty.
		for (int i = 0; i < getSize(); i++) {
			ViewGroup parent = (ViewGroup) getView().findViewById(
					viewGroupIdList.get(i));
			addItem(i, parent);
		}
	}

	private int getSize() {
		return typeList.size();
	}

	private void addItem(int position, ViewGroup parent) {
		// Inflated with no parent, so the root's XML layout parameters are not applied. It is
		// attached to its slot at the end.
		View view = inflater.inflate(R.layout.item_gallery_group_pager, null,
				false);
		Log.e(toString(), view.toString());
		if (view != null) {
			// The listener captures the type name at bind time and passes it on when the tile is
			// clicked.
			view.setOnClickListener(new BtnClickListener(typeList.get(position)
					.getTypeName()));
			ImageView image = (ImageView) view
					.findViewById(R.id.iv_gallerytype);
			Log.e(toString(), image.toString());
			TextView name = (TextView) view.findViewById(R.id.name_gallerytype);
			TextView count = (TextView) view
					.findViewById(R.id.count_gallerytype);
			if (image != null) {
				imageLoader.displayImage(typeList.get(position).getTypeImage(),
						image, options);
			}
			if (name != null) {
				name.setText(typeList.get(position).getTypeName());
			}
			if (count != null) {
				// The count is followed by a fixed text suffix.
				count.setText(typeList.get(position).getTypeCount() + "张图片");
			}
		}
		parent.addView(view);
	}

	/**
	 * Builds a new six-entry list of id sets on every call; entry i describes the fixed tile for
	 * type i. initView calls it up to four times per type.
	 */
	private List<TypeGroup> getViewList() {
		return Arrays.asList(new TypeGroup(R.id.rl_gallery_type1,
				R.id.iv_gallerytype_01, R.id.name_gallerytype_01,
				R.id.count_gallerytype_01), new TypeGroup(
				R.id.rl_gallery_type2, R.id.iv_gallerytype_02,
				R.id.name_gallerytype_02, R.id.count_gallerytype_02),
				new TypeGroup(R.id.rl_gallery_type3, R.id.iv_gallerytype_03,
						R.id.name_gallerytype_03, R.id.count_gallerytype_03),
				new TypeGroup(R.id.rl_gallery_type4, R.id.iv_gallerytype_04,
						R.id.name_gallerytype_04, R.id.count_gallerytype_04),
				new TypeGroup(R.id.rl_gallery_type5, R.id.iv_gallerytype_05,
						R.id.name_gallerytype_05, R.id.count_gallerytype_05),
				new TypeGroup(R.id.rl_gallery_type6, R.id.iv_gallerytype_06,
						R.id.name_gallerytype_06, R.id.count_gallerytype_06));

	}

	/**
	 * Groups the four view ids of one fixed tile in the page layout: container, image, name and
	 * count.
	 */
	private class TypeGroup {
		public int layoutId;
		public int imageViewId;
		public int tvTypeNameId;
		public int tvTypeCountId;

		public TypeGroup(int layoutId, int imageViewId, int tvTypeNameId,
				int tvTypeCountId) {
			this.layoutId = layoutId;
			this.imageViewId = imageViewId;
			this.tvTypeNameId = tvTypeNameId;
			this.tvTypeCountId = tvTypeCountId;
		}

	}

	/**
	 * Binds types into tiles already present in the layout, instead of inflating new ones. It
	 * needs the fragment's view and typeList set, and at most six types for getViewList to index.
	 */
	private void initView() {

		for (int i = 0; i < typeList.size(); i++) {
			View frame = getView().findViewById(
					getViewList().get(i).layoutId);
			if (frame != null) {
				frame.setOnClickListener(new BtnClickListener(typeList.get(i)
						.getTypeName()));
			}

			ImageView imageView = (ImageView) getView().findViewById(
					getViewList().get(i).imageViewId);
			if (imageView != null) {
				imageLoader.displayImage(typeList.get(i).getTypeImage(),
						imageView, options);
			}

			TextView name = (TextView) getView().findViewById(
					getViewList().get(i).tvTypeNameId);
			if (name != null) {
				name.setText(typeList.get(i).getTypeName());
			}

			TextView count = (TextView) getView().findViewById(
					getViewList().get(i).tvTypeCountId);
			if (count != null) {
				count.setText(typeList.get(i).getTypeCount() + "张图片");
			}

		}
	}

	private void startListActivity(String type) {
		Intent intent = new Intent(getActivity(), GalleryListActivity.class);
		Bundle bundle = new Bundle();
		// The key must match the one GalleryListActivity reads from its extras.
		bundle.putString("GalleryListActivity", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private class BtnClickListener implements View.OnClickListener {
		private String galleryType;

		public BtnClickListener(String galleryType) {
			this.galleryType = galleryType;
		}

		@Override
		public void onClick(View v) {
			startListActivity(galleryType);
		}
	}
}
