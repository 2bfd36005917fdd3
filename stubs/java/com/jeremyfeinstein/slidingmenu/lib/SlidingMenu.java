/*
 * Stand-in for the SlidingMenu library's SlidingMenu (no registry serves it), written from its
 * caller EnjoyBylist_gai: attachToActivity moves the activity's content into this view and lays the
 * setMenu layout over it on the left, hidden, so the activity's findViewById finds the menu's views.
 * A drag to the right that starts in the content's left margin shows the menu (with its shadow and
 * the content dimmed by the fade degree); a tap on the dimmed content beside it hides it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final View scrim;
    private final View shadow;
    private View menu;
    private int behindOffset;
    private final int margin;
    private final int touchSlop;
    private float downX;
    private boolean showing;

    public SlidingMenu(Context context) {
        super(context);
        margin = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrim = new View(context);
        scrim.setBackgroundColor(Color.BLACK);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadow = new View(context);
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        showContent();
    }

    /** LEFT is the only side this stand-in has. */
    public void setMode(int mode) {
    }

    /** TOUCHMODE_MARGIN is the only touch mode this stand-in has: drags from the left margin. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    /** The part of the content that stays visible beside the shown menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** How far the content is dimmed while the menu shows, 0 (not at all) to 1 (black). */
    public void setFadeDegree(float degree) {
        // Here the degree is a fixed alpha on the black layer over the content beside the open
        // menu; in the SlidingMenu library it darkens the menu itself while it slides, less the
        // further it is open.
        scrim.setAlpha(degree);
    }

    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        // taps on the menu's own background stay in the menu
        menu.setClickable(true);
        addView(menu, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        showContent();
    }

    /** Wraps the activity's content (SLIDING_CONTENT: the views under android.R.id.content). */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and every child of android.R.id.content moves here; the library
        // moves only the first child for SLIDING_CONTENT and wraps the window's decor view for
        // SLIDING_WINDOW.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; content.getChildCount() > 0; i++) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, i);
        }
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the menu at once, over the content; the library's public showMenu and toggle slide the
     * content aside with an animation instead, and a drag makes it follow the finger.
     */
    private void showMenu() {
        showing = true;
        setMenuVisibility(View.VISIBLE);
    }

    private void showContent() {
        showing = false;
        setMenuVisibility(View.GONE);
    }

    private void setMenuVisibility(int visibility) {
        scrim.setVisibility(visibility);
        shadow.setVisibility(visibility);
        if (menu != null) {
            menu.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
            menu.getLayoutParams().width = menuWidth;
            ((LayoutParams) shadow.getLayoutParams()).leftMargin = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return isMenuDrag(ev);
    }

    /** Gets the gestures no child took: one starting in the margin is followed to see if it drags. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return !showing && downX < margin;
        }
        isMenuDrag(ev);
        return true;
    }

    private boolean isMenuDrag(MotionEvent ev) {
        if (!showing && downX < margin && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getX() - downX > touchSlop) {
            showMenu();
            return true;
        }
        return false;
    }
}
