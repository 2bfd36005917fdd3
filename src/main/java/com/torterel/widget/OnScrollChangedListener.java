/*
 * A callback interface with one method that receives two int values, tops and oldTops.
 */
package com.torterel.widget;

public interface OnScrollChangedListener {
	  void onScrollChanged(int tops, int oldTops);
}
