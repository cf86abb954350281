/*
 * Shows a map centred on a hotel whose coordinates, name and price arrive as intent extras. The
 * hotel is marked by an icon rendered from an inflated layout. The map view's lifecycle is
 * forwarded from onResume, onPause and onDestroy, which is why the view is kept in a field.
 */
package com.galrabex.HotelSecretary.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;

/**
 * 酒店详情里的酒店位置: 地图以酒店为中心, 标出酒店名称和价格
 */
public class HotelMap_Activity extends BaseActivity {

    private TextureMapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext()); //先于setContentView 调用此方法
        setContentView(R.layout.activity_hotelmap_details);
        initActionBar("酒店位置");
        // The intent must carry extras; a missing latitude or longitude reads as 0.0.
        Bundle bundle = getIntent().getExtras();
        LatLng hotel = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));

        mMapView = (TextureMapView) findViewById(R.id.hotelMap_Map);
        BaiduMap baiduMap = mMapView.getMap();
        // zoomBy changes the zoom relative to the current level; the next call centres on the
        // hotel.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(3.0f));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(hotel));

        //Mark视图: 酒店名称和价格
        View markerView = LayoutInflater.from(this).inflate(R.layout.layout_hoteldetails_map, null);
        ((TextView) markerView.findViewById(R.id.hotelDetailsMap_HotelName)).setText(bundle.getString("hotelName"));
        TextView price = (TextView) markerView.findViewById(R.id.hotelDetailsMap_Price);
        String hotelPrice = bundle.getString("hotelPrice");
        // The price row is hidden when the price is null or empty; otherwise "298" is shown as
        // "¥298".
        if (TextUtils.isEmpty(hotelPrice)) {
            price.setVisibility(View.GONE);
        } else {
            price.setText("¥" + hotelPrice);
        }
        // The icon is made from the marker view at this call, so both texts are filled in first.
        baiduMap.addOverlay(new MarkerOptions().position(hotel).zIndex(5)
                .icon(BitmapDescriptorFactory.fromView(markerView)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused and destroyed before the activity's own super calls.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
