/*
 * Pager adapter for the home page banner; it behaves exactly like HotelShowPagerAdapter, with only
 * the constructor argument order changed.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 首页自动翻页的广告栏适配器
 */
public class AutoScrollPagerAdapter extends HotelShowPagerAdapter {

    public AutoScrollPagerAdapter(Context context, List<View> views) {
        super(views, context);
    }
}
