/*
 * Shows one hotel's details: its text info, a photo pager with dot indicators and a list of room
 * types, plus actions to favorite, share, open a map and dial the hotel. onCreate reads the hotel
 * id, and optionally a name and price, from the intent extras, binds the views, then sends two
 * separate GET requests, one for hotel info and one for room types. The info callback fills
 * mTextInfo, mPhotos, tips and mMapBundle, and the click handlers and pager listener read them
 * later. The static IsCollection flag carries the favorite state between the info load, onClick
 * and setCollection's callback.
 */
package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Adapter.HotelDetailsPagerAdapter;
import com.galrabex.HotelSecretary.Adapter.HotelDetails_RoomTypeAdapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.HotelDetailList_Model;
import com.galrabex.HotelSecretary.model.HotelDetail_RoomTypeModel;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch serves the share, favorite, address and phone views registered in initView.
 */
public class HotelDetailsList_Activity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mListView;
    private ImageView mIv_Collect, mIv_Share;
    private ViewPager mShowViewPager;
    private TextView mTv_SelectViewPager;
    private RelativeLayout mRl_CallPhone;
    private TextView mTv_HotelPhoneNumber, mTv_HotelAddress, mTv_HotelDescription;
    /**
     * Photo entries of the first listData item; null until an info response succeeds, and
     * showShare attaches an image only when it is non-null.
     */
    private List<HotelDetailList_Model.ListDataEntity.PhotosEntity> mPhotos;
    /**
     * Raw listData from the info response; onClick reads element 0 for the hotel id, so favorite
     * clicks do nothing until it is non-null.
     */
    private List<HotelDetailList_Model.ListDataEntity> mTextInfo;

    private PullToRefreshScrollView mRefresh;
    private ProgressBar mPb_HotelTitle;
    private List<HotelDetail_RoomTypeModel.ListDataEntity> mRoomType;
    private HotelDetails_RoomTypeAdapter mRoomTypeAdapter;
    /**
     * Substituted into both request URLs, so it must be set before getHotelInfoUrl or
     * getHotelRoomUrl is called.
     */
    private String mHotelId;
    private TextView mTv_HotelTitle;
    /**
     * 当前酒店是否已收藏
     */
    public static boolean IsCollection;
    private NetUtils mNetUtils;
    private List<View> mImageView;
    /**
     * One dot per photo, rebuilt on every successful info load; setImageBackground indexes into
     * it.
     */
    private ImageView[] tips;
    /**
     * 承载小圆点的viewGroup
     */
    private ViewGroup group;
    private String mHotelName;
    /**
     * Extras handed to HotelMap_Activity: the price comes from the intent, and the coordinates and
     * name come from the info response.
     */
    private Bundle mMapBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hoteldetails);
        ShareSDK.initSDK(this);
        SVProgressHUD.show(this);
        mMapBundle = new Bundle();
        Log.i("yang", getIntent().getExtras().getString("hotelId"));
        // String.replace throws NullPointerException on a null replacement, so a missing "hotelId"
        // extra makes the URL builders fail.
        mHotelId = getIntent().getExtras().getString("hotelId");
        // The price is stored only when a hotel name is also present; without a name mHotelName
        // stays null, so the room adapter gets null and the share text is skipped.
        if (getIntent().getExtras().getString("hotelName") != null) {
            mHotelName = getIntent().getExtras().getString("hotelName");
            if (getIntent().getExtras().getString("price") != null) {
                mMapBundle.putString("hotelPrice", getIntent().getExtras().getString("price"));
            }
        }

        mNetUtils = new NetUtils();
        // initView must run first because the response callbacks write into the bound views and
        // the dot container.
        initView();
        loadData_initInfo(getHotelInfoUrl());
        initActionBar(null);
        // The description stays hidden until the info callback sets it; the callback shows it only
        // when the intro is not the empty string.
        mPb_HotelTitle.setVisibility(View.VISIBLE);
        mTv_HotelDescription.setVisibility(View.GONE);
        
        // The room list gets no pull gesture of its own.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadData_RoomType(getHotelRoomUrl());

        // Lets the list scroll vertically even though it sits inside the outer scroll view.
        listTouch();
        mListView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#FFC7C7C7")));//设置listView分隔线颜色
        mListView.getRefreshableView().setDividerHeight(2);//设置listView分隔线高度
        mListView.getRefreshableView().setFooterDividersEnabled(false);
        mListView.getRefreshableView().setHeaderDividersEnabled(false);

    }

    /**
     * 加载酒店详细信息
     */
    public void loadData_initInfo(String url) {
        // Clears old photos only when dots were already built, which means this is a reload.
        if (mPhotos != null && tips != null) {
            mPhotos.clear();
        }
        Log.i("yang", "加载酒店详细情况的的地址：" + url);
        // Without a network connection no request is sent and only the error HUD appears.
        if (CommonUtils.isNetWork(HotelDetailsList_Activity.this)) {
            HttpUtils httpUtils = new HttpUtils();//开始请求网络
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // An empty body is only logged, so the loading HUD and title progress bar stay
                    // as they are.
                    if (TextUtils.isEmpty(responseInfo.result)) {
                        Log.i("yang", "错误了返回了");
                    } else { //请求正常的时候执行数据解析
                        HotelDetailList_Model model = JSON.parseObject(responseInfo.result, HotelDetailList_Model.class);
                        // Only status 0 fills the screen; any other status leaves it unchanged.
                        if (model.getStatus() == 0) {
                            if (SVProgressHUD.isShowing(HotelDetailsList_Activity.this)) {
                                SVProgressHUD.dismiss(HotelDetailsList_Activity.this);
                            }
                            mTextInfo = model.getListData();
                            if (mTextInfo != null) {
                                // Only the first entry is used for coordinates, text, photos and
                                // favorite state.
                                HotelDetailList_Model.ListDataEntity dataEntity = mTextInfo.get(0);
                                    mMapBundle.putDouble("longitude", dataEntity.getLongitude());
                                    mMapBundle.putDouble("latitude", dataEntity.getLatitude());
                                    mMapBundle.putString("hotelName", dataEntity.getName());
                                    mTv_HotelTitle.setText(dataEntity.getName());
                                    mPb_HotelTitle.setVisibility(View.GONE);
                                    mTv_HotelDescription.setText(dataEntity.getIntro());
                                    // Appending "" hands setText a String whatever type getTel
                                    // returns.
                                    mTv_HotelPhoneNumber.setText(dataEntity.getTel() + "");
                                    mTv_HotelAddress.setText(dataEntity.getAddress());
                                    // A null intro also shows the view, since "".equals(null) is
                                    // false.
                                    if (!"".equals(dataEntity.getIntro())) {
                                        mTv_HotelDescription.setVisibility(View.VISIBLE);
                                    }

                                    mPhotos = dataEntity.getPhotos();

                                    // One dot per photo; for example, 4 photos give 4 dots with
                                    // only the first one focused.
                                    tips = new ImageView[mPhotos.size()];
                                    for (int i = 0; i < tips.length; i++) {
                                        ImageView imageView = new ImageView(HotelDetailsList_Activity.this);
                                        // These 10x10 params are replaced when addView applies the
                                        // wrap-content params with 5-pixel side margins, so the
                                        // dot's size comes from its drawable.
                                        imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                                        tips[i] = imageView;
                                        if (i == 0) {
                                            tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
                                        } else {
                                            tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                                        }
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        layoutParams.leftMargin = 5;
                                        layoutParams.rightMargin = 5;
                                        group.addView(imageView, layoutParams);
                                    }

                                    // Runs after tips is built because the pager's page listener
                                    // indexes into tips.
                                    setViewPagerPhotos(mPhotos);
                                    // Any value above zero counts as favorited; both the icon and
                                    // the static flag follow it.
                                    if (dataEntity.getIsCollect() > 0) {
                                        IsCollection = true;
                                        mIv_Collect.setImageResource(R.drawable.collectionicon_collect);
                                    } else {//没有收藏的话
                                        IsCollection = false;
                                        mIv_Collect.setImageResource(R.drawable.collectionicon_normal);
                                    }
                                    // Ends the scroll view's refresh animation when the load was
                                    // started by onRefresh.
                                    mRefresh.onRefreshComplete();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request hides the title progress bar and shows an error; nothing
                    // retries.
                    mPb_HotelTitle.setVisibility(View.GONE);
                    SVProgressHUD.showErrorWithStatus(HotelDetailsList_Activity.this, "网络连接失败");
                }
            });
        } else {
            SVProgressHUD.showErrorWithStatus(this, "请检查网络");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Dismisses a HUD still showing when the user returns from the map, the dialer or the
        // share screen.
        if (SVProgressHUD.isShowing(HotelDetailsList_Activity.this)) {
            SVProgressHUD.dismiss(this);
        }
    }

    /**
     * 设置ViewPager
     *
     * @param photos
     */
    private void setViewPagerPhotos(List<HotelDetailList_Model.ListDataEntity.PhotosEntity> photos) {
        // The counter starts at the first page; for example, 3 photos show "1/3".
        mTv_SelectViewPager.setText(1 + "/" + photos.size());
        mImageView = new ArrayList<>();
        // This local list of photo URLs hides the field of the same name, and the page listener
        // below uses it; it is passed to the adapter together with the views.
        ArrayList<String> mPhotos = new ArrayList<String>();
        for (HotelDetailList_Model.ListDataEntity.PhotosEntity phots : photos) {
            ImageView iv = new ImageView(this);
            mPhotos.add(phots.getPhoto());
            // Picasso loads each image asynchronously and shows the placeholder until the load
            // ends; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
            Picasso.with(this)
                    .load(phots.getPhoto())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.load)
                    .into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.add(iv);
        }
        mShowViewPager.setAdapter(new HotelDetailsPagerAdapter(this, mImageView, mPhotos));
        mShowViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the page on the left; for example, position 1 of 3
                // pages shows "2/3".
                mTv_SelectViewPager.setText((position + 1) + "/" + mImageView.size());
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the index within the dots; with 3 photos, position 4 maps to
                // dot 1.
                setImageBackground(position % mPhotos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Unlike the info load, this request checks for no network first; a failure only shows the
     * error HUD.
     */
    private void loadData_RoomType(String url) {
        HttpUtils httpUtils = new HttpUtils();//开始请求网络
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (TextUtils.isEmpty(responseInfo.result)) {
                    Log.i("yang", "加载房型的地址：" + url);
                    // An empty body goes to onFailure with null arguments, which ignores them and
                    // shows the same error.
                    onFailure(null, null);
                    return;
                }
                HotelDetail_RoomTypeModel model = JSON.parseObject(responseInfo.result, HotelDetail_RoomTypeModel.class);
                mRoomType = model.getListData();
                // The adapter receives mHotelName, which is null when no "hotelName" extra was
                // passed.
                mRoomTypeAdapter = new HotelDetails_RoomTypeAdapter(mRoomType, HotelDetailsList_Activity.this, mHotelName);
                mListView.setAdapter(mRoomTypeAdapter);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                SVProgressHUD.showErrorWithStatus(HotelDetailsList_Activity.this, "网络连接失败");
            }
        });
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.list);
        mIv_Collect = (ImageView) findViewById(R.id.Hotel_Collect);
        mIv_Share = (ImageView) findViewById(R.id.Hotel_Share);
        mShowViewPager = (ViewPager) findViewById(R.id.hotelDetails_showPager);
        mTv_SelectViewPager = (TextView) findViewById(R.id.Hotel_ViewPagerCount);
        mRl_CallPhone = (RelativeLayout) findViewById(R.id.hotelDetails_CallPhone);
        mTv_HotelPhoneNumber = (TextView) findViewById(R.id.hotelDetails_PhoneNumber);
        mTv_HotelAddress = (TextView) findViewById(R.id.hotelDetails_AddressTitle);
        mTv_HotelDescription = (TextView) findViewById(R.id.hotelDetails_Description);
        mPb_HotelTitle = (ProgressBar) findViewById(R.id.hotelDetails_DescriptionProgress);
        mTv_HotelTitle = (TextView) findViewById(R.id.actionBar_title);
        mRefresh = (PullToRefreshScrollView) findViewById(R.id.hotelDetails_Refresh);
        // Container for the page indicator dots that loadData_initInfo adds.
        group = (ViewGroup) findViewById(R.id.viewGroup);

        mRl_CallPhone.setOnClickListener(this);
        mIv_Collect.setOnClickListener(this);
        mIv_Share.setOnClickListener(this);
        // The address row has no field; onClick tells it apart by its id.
        findViewById(R.id.hotelDetails_Address).setOnClickListener(this);
        //设置PullToRefreshScrollView不可拉动
        mRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 给listView设置的Touch监听事件
     */
    public void listTouch() {
        // On ACTION_DOWN the list asks its parent not to intercept touches, so the list gets the
        // vertical drags; ACTION_UP gives interception back.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                }
                // Passes the event to the list's own handler and returns true, so the event counts
                // as consumed either way.
                v.onTouchEvent(event);
                return true;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Hotel_Share:
                showShare(HotelDetailsList_Activity.this, null, false);
                break;
            /**
             * 点击收藏，页面传酒店ID，type类型(1:酒店 2：商家)
             * operationType操作类型(0:取消收藏，1：收藏)
             */
            case R.id.Hotel_Collect:
                // An empty stored userId means no user is logged in; only a toast appears and no
                // request is sent.
                if (TextUtils.isEmpty(myApplication.getInfo("userId"))) {//没有登录的时候
                    Toast.makeText(HotelDetailsList_Activity.this, "请登录.....", Toast.LENGTH_SHORT).show();
                } else if (mTextInfo != null) {
                    if (!IsCollection) { //   没有收藏--->收藏
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("type", "1");
                        // The post fields are type 1 for a hotel, objectId as the hotel id,
                        // operationType 1 to add, and the user id.
                        params.addBodyParameter("objectId", mTextInfo.get(0).getId() + "");
                        params.addBodyParameter("operationType", "1");
                        params.addBodyParameter("userId", MyApplication.getInfo("userId") + "");
                        Log.i("yang", "按钮下面的数据：" + mTextInfo.get(0).getIsCollect());
                        Log.i("yang", "当前酒店的ID" + mTextInfo.get(0).getId());

                        setCollection("http://203.0.113.1:8088/Secretary/collect", params, "收藏成功", R.drawable.collectionicon_collect);

                        // Icon and flag change as soon as the request is sent; on status 0 the
                        // callback sets the same icon again and shows the toast.
                        mIv_Collect.setImageResource(R.drawable.collectionicon_collect);
                        IsCollection = true;
                    } else { // 已经收藏--->取消
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("type", "1");//收藏酒店类型为1
                        params.addBodyParameter("objectId", mTextInfo.get(0).getId() + "");//酒店ID
                        params.addBodyParameter("operationType", "0");//取消收藏
                        params.addBodyParameter("userId", MyApplication.getInfo("userId") + "");//用户ID


                        // Same request with operationType 0 to remove the favorite.
                        setCollection("http://203.0.113.1:8088/Secretary/collect", params, "取消收藏", R.drawable.collectionicon_normal);

                        Log.i("yang", "按钮下面的数据：" + mTextInfo.get(0).getIsCollect());
                        Log.i("yang", "当前酒店的ID：" + mTextInfo.get(0).getId());
                        // setCollection's callback reads IsCollection, so its branch depends on
                        // whether this assignment has run by the time the response is handled.
                        IsCollection = false;
                    }

                }

                break;
            case R.id.hotelDetails_Address:
                Intent intent = new Intent(HotelDetailsList_Activity.this, HotelMap_Activity.class);
                // Coordinates and name are in the bundle only after the info response has
                // succeeded.
                intent.putExtras(mMapBundle);
                startActivity_Animin(intent);
                break;
            case R.id.hotelDetails_CallPhone:
                final AlertDialog CallDialog = new AlertDialog.Builder(this).create();
                // The custom layout is set on the window after show(), once the dialog has built
                // its own content, so it takes that content's place.
                CallDialog.show();
                Window window = CallDialog.getWindow();
                window.setContentView(R.layout.layout_dialog_call);
                TextView ed = (TextView) window.findViewById(R.id.personInfo_Dialog_Edit);
                ed.setText(mTv_HotelPhoneNumber.getText().toString());
                window.findViewById(R.id.personInfo_Dialog_ensure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri phoneNumber = Uri.parse("tel:" + mTv_HotelPhoneNumber.getText().toString());
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so no call permission is needed.
                        Intent toCall = new Intent(Intent.ACTION_DIAL, phoneNumber);
                        startActivity(toCall);
                        CallDialog.dismiss();
                    }
                });
                window.findViewById(R.id.personInfo_Dialog_Cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CallDialog.dismiss();
                    }
                });
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each refresh stamps the label with the current time and reloads the hotel info; with the
        // mode disabled in initView, a user pull does not start it.
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                loadData_initInfo(getHotelInfoUrl());
            }
        });
    }

    /**
     * Posts the favorite change through NetUtils; only a non-empty reply with status 0 shows
     * showText and sets the icon to resId, and any other reply changes nothing.
     */
    public void setCollection(final String url, RequestParams params, final String showText, final int resId) {
        //参数：(post)  type(1:酒店 2：商家)  operationType操作类型(0:取消收藏，1：收藏)  userId 用户ID
        mNetUtils.postdata(HotelDetailsList_Activity.this, url, params, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                    if (model.getStatus() == 0) {
                        if (IsCollection) {
                            Log.i("yang", "当前酒店------收藏成功");
                        } else {
                            Log.i("yang", "当前酒店------取消收藏");
                            // Set to 1 only when a removal succeeds.
                            ConstantUtils.changeCollection = 1;
                        }
                        Toast.makeText(HotelDetailsList_Activity.this, showText, Toast.LENGTH_SHORT).show();
                        mIv_Collect.setImageResource(resId);
                    }
                }
            }
        });

    }

    /**
     * 返回一个当前酒店的URL接口
     *
     * @return
     */
    public String getHotelInfoUrl() {
        String url;
        // Without a logged-in user the userId parameter is left empty; for example, hotel id 12
        // ends the query with "hotelId=12&userId=".
        if (TextUtils.isEmpty(MyApplication.getInfo("userId"))) {
            url = "http://203.0.113.1:8088/NearbyHotel/selectHotelDetail?hotelId=_hotelId&userId=_userId".replace("_hotelId", mHotelId).replace("_userId", "");
        } else {
            url = "http://203.0.113.1:8088/NearbyHotel/selectHotelDetail?hotelId=_hotelId&userId=_userId".replace("_hotelId", mHotelId).replace("_userId", MyApplication.getInfo("userId"));
        }
        return url;
    }

    /**
     * 设置酒店房型的URL地址
     *
     * @return
     */
    public String getHotelRoomUrl() {
        // Only the hotel id goes into this query.
        return "http://203.0.113.1:8088/NearbyHotel/selectHotelRoomStyles?hotelId=_hotelId".replace("_hotelId", mHotelId);
    }

    /**
     * 分享功能的实现
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        OnekeyShare oks = new OnekeyShare();
        // onClick passes false, so silent is true here.
        oks.setSilent(!showContentEdit);// 是否直接分享

        oks.disableSSOWhenAuthorize();
        // onClick passes null, so no platform is preset.
        if (platformToShare != null)
            oks.setPlatform(platformToShare);
        oks.setTitle(getString(R.string.app_name));

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        oks.setTitle("酒店秘书");

        oks.setTitleUrl("http://baidu.com");

        // text是分享文本，所有平台都需要这个字段
        if (mHotelName != null) {
            // Share text is added only when a hotel name came in the intent extras.
            oks.setText(mHotelName);
        }

        //分享网络图片，新浪微博分享网络图片需要通过审核后申请高级写入接口，否则请注释掉测试新浪微博
        if (mPhotos != null) {
            // The image is a fixed app icon URL, attached only once an info response has set
            // mPhotos.
            oks.setImageUrl("http://203.0.113.1:8088/upload/files/default/app_icon.png");
        }//网络图片rul

        oks.setUrl("http://www.baidu.com");


        oks.setComment("分享");

        oks.setSite("酒店秘书");// site是分享此内容的网站名称，仅在QQ空间使用

        oks.setSiteUrl("http://baidu.com");// siteUrl是分享此内容的网站地址，仅在QQ空间使用

        oks.setVenueName("ShareSDK");        // venueName是分享社区宣传的地址，仅在Foursquare使用
        oks.setVenueDescription("This is a beautiful place!");// venueDescription是分享社区宣传的简介，仅在Foursquare使用

        oks.setShareFromQQAuthSupport(false);// 设置是否从QQ登录界面得到分享Activity

        // Opens the share screen with all the settings above.
        oks.show(this);   //这个是分享的SDK包调用的onKeyShare提供的show方法
    }

    /**
     * 设置小圆点的选中状态
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Focuses only the dot whose index matches; an index outside the range leaves every dot
        // unfocused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }


}
