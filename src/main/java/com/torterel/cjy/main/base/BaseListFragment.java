package com.torterel.cjy.main.base;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.torterel.secondlevelactivity.TextAndImageAdapter;

/**
 * 列表基类Fragment：图片显示选项与网格相同
 * 
 */
public class BaseListFragment extends BaseGridFragment
{
	/**
	 * 图片第一次显示时淡入
	 */
	protected ImageLoadingListener animateFirstListener = new TextAndImageAdapter.AnimateFirstDisplayListener();
}
