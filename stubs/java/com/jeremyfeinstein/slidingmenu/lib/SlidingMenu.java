// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): takes the activity's content beside a
// menu panel in the same window, so activity.findViewById finds the menu's views; toggle() opens the menu
// (the content moves aside, leaving the behind offset showing) or closes it, and a touch on the content
// closes an open menu. There is no drag: the menu opens by toggle() only.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final View shadow;
    private final FrameLayout above;
    private int shadowWidth;
    private int behindOffset;
    private boolean open;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        shadow = new View(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        behind.setVisibility(GONE);
        shadow.setVisibility(GONE);
    }

    /** The menu comes from the left; the only side the app uses. */
    public void setMode(int mode) {
    }

    /** The stand-in has no drag gesture to set a touch mode for. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** The stand-in shows the menu fully or not at all, with no fade between. */
    public void setFadeDegree(float degree) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        shadow.getLayoutParams().width = shadowWidth;
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        requestLayout();
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind);
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        open = !open;
        behind.setVisibility(open ? VISIBLE : GONE);
        shadow.setVisibility(open ? VISIBLE : GONE);
        place();
    }

    private void place() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float x = open ? width - behindOffset : 0;
        above.setTranslationX(x);
        shadow.setTranslationX(x - shadowWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return open && ev.getX() >= above.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!open) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        return true;
    }
}
