package com.torterel.cjy.main.index.viewflow;

/**
 * Interface that define the behaviour of the flow indicator
 * 定义重点显示标识的类的接口形式
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set indicator attribute.
     * 设置ViewFlow的引用关系
     * @param viewFlow the ViewFlow
     */
    public void setViewFlow(ViewFlow viewFlow);

    /**
     * From the ViewFlow get the current position and the scroll offset between two
     * item so that the indicator can move accordingly
     * 从ViewFlow中获取当前的位置和每一项的滚动的抵消
     * @param h h
     * @param v v
     * @param oldh oldh
     * @param oldv oldv
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
