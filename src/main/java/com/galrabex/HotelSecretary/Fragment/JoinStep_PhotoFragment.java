/*
 * Sets up a photo grid for a joining step. The layout is inflated, then initData fills mData with
 * the ids of six demo drawables and the GridView is looked up.
 */
package com.galrabex.HotelSecretary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galrabex.HotelSecretary.R;

import java.util.ArrayList;
import java.util.List;

public class JoinStep_PhotoFragment extends Fragment {
    private View mView;
    //展示图片的网格
    private GridView mGrideView;
    //数据源
    private List<Integer> mData;
    //图片id
    private int[] icon = {R.drawable.demo1, R.drawable.demo2,
            R.drawable.demo3, R.drawable.demo4,
            R.drawable.demo5, R.drawable.demo6,};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_joinstep_photo, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the grid lookup; each call appends all six ids again.
        initData();
        //展示
        mGrideView = (GridView) getView().findViewById(R.id.JoinStep2_showPic);

    }

    /**
     * Creates the list only once, but appends on every call, so two calls leave twelve ids, each
     * one twice.
     */
    private List<Integer> initData() {
        if (mData == null)
            //如果集合为空
            mData = new ArrayList<>();
        //添加集合数据
        for (int index = 0; index < icon.length; index++) {
            // Stores drawable resource ids, not loaded images.
            mData.add(icon[index]);
        }


        return mData;

    }
}
