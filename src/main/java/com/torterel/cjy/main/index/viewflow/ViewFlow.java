/*
 * Subclasses com.torterel.widget.ViewFlow with no changes, giving this package its own ViewFlow
 * type.
 */
package com.torterel.cjy.main.index.viewflow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的轮播视图，与 com.torterel.widget.ViewFlow 同一实现
 */
public class ViewFlow extends com.torterel.widget.ViewFlow {

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
