/*
 * Pager adapter over a list of views that the caller has already built, one per page. The page
 * object is the view itself, and subclasses add behaviour by overriding instantiateItem and
 * calling super.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览的ViewPager适配器: 每页显示一个传入的View
 */
public class HotelShowPagerAdapter extends PagerAdapter {

    protected List<View> mViews;
    protected Context mContext;

    public HotelShowPagerAdapter(List<View> views, Context context) {
        this.mViews = views;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes mViews directly; getCount is the list's size, so every position is
        // in range.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //同一批View会交给新的适配器再次使用, 所以要从容器中移除
        container.removeView((View) object);
    }
}
