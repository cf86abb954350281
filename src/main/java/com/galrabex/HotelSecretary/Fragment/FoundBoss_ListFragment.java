/*
 * Shows nearby bosses in a pull-to-refresh list, where pulling down reloads page 1 and pulling up
 * loads the next page. The search point comes from the host FoundBoss_Activity's
 * latitude/longitude. When both are null, the fragment starts its own LocationClient and uses the
 * first fix instead. Once a position is known, RefreshData installs the pull listeners and getData
 * loads page 1 with isRefresh true. getData fetches a page with a GET and parses it. On success it
 * clears the list (refresh only), appends the page and binds or updates the adapter. mCurrentPage
 * tracks the page: pull-down resets it to 1, getUrl raises it and a failed pull-up lowers it
 * again.
 */
package com.galrabex.HotelSecretary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Activity.FoundBoss_Activity;
import com.galrabex.HotelSecretary.Adapter.FoundBoss_ListAdapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.FoundBoss_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * FoundBoss 那个LIstView的Fragment
 */
public class FoundBoss_ListFragment extends Fragment {
    /**
     * Set to Mode.BOTH, so it fires both the pull-down and the pull-up callbacks.
     */
    private PullToRefreshListView mListView;
    /**
     * Holds every loaded page in order and is passed straight to the adapter. Only a refresh
     * response clears it.
     */
    private List<FoundBoss_Model.ListDataEntity> mDataList;
    private View mView;
    private BitmapUtils mBitmapUtils;
    private FoundBoss_ListAdapter mAdapter;
    //上拉刷新的页数
    private int mCurrentPage = 1;
    /**
     * Cast from getActivity(), so this fragment works only inside FoundBoss_Activity.
     */
    private FoundBoss_Activity mActivity;
    /**
     * Boxed and null until a position is known. Concatenating a null into the URL would produce
     * the text "null".
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * Lets only the first fix from mClient set the position and start the load.
     */
    private boolean mHasLocation;
    /**
     * Loading overlay shown during the first load and hidden on success, on failure, or when the
     * progress HUD takes over.
     */
    private LinearLayout mListLoad;
    /**
     * Created only when the activity had no coordinates, so onDestroy checks it for null.
     */
    private LocationClient mClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the pull-to-refresh list is looked up at once for later
        // setup.
        mView = inflater.inflate(R.layout.fragment_foundboss_list, null);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.list);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = (FoundBoss_Activity) getActivity();
        mListLoad = (LinearLayout) mView.findViewById(R.id.listLoad_Root);
        //显示点儿画面
        mListLoad.setVisibility(View.VISIBLE);

        mDataList = new ArrayList<>();
        //Bitmap工具
        mBitmapUtils = new BitmapUtils(getActivity());
        //设置上来，下来还有刷新
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The location lookup starts only when both values are null; otherwise the activity's
        // values are copied and used directly.
        if (mActivity.latitude == null && mActivity.longitude == null) {
            // Hidden because the progress HUD below shows the waiting state instead.
            if (mListLoad.getVisibility() == View.VISIBLE) {
                mListLoad.setVisibility(View.GONE);
            }
            //如果没有获取到经纬度
            SVProgressHUD.showWithStatus(getActivity(), "正在获取当前位置，请稍后。");
            // The first page is then requested from the location callback, not here.
            getLatitude_longitude();
        } else {
            //已经有了经纬度，直接请求
            mLatitude = mActivity.latitude;
            // From here on, the URLs for both pull directions are built from these copies.
            mLongitude = mActivity.longitude;
            //刷新请求
            String url = "http://203.0.113.10:8088/Secretary/searchBossList?longitude=_longitude&latitude=_latitude&page=_page&userId=_userid"
                    .replace("_page", "1")
                    .replace("_longitude", "" + mLongitude)
                    .replace("_latitude", "" + mLatitude)
                    .replace("_userid", MyApplication.getInfo("userId"));
            // Installs the pull listeners before the first request so the user can refresh or page
            // as soon as data arrives.
            RefreshData();
            // isRefresh true makes getData clear the list and create a fresh adapter.
            getData(url, true);
        }

    }

    /**
     * 刷新Listview的数据
     */
    public void RefreshData() {
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks, so the two can treat
        // mCurrentPage differently.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Puts the current time into the "last refreshed" label.
                String stringDate = CommonUtils.getStringDate();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间：" + stringDate);
                //赋值刷新状态
                mCurrentPage = 1;

                String url = "http://203.0.113.10:8088/Secretary/searchBossList?longitude=_longitude&latitude=_latitude&page=_page&userId=_userid"
                        .replace("_page", "" + mCurrentPage)
                        .replace("_longitude", "" + String.valueOf(mLongitude))
                        .replace("_latitude", "" + String.valueOf(mLatitude))
                        .replace("_userid", MyApplication.getInfo("userId"));
                // Page 1 with isRefresh true, so the old rows are replaced, not added to.
                getData(url, true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String stringDate = CommonUtils.getStringDate();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间：" + stringDate);
                // getUrl moves mCurrentPage forward before the request; if the request fails,
                // onFailure moves it back.
                getData(getUrl(), false);

            }
        });
    }

    /**
     * 请求列表数据
     *
     * @param url       请求地址
     * @param isRefresh 是否清空原有数据
     */
    public void getData(String url, final boolean isRefresh) {
        // Logs each request URL.
        Log.i("yang", "当前传入的寻找Boss地址为：" + url);
        // A new HttpUtils per call; the response arrives later in the callbacks below.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Once the fragment is detached there is no activity for toasts or adapters, so
                // the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                //数据判断
                if (TextUtils.isEmpty(responseInfo.result)) {
                    // An empty body goes through onFailure with a null exception, so it gets the
                    // same page rollback and toast as a network error.
                    onFailure(null, "数据为空");
                    return;
                }
                //刷新状态，每刷新一次清空原先数据
                if (isRefresh) {
                    // Only refresh requests clear the list; paging requests keep earlier pages and
                    // append.
                    mDataList.clear();
                }
                //请求成功，解析数据
                FoundBoss_Model foundBoss_model = JSON.parseObject(responseInfo.result, FoundBoss_Model.class);

                // Status 0 means success; any other status goes to onFailure with the server's
                // detail text.
                if (foundBoss_model.getStatus() == 0) {
                    //隐藏加载画面
                    if (mListLoad.getVisibility() == View.VISIBLE) {
                        mListLoad.setVisibility(View.GONE);
                    }
                    // Appends this page's rows after the rows already loaded.
                    mDataList.addAll(foundBoss_model.getListData());
                    // An empty page only shows a toast and leaves mCurrentPage raised; for
                    // example, after an empty page 4 the next pull-up asks for page 5.
                    if (foundBoss_model.getListData().isEmpty()) {
                        Toast.makeText(FoundBoss_ListFragment.this.getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    // Paging reuses the existing adapter with the longer list; a refresh, or the
                    // first load when no adapter exists, builds a new adapter and binds it.
                    if (!isRefresh && mAdapter != null) {
                        mAdapter.setListData(mDataList);
                    } else {
                        mAdapter = new FoundBoss_ListAdapter(mDataList, FoundBoss_ListFragment.this.getActivity(), mBitmapUtils);
                        Log.i("yang", "boss列表的上拉加载数据：" + mDataList.size());
                        mListView.getRefreshableView().setAdapter(mAdapter);
                    }
                    // Notifies the adapter so the list view redraws the rows.
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull indicator for either direction.
                    mListView.onRefreshComplete();
                } else {
                    // The toast in onFailure shows a fixed message, so this detail text is not
                    // displayed.
                    onFailure(null, foundBoss_model.getDetail());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() == null) {
                    return;
                }
                // Undoes the step from getUrl so a retry asks for the same page; for example, page
                // 2 is loaded, getUrl makes it 3, and a failure returns it to 2.
                if (!isRefresh) {
                    mCurrentPage--;
                }
                // Hides the first-load overlay even when the failure came from a pull.
                mListLoad.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                Toast.makeText(FoundBoss_ListFragment.this.getActivity(), "连接错误......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Has a side effect: each call raises mCurrentPage by one, so it must be called exactly once
     * per pull-up.
     */
    private String getUrl() {
        // Pre-increment, so the returned page is the one after the last loaded page.
        int page = ++mCurrentPage;
        return "http://203.0.113.10:8088/Secretary/searchBossList?longitude=_longitude&latitude=_latitude&page=_page&userId=_userid"
                .replace("_page", "" + page)
                .replace("_longitude", "" + mLongitude)
                .replace("_latitude", "" + mLatitude.doubleValue())
                .replace("_userid", MyApplication.getInfo("userId"));
    }

    /**
     * 获取当前的位置信息
     */
    public void getLatitude_longitude() {
        // Uses the application context for the location client.
        mClient = new LocationClient(this.getActivity().getApplicationContext());
        LocationClientOption options = new LocationClientOption();
        //添加百度地图开始
        options.setCoorType("bd09ll");// 设置定位结果类型
        // Location comes from network positioning first, with GPS also enabled below.
        options.setPriority(LocationClientOption.NetWorkFirst);// 设置定位优先级
        options.setOpenGps(true);// 是否打开GPS
        // Fixes repeat about once a second until mClient.stop is called in the callback.
        options.setScanSpan(1000);// 设置扫描间隔，单位毫秒，当<1000(1s)时，定时定位无效
        mClient.setLocOption(options);
        //注册监听器
        mClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                //定位数据的SDK
                if (bdLocation == null) {
                    Log.i("yang", "当前运行了，定位返回为空");
                } else {
                    //如果返回不为空
                    MyLocationData data = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude())
                            .build();
                    // Only the first non-null fix is used; the client is stopped right after so no
                    // more fixes arrive.
                    if (!mHasLocation) {
                        // Reads the coordinates back from the MyLocationData built above, not from
                        // bdLocation.
                        mLatitude = data.latitude;
                        mLongitude = data.longitude;
                        mHasLocation = true;
                        // Stopped here so the page-1 request below is sent only once.
                        mClient.stop();
                        //设置完毕位置，再来覆写刷新
                        RefreshData();
                        //关闭loading效果
                        if (SVProgressHUD.isShowing(getActivity())) {
                            // Closes the HUD opened in onActivityCreated while the location was
                            // pending.
                            SVProgressHUD.dismiss(getActivity());
                        }
                        //在这里把经度纬度写到请求中去
                        String url = "http://203.0.113.10:8088/Secretary/searchBossList?longitude=_longitude&latitude=_latitude&page=_page&userId=_userid"
                                .replace("_page", "1")
                                .replace("_longitude", "" + String.valueOf(mLongitude))
                                .replace("_latitude", "" + String.valueOf(mLatitude))
                                .replace("_userid", MyApplication.getInfo("userId"));
                        // Loads page 1 as a refresh, the same first load the activity-coordinates
                        // path starts.
                        FoundBoss_ListFragment.this.getData(url, true);
                    }
                }
            }
        });
        // Fixes are delivered to the listener registered above.
        mClient.start();
    }

    @Override
    public void onDestroy() {
        // Stops location updates if the fragment is destroyed before the first fix arrived.
        if (mClient != null) {
            mClient.stop();
        }
        super.onDestroy();
    }
}
