/*
 * Offers five levels from verbose to error, each with and without a Throwable, and the int returns
 * match the method signatures of android.util.Log.
 */
package com.torterel.cjy.main.gallery.zoomimage.lib.log;

/**
 * Library-Wide logging facility.
 */
public interface Logger {

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

}
