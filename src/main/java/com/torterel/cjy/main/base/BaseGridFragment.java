package com.torterel.cjy.main.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torterel.cjy.R;

/**
 * 网格基类Fragment
 * 
 */
public class BaseGridFragment extends BaseFragment
{
	/**
	 * 图片显示选项
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory()
			.cacheOnDisc().build();
}
