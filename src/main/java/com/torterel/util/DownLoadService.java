/*
 * Started service that downloads one file per start command on a new thread, then stops that start
 * id.
 */
package com.torterel.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载音频文件的服务：读取 Intent 中的 downloadUrl，在工作线程中把文件保存到应用自己的存储
 * （files/Frequency/，文件名取 URL 的最后一段），下载完成后停止自己
 */
public class DownLoadService extends Service {

	/**
	 * 音频文件保存的目录
	 */
	public static final String DIR = "Frequency";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing extra still reaches stopSelf, so the start id is always
		// released.
		final String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
		new Thread() {
			public void run() {
				try {
					if (downloadUrl != null) {
						download(downloadUrl);
					}
				} catch (Exception e) {
					Log.e("DownLoadService", downloadUrl + ": " + e);
				}
				// stopSelf(startId) stops the service only if no later start command has arrived,
				// so parallel downloads are not cut short.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载文件
	 */
	private void download(String downloadUrl) throws Exception {
		// Example: a URL ending in /audio/a.mp3 is saved as files/Frequency/a.mp3; a repeated name
		// overwrites the earlier file.
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		File dir = new File(getFilesDir(), DIR);
		dir.mkdirs();
		InputStream in = new URL(downloadUrl).openStream();
		OutputStream out = new FileOutputStream(new File(dir, name));
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
