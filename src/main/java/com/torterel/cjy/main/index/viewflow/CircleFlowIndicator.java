/*
 * Reuses com.torterel.widget.CircleFlowIndicator unchanged while also implementing this package's
 * FlowIndicator, so it can be paired with this package's ViewFlow.
 */
package com.torterel.cjy.main.index.viewflow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页轮播的指示点，与 com.torterel.widget.CircleFlowIndicator 同一实现
 */
public class CircleFlowIndicator extends com.torterel.widget.CircleFlowIndicator implements FlowIndicator {

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		super.setViewFlow(viewFlow);
	}
}
