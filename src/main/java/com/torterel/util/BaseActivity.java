/*
 * Gives every subclass the shared ImageLoader singleton through the imageLoader field.
 */
package com.torterel.util;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 使用图片加载器的Activity基类
 */
public class BaseActivity extends Activity {
    public ImageLoader imageLoader = ImageLoader.getInstance();
}
