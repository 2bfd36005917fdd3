/*
 * Fills two fixed slots of a gallery page layout with category data: for each GalleryType passed
 * in, slot i shows its image, name and picture count, and tapping the slot opens
 * GalleryListActivity for that type's name. The list travels in the fragment arguments and is read
 * back in onActivityCreated, after the view exists. initView then binds list item i to the i-th
 * TypeGroup of view ids. imageLoader and options are inherited from BaseListFragment.
 */
package com.torterel.cjy.main.gallery;

import android.content.Intent;
import android.os.Bundle;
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

public class GalleryTypeGroupFragmentSec extends BaseListFragment {

    /**
     * Key under which the type list is stored in, and read back from, the fragment arguments.
     */
    private static String TAG = "GalleryTypeGroupFragmentSec";

    private List<GalleryType> typeList;

    /**
     * The list is kept in the arguments under TAG, so it comes back when the system recreates the
     * fragment; onActivityCreated reads it before initView.
     */
    public static GalleryTypeGroupFragmentSec newInstance(List<GalleryType> list) {
        GalleryTypeGroupFragmentSec groupFragment = new GalleryTypeGroupFragmentSec();
        Bundle bundle = new Bundle();
        // Copying into an ArrayList gives the Bundle a Serializable value whatever List
        // implementation the caller passed; a null list throws here.
        bundle.putSerializable(TAG, new ArrayList<GalleryType>(list));
        groupFragment.setArguments(bundle);

        return groupFragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * from the arguments rather than from constructor parameters.
     */
    public GalleryTypeGroupFragmentSec() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_group_pager_sec, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initView, which indexes this list; getView() is already set here because
        // onCreateView returned the inflated layout.
        typeList = (List<GalleryType>) getArguments().getSerializable(TAG);
        initView();
    }



    /**
     * Index 0 maps to the _07 views and index 1 to the _08 views, so the first type in typeList
     * fills slot 7; with two slots defined, typeList may hold at most two types.
     */
    private List<TypeGroup> getViewList() {
        return Arrays.asList(
                new TypeGroup(R.id.rl_gallery_type7, R.id.iv_gallerytype_07, R.id.name_gallerytype_07, R.id.count_gallerytype_07),
                new TypeGroup(R.id.rl_gallery_type8, R.id.iv_gallerytype_08, R.id.name_gallerytype_08, R.id.count_gallerytype_08));
    }

    /**
     * 设置页面组件样式，初始化信息
     */
    private void initView() {
        // Each view lookup is null-checked, so a piece whose id is absent from the layout is
        // skipped while the rest of the slot is still filled.
        for (int i = 0; i < typeList.size(); i++) {

            View layout = getView().findViewById(getViewList().get(i).layoutId);
            if (layout != null) {
                // The listener captures the type name now, so a later click opens the list for the
                // type bound at this moment.
                layout.setOnClickListener(new BtnClickListener(typeList.get(i).getTypeName()));
            }

            ImageView imageView = (ImageView) getView().findViewById(getViewList().get(i).imageViewId);
            if (imageView != null) {
                imageLoader.displayImage(typeList.get(i).getTypeImage(), imageView, options);
            }

            TextView name = (TextView) getView().findViewById(getViewList().get(i).tvTypeNameId);
            if (name != null) {
                name.setText(typeList.get(i).getTypeName());
            }

            TextView tvCount = (TextView) getView().findViewById(getViewList().get(i).tvTypeCountId);
            if (tvCount != null) {
                // Appends the suffix meaning "pictures" to the count, so a count of 12 shows as
                // 12张图片.
                tvCount.setText(typeList.get(i).getTypeCount() + "张图片");
            }
        }
    }

    /**
     * GalleryListActivity must read the type name from its extras under the key
     * "GalleryListActivity".
     */
    private void startListActivity(String typename) {
        Intent intent = new Intent(getActivity(), GalleryListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("GalleryListActivity", typename);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 点击监听
     */
    private class BtnClickListener implements View.OnClickListener {

        /**
         * The enclosing class is an inner, non-static class, so onClick can call the fragment's
         * startListActivity; this name is fixed when the listener is built.
         */
        private String galleryType;

        public BtnClickListener(String galleryType) {
            this.galleryType = galleryType;
        }

        @Override
        public void onClick(View v) {
            startListActivity(this.galleryType);
        }
    }

    /**
     * Groups the four view ids of one slot: the clickable container, the image, the name text and
     * the count text.
     */
    private class TypeGroup {
        public int layoutId;
        public int imageViewId;
        public int tvTypeNameId;
        public int tvTypeCountId;

        public TypeGroup(int layoutId, int imageViewId, int tvTypeNameId, int tvTypeCountId) {
            this.layoutId = layoutId;
            this.imageViewId = imageViewId;
            this.tvTypeNameId = tvTypeNameId;
            this.tvTypeCountId = tvTypeCountId;
        }

    }
}
