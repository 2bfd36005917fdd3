/*
 * Helpers shared across screens. An instance dials through its stored context, and two static
 * methods coordinate worker threads with toasts and the main thread.
 */
package com.torterel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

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
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 工作线程在 Looper.loop() 之前调用：等本线程弹出的 Toast 显示完（最长 3.5 秒）后结束本线程的 Looper，
	 * Looper.loop() 随之返回，线程结束
	 */
	public static void quitLooperAfterToast() {
		final Looper looper = Looper.myLooper();
		// Requires Looper.prepare on this thread first, because myLooper returns null otherwise.
		new Handler(looper).postDelayed(new Runnable() {
			public void run() {
				looper.quit();
			}
		}, 3500);
	}

	/**
	 * 工作线程里取数据失败时调用：在主线程提示“网络连接失败”并关闭界面（Toast 只能在主线程显示）
	 */
	public static void failAndFinish(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		});
	}
}
