package com.torterel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 各界面共用的方法
 */
public class CommonMethod {
	private Context context;

	public CommonMethod(Context context) {
		this.context = context;
	}

	/**
	 * 拨打电话：打开拨号界面并填好号码
	 */
	public void toCall(String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
