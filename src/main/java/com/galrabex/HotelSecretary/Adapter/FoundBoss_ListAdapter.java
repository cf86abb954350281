/*
 * List adapter showing each boss's avatar and name. Tapping a row opens a private chat whose
 * target id is the boss's id. Avatars load through the BitmapUtils passed in, and the constructor
 * configures it.
 */
package com.galrabex.HotelSecretary.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.FoundBoss_Model;
import com.galrabex.HotelSecretary.utils.ViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 寻找Boss的列表: 头像和名字, 点击和Boss私聊
 */
public class FoundBoss_ListAdapter extends BaseAdapter {

    private List<FoundBoss_Model.ListDataEntity> mList;
    private Context mContext;
    private BitmapUtils mBitmapUtils;

    public FoundBoss_ListAdapter(List<FoundBoss_Model.ListDataEntity> mList, Context mContext, BitmapUtils bitmapUtils) {
        this.mList = mList;
        this.mContext = mContext;
        this.mBitmapUtils = bitmapUtils;
        // Both placeholder images are set on the given instance, so any other code that shares it
        // sees them too.
        mBitmapUtils.configDefaultLoadingImage(R.drawable.load);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.load);
    }

    /**
     * 重设数据源
     */
    public void setListData(List<FoundBoss_Model.ListDataEntity> mList) {
        // Only swaps the list; the caller must notify the adapter for the rows to change.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FoundBoss_Model.ListDataEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; its views are looked up again below.
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_foundboss, null);
        ImageView iv_Icon = ViewHolder.get(view, R.id.boss_Icon);
        TextView tv_Name = ViewHolder.get(view, R.id.FoundBoss_list_name);

        final FoundBoss_Model.ListDataEntity model = getItem(position);
        mBitmapUtils.display(iv_Icon, model.getHeadIcon());
        tv_Name.setText(model.getNikName());

        // The listener is set again on every call, so a recycled row always opens the chat for its
        // current item.
        ViewHolder.get(view, R.id.boss_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过融云和Boss私聊
                if (RongIM.getInstance() != null) {
                    // The id is turned into a string for the chat target, e.g. 42 becomes "42";
                    // nothing happens while the instance is null.
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, model.getId() + "", model.getNikName());
                }
            }
        });
        return view;
    }
}
