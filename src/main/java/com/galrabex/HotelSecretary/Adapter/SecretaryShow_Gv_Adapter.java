/*
 * Supplies grid cells that show each secretary entry's 1-based position number and head icon, and
 * opens the detail screen for that entry when the cell is tapped. getCount, getItem and getView
 * all read whichever list was last set by the constructor or setmList, so positions always index
 * into the current list.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Activity.SecretaryDetail_Activity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.Secretary_Gv_Model;
import com.galrabex.HotelSecretary.utils.ViewHolder;

import java.util.List;

/**
 * 秘书展示界面的适配器
 */
public class SecretaryShow_Gv_Adapter extends BaseAdapter {

    // 数据源
    private List<Secretary_Gv_Model.ListDataEntity> mList;

    private Context mContext;

    private BitmapUtils bitmapUtils;

    public SecretaryShow_Gv_Adapter(List<Secretary_Gv_Model.ListDataEntity> mList, Context mContext, BitmapUtils bitmapUtils) {
        this.mList = mList;
        this.mContext = mContext;
        this.bitmapUtils = bitmapUtils;
    }

    @Override
    public int getCount() {
        // A null list makes this throw a NullPointerException, so callers must pass a list, even
        // an empty one, which yields zero cells.
        return mList.size();
    }

    @Override
    public Secretary_Gv_Model.ListDataEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflation happens only for a fresh cell; recycled views are reused and fully rebound
        // below.
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gride_secretryshow, null);
        TextView tv_ShowNum = ViewHolder.get(view, R.id.secretaryShow_tv_PicNum);
        ImageView iv_Pic = ViewHolder.get(view, R.id.secretaryShow_iv_Pic);
        RelativeLayout root = ViewHolder.get(view, R.id.root_gridItem);

        // 取出当前项的数据
        final Secretary_Gv_Model.ListDataEntity model = getItem(position);

        // Addition runs before string concatenation, so position 0 shows "1", not "01".
        tv_ShowNum.setText(position + 1 + "");
        // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha; the network policy neither
        // reads from nor writes to the disk cache, so each bind refetches the icon.
        Picasso.with(mContext)
                .load(model.getHeadIcon())
                .placeholder(R.drawable.load)
                .config(Bitmap.Config.RGB_565)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .into(iv_Pic);

        // The listener is replaced on every bind so a recycled cell opens the entry it now shows;
        // model is final so the anonymous class can capture it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SecretaryDetail_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("secretaryId", model.getId()+"");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 重设数据源
     *
     * @param mList
     */
    public void setmList(List<Secretary_Gv_Model.ListDataEntity> mList) {
        // Only the reference is swapped; callers need notifyDataSetChanged for the grid to redraw
        // with the new list.
        this.mList = mList;
    }

}
