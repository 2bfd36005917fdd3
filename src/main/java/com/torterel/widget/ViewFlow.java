/*
 * Shows one adapter item at a time, full size, and moves between items on a horizontal swipe or on
 * a repeating timer. setSelection is the single path for every page change: it clamps the
 * position, replaces the only child with a fresh adapter view, and notifies the attached
 * FlowIndicator. The timer is a Runnable on the main looper that reposts itself while autoFlow is
 * true. sideBuffer plays no part in paging here; only the indicator reads it, as its dot count.
 */
package com.torterel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 横向翻页的轮播视图：一次显示适配器的一项，左右滑动翻页，可按时间间隔自动翻到下一页
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	private int currentPosition;
	private View currentView;
	private int sideBuffer = 1;
	private long timeSpan = 3000;
	private FlowIndicator indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private float downX;
	private boolean autoFlow;

	private final Runnable flow = new Runnable() {
		@Override
		public void run() {
			// Checking the flag here stops a run that was already queued when stopAutoFlowTimer
			// was called. On the last item, the clamp in setSelection keeps the same position, so
			// the timer keeps rebuilding the last page.
			if (autoFlow) {
				setSelection(currentPosition + 1);
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The distance in pixels a finger must travel before a touch counts as a swipe rather than
		// a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 翻页的监听 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	public int getSelectedItemPosition() {
		return currentPosition;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// The position is clamped to the adapter's range. For example, with 5 items, 7 becomes 4
		// and -1 becomes 0.
		currentPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
		removeAllViewsInLayout();
		// A null convertView asks the adapter for a fresh view on every change; views are never
		// recycled.
		currentView = adapter.getView(currentPosition, null, this);
		addViewInLayout(currentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		requestLayout();
		invalidate();
		// The indicator is told only after the new view is in place, so getSelectedView already
		// returns it.
		if (indicator != null) {
			indicator.onSwitched(currentView, currentPosition);
		}
	}

	/** 真实的页数（适配器可以循环重复这些页） */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public int getmSideBuffer() {
		return sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The indicator receives this flow first, so its dot count is available. If a page is
		// already showing, the indicator is then synced to it at once rather than waiting for the
		// next switch.
		indicator.setViewFlow(this);
		if (currentView != null) {
			indicator.onSwitched(currentView, currentPosition);
		}
	}

	/** 自动翻页的间隔（毫秒） */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing the callback before posting means repeated starts never queue two runnables.
		// Each start also restarts the full interval.
		handler.removeCallbacks(flow);
		handler.postDelayed(flow, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flow);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping on detach keeps the main-thread handler from rebuilding pages of a view that is
		// gone.
		stopAutoFlowTimer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (currentView != null) {
			// The single child is measured to exactly this view's size, whatever the child's own
			// layout params say.
			currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}

	/** 横向滑动超过阈值时由本视图处理，轻点留给页面自身 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down point is recorded here because onTouchEvent never sees the DOWN when a
			// child consumed it.
			downX = ev.getX();
		}
		// Only a MOVE beyond the slop is taken from the child, so taps and small moves still reach
		// the page.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			// A negative dx (finger moved left) goes to the next page. For example, down at 300
			// and up at 200 gives dx = -100, which selects position + 1.
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				setSelection(currentPosition + (dx < 0 ? 1 : -1));
				if (autoFlow) {
					// Restarting after a manual swipe gives the new page a full interval before
					// the timer turns it.
					startAutoFlowTimer();
				}
			}
			return true;
		default:
			// Every event is consumed so that the UP of the same gesture is delivered here.
			return true;
		}
	}
}
