/*
 * List adapter for the room types on the hotel details page. Each row shows the room style and bed
 * type joined by a space, the cost price struck through, and the current price.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.HotelDetail_RoomTypeModel;
import com.galrabex.HotelSecretary.utils.ViewHolder;

import java.util.List;

/**
 * 酒店详情的房型列表: 房型, 原价, 现价
 */
public class HotelDetails_RoomTypeAdapter extends BaseAdapter {

    private List<HotelDetail_RoomTypeModel.ListDataEntity> mList;
    private Context mContext;

    public HotelDetails_RoomTypeAdapter(List<HotelDetail_RoomTypeModel.ListDataEntity> mList, Context mContext, String hotelName) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HotelDetail_RoomTypeModel.ListDataEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_hoteldetails_roomprice, null);
        TextView tv_RoomType = ViewHolder.get(view, R.id.hotelDetails_RoomType);
        TextView tv_CostPrice = ViewHolder.get(view, R.id.hotelDetails_CostPrice);
        TextView tv_TruePrice = ViewHolder.get(view, R.id.hotelDetails_TruePrice);

        HotelDetail_RoomTypeModel.ListDataEntity model = getItem(position);
        // For example, style "Deluxe" and bed type "King" show as "Deluxe King".
        tv_RoomType.setText(model.getRoomStyle() + " " + model.getBedTypeName());
        //原价划掉
        tv_CostPrice.setText(model.getCostPrice() + "");
        // setFlags replaces the paint's flags with exactly strike-through plus anti-aliasing.
        tv_CostPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_TruePrice.setText(model.getPrice() + "");
        return view;
    }
}
