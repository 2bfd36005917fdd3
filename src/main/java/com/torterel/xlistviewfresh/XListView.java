/*
 * Builds its header and footer in code, so the adapter always holds exactly two more positions
 * than the data. Loading more is guarded by two flags. startLoadMore, reached by clicking the
 * footer or dragging up at the end, sets pullLoading and calls the listener once. Further triggers
 * are ignored until stopLoadMore or setPullLoadEnable clears it. Nothing starts a refresh; the
 * header only shows a hint and the text given to setRefreshTime.
 */
package com.torterel.xlistviewfresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带刷新头和“加载更多”底栏的ListView。头部总占据位置0（关闭下拉刷新时高度为0），
 * 所以数据行从位置1开始；底栏在可加载更多时显示，点击或在列表底部上拉时调用 onLoadMore()。
 */
public class XListView extends ListView {
    /**
     * The upward travel, in raw pixels, that a drag at the end of the list must exceed to start
     * loading.
     */
    private static final int PULL_LOAD_DISTANCE = 50;

    private final LinearLayout headerContent;
    private final TextView headerTime;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean pullLoading;
    private float lastY;
    private float pulledUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        TextView headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        header.addView(headerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header is added as not selectable, so it is never reported as an item click.
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 20, 0, 20);
        footer.setTextColor(Color.DKGRAY);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The list starts with the footer hidden and no load running; a caller must enable loading
        // more.
        setPullLoadEnable(false);
    }

    /** 是否显示刷新头 */
    public void setPullRefreshEnable(boolean enable) {
        headerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** 是否可以加载更多；打开时结束上一次的加载状态 */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Either value clears the loading flag and resets the text. A caller can therefore end a
        // load by passing false when nothing more remains, which hides the footer.
        pullLoading = false;
        footer.setText("查看更多");
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** 监听器没有刷新回调，刷新从不开始，所以没有要结束的状态 */
    public void stopRefresh() {
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setText("查看更多");
        }
    }

    /** 刷新头上显示的更新时间 */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void startLoadMore() {
        // This guard makes loading single-shot: a second click or drag while loading, with loading
        // disabled, or with no listener does nothing.
        if (pullLoadEnable && !pullLoading && listener != null) {
            pullLoading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            pulledUp = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // Movement counts only while the last position, the footer, is visible. Moving the
            // finger up makes lastY - rawY positive; for example, 500 to 470 adds 30.
            if (getLastVisiblePosition() == getCount() - 1) {
                pulledUp += lastY - ev.getRawY();
            }
            // lastY is updated on every move, so movement made before the end came into view is
            // not counted later.
            lastY = ev.getRawY();
            break;
        default:
            // UP, CANCEL and every other action end the drag. For example, a total of 60 exceeds
            // 50 and starts a load, and the count is then cleared.
            if (pulledUp > PULL_LOAD_DISTANCE) {
                startLoadMore();
            }
            pulledUp = 0;
            break;
        }
        // The event is always passed on, so the ListView still scrolls and handles clicks during a
        // pull.
        return super.onTouchEvent(ev);
    }

    /** 加载更多的回调 */
    public interface IXListViewListener {
        public void onLoadMore();
    }
}
