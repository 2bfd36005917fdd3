/*
 * Lays out adapter items as a vertically scrolling two-column masonry. setAdapter registers a
 * DataSetObserver, and every data change rebuilds all item views through fillColumns into the
 * inner Columns group. Columns.onMeasure puts each child under whichever column is currently
 * shortest and stores the positions, which onLayout then applies. Layout therefore depends on a
 * measure pass having run over the same children. Scrolling down to the end of the content calls
 * the load-more listener, and taps report the adapter position.
 */
package com.torterel.cjy.main.widget.waterwall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 瀑布流：把适配器的每一项放进当前最矮的一列，可上下滚动，滚到底部时通知加载更多。
 * 点击回调中的position就是适配器中的位置。
 */
public class StaggeredGridView extends ScrollView {
	private static final int COLUMN_COUNT = 2;
	private Columns columns;
	private ListAdapter adapter;
	private int itemMargin;
	private OnLoadmoreListener onLoadmoreListener;
	private OnItemClickListener onItemClickListener;
	/**
	 * Any change or invalidation of the adapter's data rebuilds every item view from scratch.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = new Columns(context);
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 各项之间的间距（像素） */
	public void setItemMargin(int margin) {
		itemMargin = margin;
		// The margin is read in Columns.onMeasure, so a new layout pass is needed before it takes
		// effect.
		columns.requestLayout();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		fillColumns();
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		onLoadmoreListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** 按适配器的数据重新生成各项 */
	private void fillColumns() {
		columns.removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is always passed as null, so no views are recycled and each rebuild
			// creates a new view per item.
			View child = adapter.getView(position, null, columns);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(StaggeredGridView.this, v,
								position, adapter.getItemId(position));
				}
			});
			columns.addView(child);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Every downward scroll event that ends at or past the content's bottom edge calls the
		// listener again, so it may be called several times in a row.
		super.onScrollChanged(l, t, oldl, oldt);
		// 向下滚到底部时加载更多
		if (t > oldt && onLoadmoreListener != null
				&& t + getHeight() >= columns.getBottom() + getPaddingBottom())
			onLoadmoreListener.onLoadmore();
	}

	/** 按列排放各项的容器 */
	private class Columns extends ViewGroup {
		private int[] lefts = new int[0];
		private int[] tops = new int[0];

		Columns(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 1000 and margin 10 give columns of (1000 - 10) / 2 = 495 px, placed
			// at left 0 and 505.
			int columnWidth = (width - itemMargin * (COLUMN_COUNT - 1)) / COLUMN_COUNT;
			int[] heights = new int[COLUMN_COUNT];
			lefts = new int[getChildCount()];
			tops = new int[getChildCount()];
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// The strict < keeps the lower-index column on ties, so the first two items go to
				// columns 0 and 1.
				int column = 0;
				for (int c = 1; c < COLUMN_COUNT; c++) {
					if (heights[c] < heights[column])
						column = c;
				}
				lefts[i] = column * (columnWidth + itemMargin);
				// Each item sits one margin below its column's previous bottom, so the first row
				// is also one margin down from the top.
				tops[i] = heights[column] + itemMargin;
				heights[column] = tops[i] + child.getMeasuredHeight();
			}
			int height = 0;
			for (int h : heights)
				height = Math.max(height, h);
			// The height is the tallest column plus one trailing margin below its last item.
			setMeasuredDimension(width, height + itemMargin);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// The bound on lefts.length skips children added after the last measure, whose
			// positions are not known yet.
			for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
				View child = getChildAt(i);
				child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(),
						tops[i] + child.getMeasuredHeight());
			}
		}
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}
}
