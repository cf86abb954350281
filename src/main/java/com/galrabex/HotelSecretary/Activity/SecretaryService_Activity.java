/*
 * Lists nearby secretaries in a pull-to-refresh grid, paging through a location-based query. If
 * the base class already holds coordinates, onCreate builds the page-1 URL and refreshes at once.
 * Otherwise a location client starts, and its first fix builds that URL and loads it. Pulling down
 * reloads page 1 and replaces mData, while pulling up requests the next page through getUrl and
 * appends it. The adapter is created on the first successful response; later responses pass it the
 * same list and notify it.
 */
package com.galrabex.HotelSecretary.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Adapter.SecretaryShow_Gv_Adapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.Secretary_Gv_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

public class SecretaryService_Activity extends BaseActivity {

    private BitmapUtils mImageutils;
    /**
     * Page last requested. It is reset to 1 on pull-down and pre-incremented by getUrl, so the
     * first pull-up asks for page 2.
     */
    private int mCurrentPage;
    private PullToRefreshGridView mGv_Show;
    private List<Secretary_Gv_Model.ListDataEntity> mData;
    private SecretaryShow_Gv_Adapter mAdapter;
    private LocationClient client;
    /**
     * Set after the first location fix so that later fixes do not reload the list.
     */
    private boolean isFrist;
    private String url;
    private View mLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretaryservice);
        initActionBar("附近秘书");
        mData = new ArrayList<>();
        mImageutils = new BitmapUtils(this);
        mCurrentPage = 1;
        mGv_Show = (PullToRefreshGridView) findViewById(R.id.secretary_gv_Show);
        mLoadView= findViewById(R.id.secretarial_serviceLoadRoot);
        // mLongitude and mLatitude come from BaseActivity; when both are set, no location lookup
        // is started.
        if (mLongitude != null &&
                mLatitude != null) {
            url = "http://203.0.113.10:8088/Secretary/nearbySecretarys?longitude=_longitude&latitude=_latitude&page=_page&myUserId=_userId"
                    .replace("_page", "" + 1)
                    .replace("_longitude", "" + mLongitude.doubleValue())
                    .replace("_latitude", "" + mLatitude.doubleValue())
                    .replace("_userId", MyApplication.getInfo("userId"));
            autoRefresh();
        } else {
            getLocation();
        }
        // Runs in both branches, so the pull listeners are in place before any data arrives.
        load();
    }

    /**
     * 显示的时候获取数据
     */
    private void autoRefresh() {
        mGv_Show.setRefreshing(true);
        getData(url, true);
    }

    /**
     * 获取网络的数据
     *
     * @param url
     */
    private void getData(String url, final boolean refresh) {
        // When CommonUtils.isNetWork returns false, no request is sent.
        if (CommonUtils.isNetWork(this)) {
            new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (TextUtils.isEmpty(responseInfo.result)) {
                                onFailure(null, "数据为空");
                                return;
                            }
                            if(mLoadView.getVisibility()==View.VISIBLE){
                                mLoadView.setVisibility(View.GONE);
                            }
                            // A refresh clears the list only after a non-empty body arrives, so a
                            // failed reload keeps the old items.
                            if (refresh) {
                                mData.clear();
                            }
                            Log.i("yang", "附近秘书获取数据中............");
                            Secretary_Gv_Model model =
                                    JSON.parseObject(responseInfo.result, Secretary_Gv_Model.class);
                            // Only status 0 adds the page; a reply that leaves the list empty
                            // shows the no-nearby-secretaries toast.
                            if (model.getStatus() == 0) {
                                mData.addAll(model.getListData());
                                Log.i("yang", "当前附近秘书的数据为" + mData.size());
                                if (mData.size() == 0) {
                                    Toast.makeText(SecretaryService_Activity.this,
                                            "附近没有秘书", ConstantUtils.TOAST_TIME).show();
                                }
                                if (mData == null) {
                                    Toast.makeText(SecretaryService_Activity.this, "没有数据了", Toast.LENGTH_SHORT).show();
                                }
                                // The adapter is built once around mData; later pages reuse it,
                                // and notifyDataSetChanged redraws the grid.
                                if(mAdapter!=null){
                                    mAdapter.setmList(mData);
                                }else{
                                    mAdapter =new SecretaryShow_Gv_Adapter(mData,
                                            SecretaryService_Activity.this, mImageutils);
                                    mGv_Show.getRefreshableView().setAdapter(mAdapter);
                                }
                                mAdapter.notifyDataSetChanged();
                                mGv_Show.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            // Also reached for an empty body with e null; the loading view is
                            // hidden and the pull indicator released either way.
                            mLoadView.setVisibility(View.GONE);
                            mGv_Show.onRefreshComplete();
                            Toast.makeText(SecretaryService_Activity.this,
                                    "当前错误信息：" + msg + "\t异常信息：" + e,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides the loading view when the user returns to this screen.
        if(mLoadView.getVisibility()==View.VISIBLE){
            mLoadView.setVisibility(View.GONE);
        }
    }

    /**
     * 获得地址
     *
     * @return
     */
    private String getUrl() {
        // Same query as the first URL but with the page advanced first; e.g. mCurrentPage 1 yields
        // page=2 and leaves the field at 2. It reads mLongitude and mLatitude, so a location must
        // already be known.
        return "http://203.0.113.10:8088/Secretary/nearbySecretarys?longitude=_longitude&latitude=_latitude&page=_page&myUserId=_userId"
                .replace("_page", "" + (++mCurrentPage))
                .replace("_longitude", "" + mLongitude.doubleValue())
                .replace("_latitude", "" + mLatitude.doubleValue())
                .replace("_userId", MyApplication.getInfo("userId"));
    }

    private void load() {
        // mAdapter is still null here; the real adapter is set on the inner grid once data
        // arrives.
        mGv_Show.setAdapter(mAdapter);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page).
        mGv_Show.setMode(PullToRefreshBase.Mode.BOTH);
        mGv_Show.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                mCurrentPage = 1;
                // Reuses the page-1 url built in onCreate or by the first location fix.
                getData(url, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                getData(getUrl(), false);
            }
        });
    }

    /**
     * 获取当前的位置
     */
    public void getLocation() {
        // Requests bd09ll coordinates with network positioning preferred and caching disabled; the
        // listener keeps receiving fixes until onDestroy stops the client.
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst);//设置优先网络定位
        client.setLocOption(option);
        option.setOpenGps(true);
        option.disableCache(true);
        client.setLocOption(option);
        client.registerLocationListener(new MyLocationListener());
        client.start();
    }

    @Override
    protected void onDestroy() {
        // client is created only by getLocation, so it stays null when coordinates were already
        // known at start.
        if (client != null) {
            client.stop();
        }
        super.onDestroy();
    }

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is only logged, and the client keeps delivering.
            if (bdLocation == null) {
                Log.i("yang", "当前运行没");
            } else {
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                // Only the first fix is used: it stores the coordinates for getUrl, builds the
                // page-1 URL and loads it.
                if (!isFrist) {
                    mLatitude = data.latitude;
                    mLongitude = data.longitude;
                    url = "http://203.0.113.10:8088/Secretary/nearbySecretarys?longitude=_longitude&latitude=_latitude&page=_page&myUserId=_userId"
                            .replace("_page", "" + 1)
                            .replace("_longitude", "" + data.longitude)
                            .replace("_latitude", "" + data.latitude)
                            .replace("_userId", MyApplication.getInfo("userId"));
                    isFrist = true;
                    getData(url, true);
                }
            }
        }
    }
}
