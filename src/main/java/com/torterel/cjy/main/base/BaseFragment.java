package com.torterel.cjy.main.base;

import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torterel.cjy.main.task.WebServiceTask;

/**
 * 基类Fragment
 * 
 */
public class BaseFragment extends Fragment {
	/**
	 * 执行网络连接的异步任务
	 */
	protected WebServiceTask task;
	/**
	 * 获取图像的类
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
