/*
 * Shows a Baidu map centred on the device and marks nearby bosses on it; tapping a marker opens a
 * private chat with that boss. onCreateView calls initView, which gets the map, and
 * onActivityCreated then starts location updates and sets the marker click handler, so it relies
 * on mBaiDuMap already being set. Location fixes arrive in MyLocationListener, which moves the "my
 * location" dot on every fix. Only on the first fix does it build mBossMapUrl, call getBossMap and
 * centre the map. getBossMap parses the reply into mLatLngDate and hands that list to AddOverlays,
 * which draws one marker per entry. The lifecycle overrides pass events to the map view and start
 * or stop the location client.
 */
package com.galrabex.HotelSecretary.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.FoundBossMap_Model;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻找老板的地图页面，在地图上标注附近的老板，点击标注发起会话
 */
public class FoundBossMapFragment extends Fragment {


    /**
     * 被查找的老板坐标集合
     */
    private static List<FoundBossMap_Model.ListDataEntity> mLatLngDate;
    /**
     * Set up in onActivityCreated to show R.drawable.load when a load fails, cap images at 90x90
     * and decode as RGB_565.
     */
    private BitmapUtils mBitMaputils;
    private LocationClient mLocationClient;
    /**
     * Overwritten for each entry in AddOverlays, so after a redraw it holds the icon of the last
     * marker built.
     */
    private BitmapDescriptor mMapIcon;
    private MyLocationListener listener;
    private TextureMapView mMapView;
    /**
     * True until the first non-null fix; with a 1000 ms scan span, this flag keeps the boss
     * request and the recentring to a single run.
     */
    private boolean mIsFrist = true;
    private BaiduMap mBaiDuMap;
    //获取根视图
    private View mFoundBossView;
    private NetUtils mHttp;
    /**
     * Built inside the location listener just before getBossMap reads it, so getBossMap must not
     * run before the first fix.
     */
    private String mBossMapUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up the map view through it.
        mFoundBossView = inflater.inflate(R.layout.fragment_foundboss_map, null);
        //获取MapView
        initView();
        return mFoundBossView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configured image loader; the markers below load avatars with Picasso instead.
        mBitMaputils = new BitmapUtils(getActivity());
        mBitMaputils.configDefaultLoadFailedImage(R.drawable.load);
        mBitMaputils.configDefaultBitmapMaxSize(90, 90);
        mBitMaputils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        mHttp = new NetUtils();
        // The list is static, so it is shared by every instance and replaced each time an activity
        // is created for this fragment.
        mLatLngDate = new ArrayList<>();
        //============================百度定位===================================================
        initLocation();
        /**
         * 为标记添加点击事件
         */
        mBaiDuMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Returns true to consume the click. The Bundle read here is the one AddOverlays
            // attached, with keys "secretaryId" and "secretaryName".
            @Override
            public boolean onMarkerClick(Marker marker) {
                //获取到隐藏的Bundle中的信息并且显示出来
                Bundle bundle = marker.getExtraInfo();
                //通过融云启动会话界面
                if (RongIM.getInstance() != null) {
                    // Opens a private conversation whose target id is the boss id string and whose
                    // title is the nickname. Nothing happens when RongIM has no instance.
                    RongIM.getInstance().startConversation(FoundBossMapFragment.this.getActivity(), Conversation.ConversationType.PRIVATE, bundle.getString("secretaryId"), bundle.getString("secretaryName"));
                }
                return true;
            }
        });
