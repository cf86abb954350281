/*
 * ViewPager that advances one page every three seconds while attached to a window, wrapping from
 * the last page to the first. It pauses while a finger is down and reports its horizontal scroll
 * position to an optional IPagerScroll listener.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager(手指按住时暂停), 并把横向滑动距离告诉指示器
 */
public class AutoScrollPager extends ViewPager {

    // 翻页间隔
    private static final long INTERVAL = 3000;

    private IPagerScroll mPagerScroll;

    /**
     * The task always posts itself again, so turning resumes once the adapter gains a second page;
     * with 4 pages, item 3 goes back to 0.
     */
    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollPager(Context context) {
        super(context);
    }

    public AutoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startTurning() {
        // Removing first keeps at most one pending turn, so each restart waits a full interval.
        removeCallbacks(mTurnPage);
        postDelayed(mTurnPage, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch down cancels the pending turn so the page cannot change under the finger; up
            // or cancel restarts the full three-second wait.
            removeCallbacks(mTurnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mPagerScroll != null) {
            // l is the pager's horizontal scroll position in pixels.
            mPagerScroll.onScrollX(l);
        }
    }

    public void setPagerScroll(IPagerScroll pagerScroll) {
        mPagerScroll = pagerScroll;
    }

    /**
     * 横向滑动距离的监听
     */
    public interface IPagerScroll {
        void onScrollX(int scrollX);
    }
}
