/*
 * Photo pager on the hotel details page. Each page, when tapped, opens HotelShowPage_Activity with
 * the whole photo list and the tapped position, sent as a string.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galrabex.HotelSecretary.Activity.HotelShowPage_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情顶部的图片ViewPager, 点击图片进入大图浏览
 */
public class HotelDetailsPagerAdapter extends HotelShowPagerAdapter {

    //图片地址
    private ArrayList<String> mPhotos;

    public HotelDetailsPagerAdapter(Context context, List<View> views, ArrayList<String> photos) {
        super(views, context);
        this.mPhotos = photos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The base class adds the shared view; the click listener is set on each instantiation,
        // capturing that page's position.
        View view = (View) super.instantiateItem(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HotelShowPage_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos", mPhotos);
                // The position is zero-based and sent as text: the third page sends "2".
                bundle.putString("pageNum", position + "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