//============================百度定位===================================================
    }

    /**
     * 初始化从附件覆盖物
     *
     * @param mList 附近bossList列表
     */
    private void AddOverlays(List<FoundBossMap_Model.ListDataEntity> mList) {
        // Removes all overlays first, so redrawing the whole list does not stack duplicate markers
        // on old ones.
        mBaiDuMap.clear();
        for (FoundBossMap_Model.ListDataEntity bossMapInfo : mList) {
            //每个标记一个自定义视图，头像加载完成后再画一次标记
            final View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_foundboss_map, null);
            TextView tv_Name = (TextView) markerView.findViewById(R.id.FoundBoss_map_name);
            CircleImageView iv_Icon = (CircleImageView) markerView.findViewById(R.id.Foundboss_Icon);
            tv_Name.setText(bossMapInfo.getNikName());
            // Snapshots the view as it is now, before the avatar has loaded, so the marker first
            // appears without the downloaded picture.
            mMapIcon = BitmapDescriptorFactory.fromView(markerView);
            LatLng latLng = new LatLng(bossMapInfo.getLatitude(), bossMapInfo.getLongitude());
            // zIndex 5 sets the marker's stacking order among overlays.
            OverlayOptions options = new MarkerOptions().position(latLng).zIndex(5).icon(mMapIcon);
            // Held as final so the Picasso callback can swap this exact marker's icon later.
            final Marker marker = (Marker) mBaiDuMap.addOverlay(options);
            // The avatar loads asynchronously into an image view that is never on screen, so the
            // map changes only when onSuccess takes a new snapshot.
            Picasso.with(getActivity()).load(bossMapInfo.getHeadIcon()).placeholder(R.drawable.load).config(Bitmap.Config.RGB_565).into(iv_Icon, new Callback() {
                @Override
                public void onSuccess() {
                    // Re-renders the whole marker view, now with the avatar, into a new bitmap
                    // icon for this marker.
                    marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                }

                // On a failed load the marker keeps its first snapshot.
                @Override
                public void onError() {
                }
            });
            //为标记添加隐藏信息把Id也传过去吧
            Bundle bundle = new Bundle();
            // Concatenating with "" turns the numeric id into the string onMarkerClick reads with
            // getString; for example id 42 becomes "42".
            bundle.putString("secretaryId", "" + bossMapInfo.getId());
            bundle.putString("secretaryName", bossMapInfo.getNikName());
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * Uses the URL the location listener stored; the request goes through NetUtils with a trailing
     * false flag.
     */
    private void getBossMap() {
        mHttp.getData(getActivity(), mBossMapUrl, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                // fastjson maps the raw reply onto FoundBossMap_Model.
                FoundBossMap_Model mapModel = JSON.parseObject(data, FoundBossMap_Model.class);
                // Only status 0 is handled; any other status is dropped with no message.
                if (mapModel.getStatus() == 0) {
                    // Appends to the existing list and then redraws the whole list, so entries
                    // from earlier calls stay on the map.
                    mLatLngDate.addAll(mapModel.getListData());
                    FoundBossMapFragment.this.AddOverlays(mLatLngDate);
                }
            }
        }, false);
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        //声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        //注册监听函数
        listener = new MyLocationListener();
        //地图的各种海量配置
        LocationClientOption option = new LocationClientOption();
        //注册监听器
        mLocationClient.registerLocationListener(listener);
        //设置定位模式
        option.setCoorType("bd09ll");// 设置定位结果类型
        option.setIsNeedAddress(true);// 设置是否需要地址
        option.setOpenGps(true);// 是否打开GPS
        // Because of this interval, MyLocationListener is called about once a second until the
        // client is stopped.
        option.setScanSpan(1000);// 设置扫描间隔，单位毫秒，当<1000(1s)时，定时定位无效
        mLocationClient.setLocOption(option);
        //开始定位
        mLocationClient.start();
    }

    /**
     * Must run before onActivityCreated, which uses mBaiDuMap to register the marker listener.
     */
    private void initView() {
        //Baidu
        mMapView = (TextureMapView) mFoundBossView.findViewById(R.id.FoundBoss_BaiduMap);
        //获取map实例对象
        mBaiDuMap = mMapView.getMap();
        //放大
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomBy(3);
        // zoomBy(3) zooms in three levels from the map's current zoom, not to an absolute level.
        mBaiDuMap.setMapStatus(statusUpdate);

    }

    //=============================TextureMapView()中的声明周期 Baidu的每个生命周期======================================================
    @Override
    public void onStart() {
        super.onStart();
        //开启图层定位
        mBaiDuMap.setMyLocationEnabled(true);
        // On first start the client is already running from initLocation; after onStop has stopped
        // it, this starts it again.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextureMapView needs its own onResume/onPause/onDestroy calls to follow the fragment's
        // lifecycle.
        mMapView.onResume();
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
        // Stopping here ends location updates while the fragment is not visible; onStart restarts
        // them.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the map view's resources together with the fragment.
        mMapView.onDestroy();
        super.onDestroy();
    }

    //=================================TextureMapView()中的声明周期 Baidu的每个生命周期===================================================

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is only logged; mIsFrist stays true so the next fix still triggers the
            // request.
            if (bdLocation == null) {
                Log.i("yang", "当前运行没");
            } else {
                // The SDK's radius becomes the accuracy circle drawn around the "my location" dot.
                MyLocationData data = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                //设置定位的数据
                mBaiDuMap.setMyLocationData(data);
                // Runs once: the URL, the boss request and the recentring all depend on this first
                // fix.
                if (mIsFrist) {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    // The two numbers are joined with no separator in the log output.
                    Log.i("yang", "当前经纬度：" + bdLocation.getLatitude() + bdLocation.getLongitude());
                    //开始请求数据，这里并且设置解析数据
                    mBossMapUrl = "http://203.0.113.10:8088/Secretary/searchBossMap?longitude=_longitude&latitude=_latitude&userid=_userid"
                            .replace("_longitude", "" + bdLocation.getLongitude())
                            .replace("_latitude", "" + bdLocation.getLatitude())
                            .replace("_userid", MyApplication.getInfo("userId"));
                    // Called only after mBossMapUrl is filled in, because getBossMap reads that
                    // field.
                    FoundBossMapFragment.this.getBossMap();
                    // Builds a status update that centres the map on the first fix.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    //把地图状态位更新为中心
                    mBaiDuMap.animateMapStatus(mapStatusUpdate);
                    //只在第一次定位时请求并移动地图
                    mIsFrist = false;
                }


            }
        }
    }
}
