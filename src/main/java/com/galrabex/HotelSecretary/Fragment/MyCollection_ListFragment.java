/*
 * Shows the signed-in user's collection as a pull-to-refresh list that pages through a GET
 * endpoint keyed by the stored userId and a page number. onActivityCreated wires the views through
 * initView, fetches page 1 and then installs the pull listeners in loadData. Pulling down resets
 * to page 1 and replaces the rows; pulling up raises mCurrentPage through getUrl and appends.
 * getData is the single response handler: it parses the JSON with fastjson into mCollectionData,
 * which the adapter shares, and rolls the page counter back when a load-more fails or comes back
 * empty.
 */
package com.galrabex.HotelSecretary.Fragment;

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
import android.widget.TextView;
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
import com.galrabex.HotelSecretary.Adapter.MyCollection_List_Adapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.MyCollection_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollection_ListFragment extends Fragment {
	private PullToRefreshListView mListView;
	private MyCollection_List_Adapter mAdapter;
	private BitmapUtils mBitmapUtils;
	private View mView;
	private MyApplication mMyApp;
    private String mIndexUrl;
	/**
	 * Last page requested. getUrl raises it before a load-more and getData lowers it again when
	 * that page fails or is empty, so it tracks the last page actually shown.
	 */
	private int mCurrentPage = 1;
	/**
	 * Rows accumulated across pages. The adapter is built on this same list, so clearing or
	 * appending here changes what is shown once notifyDataSetChanged runs.
	 */
	private List<MyCollection_Model.ListDataEntity>mCollectionData;

	private TextView mTv_EndText;
    private LinearLayout mListLoadView;//加载视图


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mycollection,null);
        return mView;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMyApp = (MyApplication) getActivity().getApplication();
		initView();
        //userId有值的时候加载收藏数据
        if (!TextUtils.isEmpty(mMyApp.getInfo("userId"))) {
            // Page 1 is kept in mIndexUrl so that pull-down and onResume can refetch it. With no
            // userId, neither the first request nor the pull listeners are set up.
            mIndexUrl = "http://203.0.113.1:8088//Secretary/myCollect?userId=_userId&page=_page".replace("_userId",mMyApp.getInfo("userId")).replace("_page","1");
            getData(mIndexUrl, true);
            loadData();
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        // changeCollection is a static flag shared with other screens. When it is 1, page 1 is
        // reloaded with refresh=true, replacing the rows, and the flag is reset so that later
        // resumes do not refetch.
        if (ConstantUtils.changeCollection==1)
        {
            getData(mIndexUrl, true);
            ConstantUtils.changeCollection=0;
        }
    }

    /**
     * Must run after onCreateView, since it reads getView() and mView. It also creates
     * mCollectionData, which getData depends on.
     */
    public void initView() {
		mListView = (PullToRefreshListView) getView().findViewById(
				R.id.list);
		mListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		// Transparent 25-pixel dividers act as gaps between rows, and header and footer dividers
		// are turned off so that no gap appears at the list edges.
		mListView.getRefreshableView().setDividerHeight(25);
		mListView.getRefreshableView().setFooterDividersEnabled(false);
		mListView.getRefreshableView().setHeaderDividersEnabled(false);
        mTv_EndText = (TextView) mView.findViewById(R.id.myCollection_endText);
        mListLoadView=(LinearLayout)mView.findViewById(R.id.listLoad_Root);
        // Stays visible until the first successful response hides it.
        mListLoadView.setVisibility(View.VISIBLE);
        //设置刷新模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //积累数据集合
        mCollectionData = new ArrayList<>();
        //图片加载
        mBitmapUtils=new BitmapUtils(getActivity());
        mBitmapUtils.configDefaultLoadingImage(R.drawable.load);
    }

	public void loadData() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset so that the next pull-up asks for page 2.
                mCurrentPage=1;
                String time=CommonUtils.getStringDate();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间："+time);
                getData(mIndexUrl, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String time=CommonUtils.getStringDate();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间："+time);
                // getUrl increments mCurrentPage before sending, for example from 1 to 2, so
                // getData must undo this if that page fails.
                getData(getUrl(), false);
            }
        });


	}

	private void getData(String url,final boolean refresh) {
		HttpUtils httpUtils=new HttpUtils();
		// Expiry 0 keeps xUtils from answering a repeated GET of the same URL from its cache.
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The callback can arrive after the fragment has been detached, when getActivity()
				// is null and the Toast and adapter cannot be used.
				if (getActivity() == null) {
					return;
				}
				if (!TextUtils.isEmpty(responseInfo.result)) {
                    //刷新时删除数据
                    if (refresh) {
                        mCollectionData.clear();
                    }
                    // Parsed after the clear, so a refresh replaces the rows rather than appending
                    // to them.
                    MyCollection_Model myCollection_model = JSON.parseObject(responseInfo.result, MyCollection_Model.class);
                    mCollectionData.addAll(myCollection_model.getListData());
                    // An empty load-more page undoes getUrl's increment. If page 3 returns
                    // nothing, mCurrentPage drops back to 2 and the next pull-up asks for page 3
                    // again.
                    if (!refresh && myCollection_model.getListData().isEmpty()) {
                        mCurrentPage--;
                    }
                    if (mListLoadView.getVisibility()==View.VISIBLE)
                    {
                        mListLoadView.setVisibility(View.GONE);
                    }

                    // The end text appears only when there are no rows at all, not when only a
                    // later page is empty.
                    if (mCollectionData.size()==0)
                    {
                        mTv_EndText.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    // A refresh, or the first load, sets a new adapter on the list. Otherwise the
                    // existing adapter is handed the same list before notifyDataSetChanged.
                    if (refresh || mAdapter == null) {
                        mAdapter = new MyCollection_List_Adapter(mCollectionData,
                                getActivity(),mBitmapUtils);
                        mListView.getRefreshableView().setAdapter(mAdapter);
                    } else {
                        mAdapter.setmListData(mCollectionData);
                    }
					mAdapter.notifyDataSetChanged();
					// Stops the indicator for both pull directions.
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if (getActivity() == null) {
					return;
				}
				// Only load-more moves the page counter, so only load-more rolls it back.
				if (!refresh) {
					mCurrentPage--;
				}
				mListView.onRefreshComplete();
				Toast.makeText(getActivity(), "连接错误......", ConstantUtils.TOAST_TIME).show();
			}
		});

	}

    private String getUrl() {
        // Pre-increment: mCurrentPage is raised before it goes into the URL, so each call advances
        // the page and should be made once per request.
        return "http://203.0.113.1:8088//Secretary/myCollect?userId=_userId&page=_page".replace("_userId",mMyApp.getInfo("userId")).replace("_page",""+ ++mCurrentPage);
    }

}
