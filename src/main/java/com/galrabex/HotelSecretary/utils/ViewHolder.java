/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so findViewById runs
 * once per id for each row. The row's tag must not hold anything else, or the cast fails.
 */
package com.galrabex.HotelSecretary.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目的控件缓存, 保存在条目的tag中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        // A lookup that finds no view caches null, so it is searched again on the next call.
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
