/*
 * Shows hotels near a position in a pull-to-refresh list, paging through a GET endpoint with page,
 * latitude and longitude. onActivityCreated either takes coordinates from the hosting
 * NearbyHotel_Activity and calls loadData, or shows a progress HUD and starts a Baidu
 * LocationClient. The first fix from that client stores the coordinates, stops it and calls
 * loadData. loadData builds the page-1 URL, triggers an immediate refresh and installs the pull
 * listeners; pull-down reloads page 1 and pull-up advances mCurrentPage through getUrl. getData
 * parses the response into mDataList, which the adapter shares, and sends empty bodies and nonzero
 * status codes through the same onFailure path as network errors.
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
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Activity.NearbyHotel_Activity;
import com.galrabex.HotelSecretary.Adapter.NearbyHotelListAdapter;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.NearByHotel_ListModel;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class NearbyHotel_List_Fragment extends Fragment {
	private PullToRefreshListView mNearbyHotelList;
	private NearbyHotelListAdapter mAdapter;
	//一些请求功能
	private NetUtils xUtils;
	private int mCurrentPage = 1;
	/**
	 * The page-1 URL, built once the coordinates are known. autoRefresh and pull-down reuse it.
	 */
	private  String url;
	private List<NearByHotel_ListModel.ListDataEntity> mDataList;
	private View mListFragmentView;
	/**
	 * Boxed, so they stay null until the activity supplies them or the first fix arrives. loadData
	 * unboxes mLongitude and therefore must not run before then.
	 */
	private Double mLatitude, mLongitude;
	private NearbyHotel_Activity mActivity;
	private BitmapUtils mBitmapUtils;

	private LinearLayout mLoadView;

	public static final String TAG = "nearby";
	//	标志位，标志已经初始化完成
	private boolean mHasLocation;
	private LocationClient mLocationClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The Baidu map SDK is initialized with the application context before MyLocationData is
		// used in the location callback.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		// Inflated against the container without attaching it, so the container's layout params
		// apply and the fragment manager adds the view itself.
		mListFragmentView = inflater.inflate(R.layout.fragment_nearbyhotel_list, container, false);
		return mListFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mDataList = new ArrayList<>();
		xUtils = new NetUtils();
		mBitmapUtils = new BitmapUtils(getActivity());
		mActivity = (NearbyHotel_Activity) getActivity();
		//加载视图
		mLoadView = (LinearLayout) mListFragmentView.findViewById(R.id.listLoad_Root);
		//第一次进入没有传入经纬度的情况下有百度LBS重新定位
		if (mActivity.mLatitude == null && mActivity.mLongitude == null) {
			//加载视图如果为显示状态
			if (mLoadView.getVisibility() == View.VISIBLE) {
				// The list's own loading view is hidden while the HUD covers the location lookup.
				mLoadView.setVisibility(View.GONE);
			}
			SVProgressHUD.showWithStatus(getActivity(), "正在获取当前位置，请稍后。");
			getLatitude_longitude();
		} else {
			mLatitude = mActivity.latitude;
			mLongitude = mActivity.longitude;
			loadData();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	//url拼接搜索
	private String getUrl() {
		// Pre-increments mCurrentPage, so each call both advances the page and builds its URL:
		// from page 1 it requests page 2.
		return "http://203.0.113.1:8088/NearbyHotel/selectHotels?page=_page&latitude=_latitude&longitude=_longitude".replace("_page", "" + ++mCurrentPage).replace("_longitude", "" + mLongitude.doubleValue()).replace("_latitude", "" + mLatitude);
	}

	//自动刷新
	public void autoRefresh() {
		// Shows the refreshing indicator and fetches page 1 with refresh=true, replacing any rows.
		mNearbyHotelList.setRefreshing(true);
		getData(url, true);
	}

	public void loadData() {

		// Requires mLongitude to be set, since doubleValue is called on it directly.
		url = "http://203.0.113.1:8088/NearbyHotel/selectHotels?page=_page&latitude=_latitude&longitude=_longitude".replace("_page", "1").replace("_longitude", "" + mLongitude.doubleValue()).replace("_latitude", "" + mLatitude);
		Log.i(TAG, "上个传递进来的值为：" + mLongitude + "Latitude:" + mLatitude);
		// Looked up through the activity window, so this fragment's view must already be attached.
		mNearbyHotelList = (PullToRefreshListView) getActivity().findViewById(R.id.list);

		Log.i(TAG, "当前网络状态：" + CommonUtils.isNetWork(getActivity()));

		//刷新
		autoRefresh();
		//设置刷新模式
		mNearbyHotelList.setMode(PullToRefreshBase.Mode.BOTH);
		mNearbyHotelList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Reset so that the next pull-up asks for page 2 again.
					mCurrentPage = 1;
					//刷新时间显示
					String time = CommonUtils.getStringDate();
					refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
					getData(url, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				//刷新时间显示
				String time = CommonUtils.getStringDate();
				refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
				// getUrl raises mCurrentPage first, and onFailure undoes it if this page cannot be
				// shown.
				getData(getUrl(), false);
			}
		});
	}


	//	刷新逻辑
	public void getData(String downUrl, final boolean isRefresh) {
		Log.i(TAG, "当前传入的地址为：" + downUrl);
		HttpUtils httpUtils =  new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, downUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {
					return;
				}
				// An empty body is treated as a failure: a load-more rolls its page back and the
				// indicator is stopped.
				if (TextUtils.isEmpty(responseInfo.result)) {
					onFailure(null, "数据为空");
					return;
				}
				//刷新时清空数据
				if (isRefresh) {
					mDataList.clear();
				}
				NearByHotel_ListModel nearByHotel_list = null;
				//解析数据
				if (!TextUtils.isEmpty(responseInfo.result)) {
					nearByHotel_list = JSON.parseObject(responseInfo.result, NearByHotel_ListModel.class);
					// Status 0 marks success. Any other value goes to onFailure with the server's
					// detail text. Because the rows were already cleared, a refresh that ends here
					// leaves the list empty once onFailure notifies the adapter.
					if (nearByHotel_list.getStatus() == 0) {
						//加载中隐藏
						if (mLoadView.getVisibility() == View.VISIBLE) {
							mLoadView.setVisibility(View.GONE);
						}
						mDataList.addAll(nearByHotel_list.getListData());

						if (mDataList.isEmpty()) {
							Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
						}
						// A refresh or the first load sets a new adapter. Otherwise the existing
						// one is handed the same list.
						if (isRefresh || mAdapter == null) {
							mAdapter = new NearbyHotelListAdapter(getActivity(), mDataList, mBitmapUtils);
							mNearbyHotelList.getRefreshableView().setAdapter(mAdapter);
						} else {
							mAdapter.setmListData(mDataList);
						}
						mAdapter.notifyDataSetChanged();
						mNearbyHotelList.onRefreshComplete();
					} else {
						onFailure(null, nearByHotel_list.getDetail());
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (getActivity() == null) {
					return;
				}
				if (!isRefresh) {
					mCurrentPage--;
				}
				// The adapter is null until the first successful response, so notifying it is
				// guarded.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// Hidden on every failure so that the loading view does not cover the list.
				mLoadView.setVisibility(View.GONE);
				mNearbyHotelList.onRefreshComplete();
				Toast.makeText(getActivity(), "连接错误......", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//百度LBS定位功能
	public void getLatitude_longitude() {
			// 实例化一个 LocationClient 类
			mLocationClient = new LocationClient(getActivity().getApplicationContext());
			//声明LocationClient类实例并配置定位参数
			LocationClientOption option = new LocationClientOption();
			// 定位标准
			option.setCoorType("bd09ll");
			//定位优先级
			option.setPriority(LocationClientOption.NetWorkFirst);
			//是否打开GPS
			option.setOpenGps(true);
			// 获取位置数据的时间间隔
			option.setScanSpan(1000);
			// Uses bd09ll coordinates, prefers the network, enables GPS and sets a 1000 ms scan
			// span, so fixes arrive about every second until the client is stopped.
			mLocationClient.setLocOption(option);
			// 注册定位监听器，在定位回调的时候调用
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// A null fix is only logged, and the client keeps running until a real fix
					// arrives.
					if (bdLocation == null)
						Log.i(TAG, "当前运行了，定位返回为空");
					else {
						// 构建定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(bdLocation.getRadius())
								.latitude(bdLocation.getLatitude()).
										longitude(bdLocation.getLongitude()).build();
						// Only the first fix is used. Setting mHasLocation and stopping the client
						// keep later callbacks from calling loadData again.
						if (!mHasLocation) {
							mLatitude = locData.latitude;
							mLongitude = locData.longitude;
							mHasLocation = true;
							mLocationClient.stop();
							//如果是第一次进来
							loadData();

							//如果加载中对话框正在显示,隐藏
							if (SVProgressHUD.isShowing(getActivity()))
								SVProgressHUD.dismiss(getActivity());

						}
					}
				}
			});
			// Fixes reach the listener registered above only after start.
			mLocationClient.start();
		}

	@Override
	public void onDestroy() {
		// The client exists only if a location lookup was started. Stopping it here ends the
		// periodic updates when the fragment is destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	}
