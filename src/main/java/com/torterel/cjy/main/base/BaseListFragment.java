package com.torterel.cjy.main.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.torterel.cjy.R;
import com.torterel.secondlevelactivity.TextAndImageAdapter;

/**
 * 列表基类Fragment
 * 
 */
public class BaseListFragment extends BaseFragment
{
	/**
	 * 图片显示选项
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory()
			.cacheOnDisc().build();
	/**
	 * 图片第一次显示时淡入
	 */
	protected ImageLoadingListener animateFirstListener = new TextAndImageAdapter.AnimateFirstDisplayListener();
}
