/*
 * Compares the server's release code with the installed versionCode and, when the release is
 * newer, offers an update dialog. Accepting shows a non-cancelable progress dialog and downloads
 * the APK on a new thread into the app's external files directory. The download thread posts
 * progress and its final result through a main-looper Handler, so dialogs and toasts are touched
 * only on the main thread. On success, the package installer is opened with the saved file.
 */
package com.torterel.cjy.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torterel.entity.Release;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：服务器上的版本号比本应用的大时，提示更新，下载新的安装包并打开安装
 */
public class UpdateManager {
	private final Context context;
	private final Release release;
	/**
	 * Bound to the main looper, so runnables posted from the download thread run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressBar progressBar;
	private AlertDialog downloadDialog;

	public UpdateManager(Context context, Release release) {
		this.context = context;
		this.release = release;
	}

	/**
	 * 检查更新：有新版本时显示更新说明，否则什么也不做
	 */
	public void checkUpdate() {
		if (isUpdate()) {
			showNoticeDialog();
		}
	}

	private boolean isUpdate() {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// Example: a release code of " 12 " trims to 12, which updates an installed
			// versionCode of 11; equal codes give no update.
			return Integer.parseInt(release.getReleaseCode().trim()) > versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (RuntimeException e) {
			// 没有版本号或版本号不是数字
			return false;
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本：" + release.getReleaseName())
				.setMessage(release.getReleaseContent())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void showDownloadDialog() {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// The dialog cannot be cancelled, so it stays until the download thread posts either
		// success or failure.
		downloadDialog = new AlertDialog.Builder(context).setTitle("正在下载").setView(progressBar)
				.setCancelable(false).show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		File apk = new File(context.getExternalFilesDir(null), "cjy.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(release.getReleaseUrl()).openConnection();
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int count = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				count += n;
				// Example: 2048 of 4096 bytes gives 50; when the server reports no length, the bar
				// stays at 0.
				final int progress = length > 0 ? count * 100 / length : 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					installApk(apk);
				}
			});
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// This flag is required when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
