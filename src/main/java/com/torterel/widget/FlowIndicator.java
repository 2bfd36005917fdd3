/*
 * Extends ViewFlow.ViewSwitchListener with a ViewFlow setter and a scroll callback.
 */
package com.torterel.widget;

/**
 * ViewFlow的选页指示器
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
