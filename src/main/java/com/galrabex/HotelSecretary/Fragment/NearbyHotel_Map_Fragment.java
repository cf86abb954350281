/*
 * Shows a map centred on the device's position and marks nearby hotels with price labels; tapping
 * a label opens the hotel details screen. onCreateView inflates the layout and gets the map.
 * onActivityCreated creates the shared hotel list, starts a location client and installs the
 * marker click handler. Only the first non-null location fix pans the map, builds the query URL
 * from its coordinates and calls getLatLng. The HTTP callback of getLatLng appends the returned
 * hotels to the static list and redraws every marker through AddOverlays. onStart and onStop
 * switch the location layer and client on and off, and the map view is told of resume, pause and
 * destroy.
 */
package com.galrabex.HotelSecretary.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Activity.HotelDetailsList_Activity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.NearByHotelMap_Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面
 */
public class NearbyHotel_Map_Fragment extends Fragment{

    private View mMapFragment_View;
    private TextureMapView mMapView;
    private BaiduMap mBaiDuMap;
    private LocationClient mLocationClient;
    private MyLocationListener listener;
    /**
     * True until the first non-null fix arrives. That fix is the only one that pans the map and
     * requests hotels; later fixes, about one per second, only move the location dot. It is never
     * set back to true, so this instance does not request hotels again.
     */
    private boolean mIsFrist = true;
    /**
     * Static and public, so it outlives this instance and other classes can reach it.
     * onActivityCreated recreates it empty, and in this class it is otherwise only grown by addAll
     * in getLatLng. AddOverlays always redraws its full contents.
     */
    public static List<NearByHotelMap_Model.ListDataEntity> mLatLngDate;
    private BitmapDescriptor mMapIcon;
    /**
     * One inflated marker layout is shared by all hotels: AddOverlays rewrites its price text and
     * turns it into a new icon for each marker.
     */
    private View mMarkerView;
    /**
     * Query URL built from the first fix's longitude and latitude; getLatLng reads it.
     */
    private String mMapUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapFragment_View = inflater.inflate(R.layout.fragment_nearbynear_map, null);
        initView();
        return mMapFragment_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //mMark视图
        mMarkerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_view, null);
        // The list must exist before the location started on the next line leads to getLatLng,
        // whose success callback adds to it.
        mLatLngDate = new ArrayList<>();
        //获取当前位置
        initLocation();

        //点击覆盖物事件的监听
        mBaiDuMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The bundle holds the hotelId and price strings that AddOverlays attached to this
                // marker, and it is passed unchanged to the details screen. Returning true tells
                // the map that the tap is handled.
                Bundle bundle = marker.getExtraInfo();
                Intent intent = new Intent(getActivity() , HotelDetailsList_Activity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });
    }


    /**
     * 添加覆盖物
     * @param mList
     */
    private void AddOverlays(List<NearByHotelMap_Model.ListDataEntity> mList)
    {
        // Clears all overlays first, so redrawing the whole accumulated list does not stack
        // duplicate markers on top of the ones already shown.
        mBaiDuMap.clear();

        TextView hotelPrice = (TextView)mMarkerView.findViewById(R.id.hotelMap_Price);

        for (NearByHotelMap_Model.ListDataEntity mapInfo : mList) {

            //设置Mark视图
            hotelPrice.setText("¥"+mapInfo.getPrice());
            //添加覆盖物
            mMapIcon = BitmapDescriptorFactory.fromView(mMarkerView);
            LatLng latLng = new LatLng(mapInfo.getLatitude(), mapInfo.getLongitude());
            // zIndex 5 sets the drawing order among overlays. addOverlay returns an Overlay, and
            // for MarkerOptions that is a Marker, hence the cast.
            OverlayOptions options = new MarkerOptions().position(latLng).zIndex(5).icon(mMapIcon);
            Marker marker = (Marker) mBaiDuMap.addOverlay(options);
            Bundle bundle = new Bundle();
            // Numbers are stored as strings (id 7 becomes "7"), so anything reading the bundle
            // must use getString for hotelId and price.
            bundle.putString("hotelId" , mapInfo.getId()+"");
            bundle.putString("price" , mapInfo.getPrice() + "");
            marker.setExtraInfo(bundle);
        }
    }

    private void initView() {
        mMapView = (TextureMapView) mMapFragment_View.findViewById(R.id.hotel_Map);
        mBaiDuMap = mMapView.getMap();
        // zoomBy is relative: it raises the map's current zoom level by 3.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomBy(3.0f);
        mBaiDuMap. setMapStatus(statusUpdate);

    }

    private void initLocation() {
        //获取地图位置
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //声明监听
        listener = new MyLocationListener();
        //定位参数
        LocationClientOption option = new LocationClientOption();
        //注册定位对象
        mLocationClient.registerLocationListener(listener);
        //配置参数:坐标类型
        option.setCoorType("bd09ll");
        //是否要求有详细地址信息
        option.setIsNeedAddress(true);
        //是否要求进行gps定位
        option.setOpenGps(true);
        //设置扫描的间隔时间  每秒扫描一次
        option.setScanSpan(1000);

        // bd09ll returns coordinates in the same system the map's LatLng uses. A scan span of 1000
        // ms makes the client deliver a fix about every second until stop() is called.
        mLocationClient.setLocOption(option);
        //开启定位请求
        mLocationClient.start();
    }

    /**
     * 自定义的百度定位监听
     */
    class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is logged and dropped. mIsFrist is left unchanged, so the next real fix
            // still centres the map and fetches hotels.
            if(bdLocation == null)
            {
                Log.i("HotelMap" , "当前运行没");
                return;
            }
            //构造定位数据
            MyLocationData data = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            //设置定位数据
            mBaiDuMap.setMyLocationData(data);

            if(mIsFrist)
            {
                //设置刚进入获取当前位置
                LatLng latLng = new LatLng(bdLocation.getLatitude() , bdLocation.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiDuMap.animateMapStatus(mapStatusUpdate);
                // Cleared before the request is sent, so later fixes never send the request again,
                // whether it succeeds or fails.
                mIsFrist = false;

                //创建一个对象网址字符串
                mMapUrl = "http://203.0.113.1:8088/NearbyHotel/selectHotelMap" +
                        "?longitude=_longitude&latitude=_latitude";

                // Each placeholder appears once and is replaced by the coordinate's decimal text.
                // For example, longitude 116.4 and latitude 39.9 give
                // longitude=116.4&latitude=39.9.
                mMapUrl = mMapUrl.replace("_longitude" , bdLocation.getLongitude()+"");
                mMapUrl = mMapUrl.replace("_latitude" , bdLocation.getLatitude()+"");

                // Relies on mMapUrl being filled by the two lines above.
                getLatLng();

                Log.i("HotelMap" , "当前位置:" + bdLocation.getAddrStr());
            }
        }
    }

    /**
     * 从酒店服务器返回酒店地址经纬
     */

    private void getLatLng() {
        // send runs the GET without blocking this thread and reports the result through the
        // callback below.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, mMapUrl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null or empty body is passed to onFailure, whose body is empty, so the list
                // and the markers stay as they were.
                if(TextUtils.isEmpty(responseInfo.result))
                {
                    onFailure(null , null);
                    return;
                }

                NearByHotelMap_Model mapModel = JSON.parseObject(responseInfo.result ,NearByHotelMap_Model.class);
                // Only status 0 leads to drawing; any other status leaves the list and the map
                // untouched.
                if(mapModel.getStatus() == 0)
                {
                    // addAll appends, so hotels already in the list stay and are redrawn together
                    // with the new ones.
                    mLatLngDate.addAll(mapModel.getListData());

                    //给百度添加覆盖物
                    AddOverlays(mLatLngDate);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //开启图层定位
        mBaiDuMap.setMyLocationEnabled(true);
        // mLocationClient is created in onActivityCreated, which runs before onStart. This
        // restarts the client that onStop stopped when the fragment becomes visible again.
        if(!mLocationClient.isStarted())
        {
            mLocationClient.start();
        }
    }


    @Override
    public void onResume() {
        // The TextureMapView is told of each lifecycle step here, in onPause and in onDestroy, so
        // it can manage its own rendering.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        //关闭图层定位
        mBaiDuMap.setMyLocationEnabled(false);
        // Stopping the client ends the once-per-second fixes while the fragment is not visible;
        // onStart starts them again.
        if(mLocationClient !=null)
        {
            //停止定位
            mLocationClient.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }


    // 将一个View的视图转换为Bitmap
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();

        return Bitmap.createBitmap(cacheBitmap);
    }
}
