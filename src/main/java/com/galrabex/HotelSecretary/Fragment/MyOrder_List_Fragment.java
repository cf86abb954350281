/*
 * Lists the user's orders in a pull-to-refresh list, paging through a GET endpoint with the stored
 * userId and a page number. onActivityCreated creates the shared mOrderData list and finds the
 * views, requests page 1, and then calls load to install the pull listeners. Pull-down resets to
 * page 1 and replaces the rows; pull-up advances mCurrentPage via getUrl and appends. GetData
 * parses the JSON with fastjson into mOrderData, the list the adapter is built on. onResume
 * reloads page 1 whenever the static ConstantUtils.changeOrderState is nonzero, then clears it.
 */
package com.galrabex.HotelSecretary.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Adapter.MyOrderListAdapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.MyOrderList_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrder_List_Fragment extends Fragment {

	private PullToRefreshListView mListView;
	private MyOrderListAdapter myOrderListAdapter;
	private View mView;
	private int mCurrentPage = 1;
	private List<MyOrderList_Model.ListDataEntity> mOrderData;
	private MyApplication MyApp;
	private BitmapUtils mBitmapUtils;
	private String mIndexUrl;
	private LinearLayout mListLoadView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_myorder_list, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MyApp = (MyApplication) getActivity().getApplication();
		mOrderData = new ArrayList<>();
		mBitmapUtils = new BitmapUtils(getActivity());
		//加载视图
		mListLoadView = (LinearLayout) mView.findViewById(R.id.listLoad_Root);
		mListLoadView.setVisibility(View.VISIBLE);

		// Prefixing an empty string turns a missing userId into the text "null". Passing null to
		// String.replace would throw instead.
		mIndexUrl = "http://203.0.113.1:8088//Order/myOrders?userId=_userId&page=_page".replace("_userId", "" + MyApp.getInfo("userId")).replace("_page", "1");
		// Searched in the activity's whole window, which includes this fragment's view once it is
		// attached.
		mListView = (PullToRefreshListView) getActivity().findViewById(R.id.list);
		mListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.getRefreshableView().setDividerHeight(25);
		mListView.getRefreshableView().setFooterDividersEnabled(false);
		mListView.getRefreshableView().setHeaderDividersEnabled(false);
		// The first load passes refresh=false. Rows are appended to the still-empty list, and an
		// adapter is created because none exists yet.
		GetData(mIndexUrl, false);
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any nonzero value triggers a full reload of page 1 with the rows replaced. The flag is
		// then zeroed so that the next resume does nothing.
		if (ConstantUtils.changeOrderState!=0)
		{
			GetData(mIndexUrl, true);
			ConstantUtils.changeOrderState=0;
		}
	}


	private void load() {
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset so that the following pull-up requests page 2.
				mCurrentPage = 1;
				String time = CommonUtils.getStringDate();
				refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
				GetData(mIndexUrl, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String time = CommonUtils.getStringDate();
				refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
				// getUrl raises mCurrentPage before the request is sent, so GetData rolls it back
				// if this load fails.
				GetData(getUrl(), false);
			}
		});
	}


	private void GetData(String url, final boolean refresh) {
		// A 15000 ms timeout, and a cache expiry of 0 so that repeated GETs are not served from
		// xUtils' cache.
		HttpUtils xUtils = new HttpUtils(15000);
		xUtils.configDefaultHttpCacheExpiry(0);
		xUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response may arrive after the fragment has detached, when getActivity() is
				// null.
				if (getActivity() == null) {
					return;
				}
				if (!TextUtils.isEmpty(responseInfo.result)) {
					if (refresh) {
						mOrderData.clear();
					}
					// Parsed after any clear, so a refresh replaces the rows and a load-more
					// appends to them.
					MyOrderList_Model myOrder = JSON.parseObject(responseInfo.result, MyOrderList_Model.class);
					mOrderData.addAll(myOrder.getListData());
					if (mListLoadView.getVisibility() == View.VISIBLE) {
						mListLoadView.setVisibility(View.GONE);
					}
					// The toast fires only when the whole list is empty, for example when the user
					// has no orders on page 1.
					if (mOrderData.isEmpty()) {
						Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
					}
					// A refresh or the first load sets a new adapter. Otherwise the existing
					// adapter receives the same list before it is notified.
					if (refresh || myOrderListAdapter == null) {
						myOrderListAdapter = new MyOrderListAdapter(mOrderData, getActivity());
						mListView.getRefreshableView().setAdapter(myOrderListAdapter);
					} else {
						myOrderListAdapter.setmListData(mOrderData);
					}
					myOrderListAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (getActivity() == null) {
					return;
				}
				// Only load-more moved the counter, so it alone is rolled back: a failed page 3
				// leaves mCurrentPage at 2.
				if (!refresh) {
					mCurrentPage--;
				}
				mListView.onRefreshComplete();
				Toast.makeText(getActivity(), "连接错误......", ConstantUtils.TOAST_TIME).show();
			}
		});
	}

	private String getUrl() {
		// Pre-increment: each call both advances mCurrentPage and embeds the new value, so call it
		// exactly once per load-more.
		return "http://203.0.113.1:8088//Order/myOrders?userId=_userId&page=_page".replace("_userId", MyApp.getInfo("userId")).replace("_page", "" + ++mCurrentPage);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
