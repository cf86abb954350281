/*
 * ViewPager for zoomable pictures that swallows an IllegalArgumentException thrown while deciding
 * whether to intercept a touch.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片的ViewPager: 多指缩放时ViewPager可能因手指序号越界而抛出异常, 此时忽略这次事件
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept this event, so the child keeps
            // the touch.
            return false;
        }
    }
}
