/*
 * Draws one dot per real page under a ViewFlow and fills the dot for the current page. ViewFlow
 * calls setViewFlow when it attaches this indicator, and onSwitched after every page change. The
 * dot count is the flow's getmSideBuffer value, not the adapter's size. The active dot is the
 * reported position modulo that count, so an adapter that repeats its pages still lights the right
 * dot.
 */
package com.torterel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播的指示点：每个真实页一个点，当前页的点填充为白色
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final float radius;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp converted to pixels, so the dots keep the same physical size on every
		// screen density.
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.argb(0x99, 0x80, 0x80, 0x80));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	/** 点的个数 */
	public int getDotCount() {
		// With no flow attached, the count is 0, so onMeasure reserves only padding and onDraw
		// draws nothing.
		return viewFlow == null ? 0 : viewFlow.getmSideBuffer();
	}

	/** 被填充的点 */
	public int getActiveDot() {
		int count = getDotCount();
		// For example, with 3 dots and position 7, dot 1 is filled.
		return count == 0 ? 0 : currentPosition % count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getDotCount();
		// The width is count diameters plus a one-diameter gap between neighbours. For example, 3
		// dots of radius 4 px give 24 + 16 = 40 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getDotCount();
		float step = 4 * radius;
		// The row spans count * step - 2r, and the row is centred. Adding radius moves from the
		// left edge of the first dot to its centre.
		float left = (getWidth() - (count * step - 2 * radius)) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == getActiveDot() ? activePaint : inactivePaint);
		}
	}
}
