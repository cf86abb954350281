/*
 * Hosts a nearby-hotels screen that switches between a list fragment and a map fragment in one
 * container. Each fragment is added on its first selection and afterwards only hidden or shown.
 * The Baidu map SDK is initialised before the layout inflates. When a network is available, the
 * location inherited from BaseActivity is copied into public fields and the list is shown;
 * otherwise click handlers and the initial fragment are skipped and checkNetState runs. A
 * switch-mode text appears only for users whose stored isSecretary is "1", and it opens a
 * confirmation dialog.
 */
package com.galrabex.HotelSecretary.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.Fragment.NearbyHotel_List_Fragment;
import com.galrabex.HotelSecretary.Fragment.NearbyHotel_Map_Fragment;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.widget.Dialog_ChangSecretary;

import java.util.List;

public class NearbyHotel_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned at the end of onCreate, so it holds the most recently created instance. Nothing in
     * this class clears it.
     */
    public static NearbyHotel_Activity instance = null;


    private FragmentManager mFmanager;
    private NearbyHotel_List_Fragment mListFragment;
    private NearbyHotel_Map_Fragment mMapFragment;

    private RelativeLayout mLayout_List;
    private RelativeLayout mLayout_Map ;
    private FrameLayout mLayout_Content;
    private View mapLine;
    private View listLine;

    private ImageView mImg_List;
    private ImageView mImg_Map;

    private Bundle mBundle;

    private TextView mTv_Change;

    private List<Double> mlist;

    //这是在BaseActivity里面传递过来的经纬度
    public Double longitude = null;
    public Double latitude = null;

    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView so the map SDK is ready before the layout and map
        // fragment are created.
        SDKInitializer.initialize(getApplicationContext()); //先于setContentView 调用此方法
        setContentView(R.layout.activity_nearhotel);
        initActionBar("我的周边 - 酒店");

        mBundle = getIntent().getExtras();

        app = (MyApplication) getApplication();
        app.saveInfo("changeActivity","1");
        initView();
        // Without a network, the tabs get no click listeners and no fragment is added. The screen
        // stays empty apart from whatever checkNetState presents.
        if(CommonUtils.isNetWork(this)){
            longitude = mLongitude;
            latitude = mLatitude;

            initOnClick();
            selectFragment(R.id.nearbyHotel_list);
        }else {
            checkNetState();
        }
        Log.i("yang","BaseActivity传递进来的数据" + mLatitude + "," + mLongitude);

        // The switch-mode text is visible only when the stored isSecretary value equals "1". Every
        // other value hides it.
        if(myApplication.getInfo("isSecretary").equals("1")){
            if(!TextUtils.isEmpty(myApplication.getInfo("isSecretary"))){
                mTv_Change.setVisibility(View.VISIBLE);
            }else{
                mTv_Change.setVisibility(View.GONE);
            }
        }else {
            mTv_Change.setVisibility(View.GONE);
        }

        instance =this;
    }

    private void initView() {
        mLayout_List = (RelativeLayout) findViewById(R.id.nearbyHotel_list);
        mLayout_Map = (RelativeLayout) findViewById(R.id.nearbyHotel_map);
        mLayout_Content = (FrameLayout) findViewById(R.id.nearbyHotel_content);
        mapLine = findViewById(R.id.line_map);
        listLine = findViewById(R.id.line_list);

        mImg_List = (ImageView) findViewById(R.id.nearbyHotel_list_iv);
        mImg_Map = (ImageView) findViewById(R.id.nearbyHotel_map_iv);
        mTv_Change = (TextView) findViewById(R.id.nearbyHotel_Change);

    }

    public void initOnClick(){
        mTv_Change.setOnClickListener(this);
        mLayout_List.setOnClickListener(this);
        mLayout_Map.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nearbyHotel_list:
                selectFragment(R.id.nearbyHotel_list);
                break;
            case R.id.nearbyHotel_Change:
                // The dialog ignores outside touches, so the user must answer the
                // switch-to-secretary-mode prompt through its own controls.
                Dialog_ChangSecretary dc = new Dialog_ChangSecretary(this,"是否跳转到秘书模式");
                dc.show();
                dc.setCanceledOnTouchOutside(false);
                break;
            case R.id.nearbyHotel_map:
                selectFragment(R.id.nearbyHotel_map);
                break;
        }
    }

    /**
     * 显示选择的fragment
     */
    public void selectFragment(int viewId) {
        // Each call uses one transaction. It first resets both tabs and hides any existing
        // fragments, then highlights the chosen tab and adds its fragment the first time or shows
        // it later. For example, list, map, list adds the list, adds the map, then shows the list
        // with the map hidden. Only the list fragment receives the intent extras as arguments.
        mFmanager = getSupportFragmentManager();
        FragmentTransaction transaction = mFmanager.beginTransaction();
        clearSelect();
        hideFragment(transaction);
        switch (viewId) {
            case R.id.nearbyHotel_list:
                mImg_List.setImageResource(R.drawable.hotel_list_icon_press);
                listLine.setVisibility(View.VISIBLE);
                if (mListFragment == null) {
                    mListFragment = new NearbyHotel_List_Fragment();
                    mListFragment.setArguments(mBundle);
                    transaction.add(R.id.nearbyHotel_content, mListFragment);
                } else {
                    transaction.show(mListFragment);
                }
                break;

            case R.id.nearbyHotel_map:
                mImg_Map.setImageResource(R.drawable.hotel_map_icon_press);
                mapLine.setVisibility(View.VISIBLE);
                if (mMapFragment == null) {
                    mMapFragment = new NearbyHotel_Map_Fragment();
                    transaction.add(R.id.nearbyHotel_content, mMapFragment);
                } else {
                    transaction.show(mMapFragment);
                }
                break;
        }
        // Committing while allowing state loss lets a tab switch go through even after the
        // activity's state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only fragments already created are hidden. The one about to be shown is re-shown in the
        // same transaction.
        if (mListFragment != null) {
            transaction.hide(mListFragment);
        }
        if (mMapFragment != null) {
            transaction.hide(mMapFragment);
        }
    }

    /**
     * 清除所选
     */
    public void clearSelect() {
        // Resets both tab icons and underlines to unselected. selectFragment calls this first so
        // only the chosen tab ends up highlighted.
        mImg_List.setImageResource(R.drawable.hotel_list_icon_normal);
        mImg_Map.setImageResource(R.drawable.hotel_map_icon_normal);

        listLine.setVisibility(View.GONE);
        mapLine.setVisibility(View.GONE);
    }
}
