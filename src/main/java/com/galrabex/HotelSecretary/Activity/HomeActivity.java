package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Activity.Menu.AdviceFeedBack_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.JoinSecretary_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.PlatformInfo_Activity;
import com.galrabex.HotelSecretary.Activity.Menu.Update_Activity;
import com.galrabex.HotelSecretary.Adapter.AutoScrollPagerAdapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.News_Web_Activity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.PersonInfo_Model;
import com.galrabex.HotelSecretary.model.UpDate_Version_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.MarkUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.SharedPreferencesUtils;
import com.galrabex.HotelSecretary.utils.database.Rong_Context;
import com.galrabex.HotelSecretary.widget.AutoScrollPager;
import com.galrabex.HotelSecretary.widget.IndicatorView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        RongIM.UserInfoProvider, RongIM.OnReceiveUnreadCountChangedListener,
        MyApplication.RongChange {
    private AutoScrollPager mViewPager;

    private IndicatorView mYuanDian;

    private long mPressFristtTime = 0;

    private List<View> mListData;
    /**
     * menu
     */
    private SlidingMenu mSlidingMenu;

    private ImageView mIv_SecretaryAnim;
    private ImageView mIv_MenuLogOut;
    private ImageView mIv_MenuPersonIcon;
    private TextView mTv_PersonName;
    private RelativeLayout mRl_ShowPersonInfo;
    private RelativeLayout mRl_ShowLogInfo;
    private TextView mTv_MessageNum;
    private View mNewOrder;

    private MyApplication application;

    private NetUtils mHttp;

    private Intent mIntent;

    private String[] mImgResId = {"http://203.0.113.10:8088/upload/topImg/jdms1.jpg",
            "http://203.0.113.10:8088/upload/topImg/jdms2.jpg",
            "http://203.0.113.10:8088/upload/topImg/jdms3.jpg",
            "http://203.0.113.10:8088/upload/topImg/jdms4.jpg"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        ShareSDK.initSDK(this);
        /***推送初始化**/
        PushManager.getInstance().initialize(this.getApplicationContext());

        initActionBar(R.drawable.homemenuicon, this, "酒店秘书");

        mIntent = getIntent();

        application = (MyApplication) getApplication();

        application.setmRongchange(this);

        initSlidingMenu();

        if (!CommonUtils.isNetWork(this)) {
            checkNetState();
        }

        findView();

        initData();
        if (!TextUtils.isEmpty(myApplication.getInfo("userId"))) {
            Log.i("yang", "当前账号储存情况：" + application.getInfo("mobile"));
            getUserInfo();
            mRl_ShowPersonInfo.setVisibility(View.VISIBLE);
            mRl_ShowLogInfo.setVisibility(View.GONE);
        } else {
            mRl_ShowPersonInfo.setVisibility(View.GONE);
            mRl_ShowLogInfo.setVisibility(View.VISIBLE);
        }

        if (mIntent != null) {
            Bundle mBundle = mIntent.getExtras();
            if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("slid"))) {
                mSlidingMenu.toggle();
            }
        }

        if (ConstantUtils.UpDateVersion == 1) {
            checkVersion();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        application = (MyApplication) getApplication();

        mViewPager.setAdapter(new AutoScrollPagerAdapter(this, mListData));

        mYuanDian.setIndicatorCount(mListData.size());

        mYuanDian.setViewPager(mViewPager);

    }

    private void initData() {

        if (mListData == null) {
            mListData = new ArrayList<>();
        }

        for (int i = 0; i < mImgResId.length; i++) {
            ImageView iv = new ImageView(this);

            Picasso.with(this).load(mImgResId[i])
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.load)
                    .into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            mListData.add(iv);

        }

    }

    private void findView() {
        mViewPager = (AutoScrollPager) findViewById(R.id.vp);
        mYuanDian = (IndicatorView) findViewById(R.id.indicator);
        mIv_SecretaryAnim = (ImageView) findViewById(R.id.home_SecretaryAnim);
        mIv_MenuLogOut = (ImageView) findViewById(R.id.menu_LogOut);
        mIv_MenuPersonIcon = (ImageView) findViewById(R.id.menu_PersonIcon);
        mTv_PersonName = (TextView) findViewById(R.id.menu_PersonName);
        mRl_ShowPersonInfo = (RelativeLayout) findViewById(R.id.menu_personInfo);
        mRl_ShowLogInfo = (RelativeLayout) findViewById(R.id.menu_SigIn);
        mTv_MessageNum = (TextView) findViewById(R.id.home_Chat_Message);
        mNewOrder = findViewById(R.id.Home_newOrderMessage);

        mTv_MessageNum.setVisibility(View.INVISIBLE);

        mRl_ShowLogInfo.setVisibility(View.GONE);
        mRl_ShowPersonInfo.setVisibility(View.GONE);

        mRl_ShowLogInfo.setOnClickListener(this);

        mIv_MenuLogOut.setOnClickListener(this);
        mIv_MenuPersonIcon.setOnClickListener(this);
        mTv_PersonName.setOnClickListener(this);
        findViewById(R.id.vip).setOnClickListener(this);
        findViewById(R.id.menu_personInfo).setOnClickListener(this);
        findViewById(R.id.nearHotel).setOnClickListener(this);
        findViewById(R.id.secretarial_service).setOnClickListener(this);
        findViewById(R.id.lv_actionBar_Left).
                setOnClickListener(this);
        findViewById(R.id.info_Change).
                setOnClickListener(this);
        findViewById(R.id.news_platform).setOnClickListener(this);
        findViewById(R.id.Home_secretarial_chat).setOnClickListener(this);
        findViewById(R.id.menu_Order).setOnClickListener(this);
        findViewById(R.id.menu_Advice).setOnClickListener(this);
        findViewById(R.id.menu_Platform).setOnClickListener(this);
        findViewById(R.id.menu_joinSecretary).setOnClickListener(this);
        findViewById(R.id.menu_Update).setOnClickListener(this);
        findViewById(R.id.menu_Update).setOnClickListener(this);

        mHttp = new NetUtils();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearHotel:

                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(application.getInfo("userId"))) {

                    if (TextUtils.equals(application.getInfo("changeActivity"), "2")) {

                        startActivity(FoundBoss_Activity.class);
                    } else {
                        bundle.putBoolean("isLogIn", true);
                        Intent intent = new Intent(this, NearbyHotel_Activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                } else {
                    bundle.putBoolean("isLogIn", false);
                    Intent intent = new Intent(this, NearbyHotel_Activity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_right_in,
                            R.anim.activity_left_out);
                }
                break;
            case R.id.secretarial_service:
                startActivity(SecretaryService_Activity.class);
                break;

            case R.id.Home_secretarial_chat:
                if (!TextUtils.isEmpty(application.getInfo("userId"))) {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startConversationList(this);
                        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.vip:
                mSlidingMenu.toggle();
                break;
            case R.id.news_platform:
                if (!TextUtils.isEmpty(application.getInfo("userId"))) {
                    startActivity(News_Web_Activity.class);
                } else {
                    showDialog();
                }
                break;
            case R.id.lv_actionBar_Left:
                mSlidingMenu.toggle();
                break;
            case R.id.menu_PersonIcon:
            case R.id.menu_PersonName:
                startActivity_Animin(new Intent(this, PersonDataChange_Activity.class));
                break;
            case R.id.menu_LogOut:
                AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
                logoutDialog.setMessage("确定退出登录");
                logoutDialog.setCancelable(true);
                logoutDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清除SharedPreferences
                        SharedPreferences.Editor editor = myApplication.sp.edit();
                        editor.clear();
                        editor.commit();
                        dialog.dismiss();
                        ConstantUtils.isLogIn = 0;
                        mRl_ShowPersonInfo.setVisibility(View.GONE);
                        mRl_ShowLogInfo.setVisibility(View.VISIBLE);
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();
                        if (PushManager.getInstance() != null) {
                            PushManager.getInstance().stopService(HomeActivity.this);
                        }

                    }
                });

                logoutDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                logoutDialog.show();
                break;

            case R.id.menu_SigIn:
                startActivity_Animin(new Intent(this, LogIn_Activity.class));
                break;

            case R.id.menu_Order:
                if (!TextUtils.isEmpty(application.getInfo("userId"))) {
                    startActivity(MyOrder_Activity.class);
                } else {
                    showDialog();
                }
                break;
            case R.id.info_Change:
                if ("".equals(application.getInfo("userId"))) {
                    startActivity(LogIn_Activity.class);
                } else {
                    startActivity(PersonDataChange_Activity.class);
                }
                break;
            case R.id.menu_Update:
                startActivity(Update_Activity.class);
                break;
            case R.id.menu_Platform:
                startActivity(PlatformInfo_Activity.class);
                break;
            case R.id.menu_Advice:
                if (!TextUtils.isEmpty(application.getInfo("userId"))) {
                    startActivity_Animin(new Intent(this, AdviceFeedBack_Activity.class));

                } else {
                    showDialog();
                }
                break;
            case R.id.menu_joinSecretary:
                if (!TextUtils.isEmpty(application.getInfo("userId"))) {
                    startActivity(JoinSecretary_Activity.class);
                } else {
                    showDialog();
                }

                break;
            default:
                break;
        }

    }

    public void initSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);  //设置手势模式

        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.shadow);

        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingMenu_offset);

        mSlidingMenu.setFadeDegree(0.3f);

        //把SlidingMenu应用到当前Activit上
        mSlidingMenu.attachToActivity(this,
                SlidingMenu.SLIDING_CONTENT);

        //传递菜单栏布局
        mSlidingMenu.setMenu(R.layout.menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if ((secondTime - mPressFristtTime) > 2000) {
                    Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mPressFristtTime = secondTime;
                    return true;
                } else {
                    finish();
                    System.exit(0);
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ShareSDK.isDebug()) {
            ShareSDK.stopSDK();
        }
        if (RongIM.getInstance() != null) {

            RongIM.getInstance().logout();
            RongIM.getInstance().disconnect();
        }
    }

    private void startUpDatePushId(String pushId, String uId) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("uId", uId);

        params.addBodyParameter("pushId", pushId);

        mHttp.postdata(this, "http://203.0.113.10:8088//User/updatePushId",
                params, new NetUtils.CallBackHttp() {
                    @Override
                    public void handleData(String data) {
                        CommonReturn_Model model = JSON.parseObject
                                (data, CommonReturn_Model.class);
                        if (model.getStatus() == 0) {
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (!TextUtils.isEmpty(application.getInfo("userId"))
                && ConstantUtils.ChangePhotoId == 1) {
            getUserInfo();
            ConstantUtils.ChangePhotoId = 0;

        }

        isUpdataLocation = false;

        if (!TextUtils.isEmpty(application.getInfo("userId"))) {
            getLatitude_longitude();
        }

        if(!TextUtils.isEmpty((String)SharedPreferencesUtils.
                getData("newOrder"))
                &&TextUtils.equals((String)SharedPreferencesUtils.
                getData("newOrder"),"1")){
            mNewOrder.setVisibility(View.VISIBLE);
        }else{
            mNewOrder.setVisibility(View.INVISIBLE);
        }

        getMessageNumInfo();

        checkHasInfo();


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (client != null) {
            client.stop();
        }
    }

    private void checkHasInfo() {
        if (!TextUtils.isEmpty(myApplication.getInfo("userId"))) {
            Log.i("yang", "当前账号储存情况：" + application.getInfo("mobile"));
            mRl_ShowPersonInfo.setVisibility(View.VISIBLE);
            mRl_ShowLogInfo.setVisibility(View.GONE);
        } else {
            mRl_ShowPersonInfo.setVisibility(View.GONE);
            mRl_ShowLogInfo.setVisibility(View.VISIBLE);
            mTv_MessageNum.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 获得融云数据
     */
    private void getMessageNumInfo() {
        if (!TextUtils.isEmpty(myApplication.getInfo("Token")) &&
                !TextUtils.isEmpty(myApplication.getInfo("userId"))) {
            RongIM.setUserInfoProvider(this, true);
            RongIMClient.ConnectionStatusListener.ConnectionStatus status =
                    RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus();
            if (status.getValue() == RongIMClient.ConnectionStatusListener
                    .ConnectionStatus.CONNECTED.getValue()) {

                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().getRongIMClient()
                            .setConnectionStatusListener(new MyConnectionStatusListener());


                    getMessageNum();

                    if (RongIM.getInstance().getRongIMClient() != null) {
                    }

                    List<Conversation> conversationList = RongIM.getInstance().getRongIMClient()
                            .getConversationList();

                    if (conversationList != null && conversationList.size() >= 0) {
                        for (Conversation conversation : conversationList){
                            if(conversation.getTargetId()==null){
                                break;
                            }
                        }

                    }

                }

            } else {


                connect(myApplication.getInfo("Token"));
            }
        }
    }

    public void getUserInfo() {

        if (!TextUtils.isEmpty(myApplication.getInfo("name"))) {
            mTv_PersonName.setText(myApplication.getInfo("name"));
        }

        if (!TextUtils.isEmpty(myApplication.getInfo("userId"))) {

            mRl_ShowLogInfo.setVisibility(View.GONE);
            mRl_ShowPersonInfo.setVisibility(View.VISIBLE);

            String url = "http://203.0.113.10:8088/User/personCenter?userId=_userId".replace("_userId",
                    myApplication.getInfo("userId"));
            mHttp.getData(this, url, new NetUtils.CallBackHttp() {
                @Override
                public void handleData(String data) {
                    PersonInfo_Model info_model = JSON.parseObject(data, PersonInfo_Model.class);

                    if (info_model.getStatus() == 0) {
                        List<PersonInfo_Model.ListDataEntity> listData = info_model.getListData();

                        if (listData.get(0).getHeadIcon() != null) {
                            Picasso.with(HomeActivity.this).
                                    load(listData.get(0).getHeadIcon())
                                    .placeholder(R.drawable.load)
                                    .config(Bitmap.Config.RGB_565)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(mIv_MenuPersonIcon);
                            UserInfo userInfo = new UserInfo(listData.get(0).getId() + "",
                                    listData.get(0).getNikName(), Uri.parse(listData.get(0).getHeadIcon()));

                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        } else {
                            Picasso.with(HomeActivity.this).
                                    load(R.drawable.app_icon)
                                    .config(Bitmap.Config.RGB_565)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(mIv_MenuPersonIcon);
                        }
                        myApplication.saveInfo("Token", listData.get(0).getChatToken());

                        SharedPreferencesUtils.saveInfo(HomeActivity.this,
                                "userId", String.valueOf(listData.get(0).getId()));
                        SharedPreferencesUtils.saveInfo(HomeActivity.this,
                                "Token", listData.get(0).getChatToken());

                        if (TextUtils.isEmpty(listData.get(0).getNikName())) {
                            mTv_PersonName.setText("请填写你的名称");
                        } else {
                            mTv_PersonName.setText(listData.get(0).getNikName());
                        }
                        if(PushManager.getInstance().getClientid(HomeActivity.this)!=null){
                            startUpDatePushId(PushManager.getInstance().
                                    getClientid(HomeActivity.this), MyApplication.getInfo("userId"));
                        }
                    }
                }
            }, true);
        }
    }

    private void getMessageNum() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM
                                .OnReceiveUnreadCountChangedListener() {
                            @Override
                            public void onMessageIncreased(final int count) {
                                if (count > 0) {
                                    mTv_MessageNum.setVisibility(View.VISIBLE);
                                    mTv_MessageNum.setText(count + "");
                                } else {
                                    mTv_MessageNum.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        , mConversationTypes);
            }
        }, 500);

    }

    private Conversation.ConversationType[] mConversationTypes = {
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType
            .DISCUSSION,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.APP_PUBLIC_SERVICE,
            Conversation.ConversationType.PUBLIC_SERVICE,

    };


    @Override
    public UserInfo getUserInfo(String id) {
        if (Rong_Context.getInstance().getUserInfoById(id) == null) {
            initChatInfo(id);
        }
        return Rong_Context.getInstance().getUserInfoById(id);
    }

    /**
     * 初始化并存储聊天对象的用户信息
     */
    private void initChatInfo(final String id) {
        String url = "http://203.0.113.10:8088/User/personCenter?userId=_userId".replace("_userId", id);

        mHttp.getData(this, url, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                PersonInfo_Model personInfo_model = JSON.parseObject(data, PersonInfo_Model.class);

                if (personInfo_model.getStatus() == 0) {
                    List<PersonInfo_Model.ListDataEntity> chatInfo = personInfo_model.getListData();

                    UserInfo userInfo = new UserInfo(chatInfo.get(0).getId() + "",
                            chatInfo.get(0).getNikName(),
                            chatInfo.get(0).getHeadIcon() == null ? null : Uri.parse(chatInfo.get(0).getHeadIcon()));

                    if (Rong_Context.getInstance().hasUserId(id)) {
                        Rong_Context.getInstance().updateUserInfos(id, "1", userInfo);
                    } else {
                        Rong_Context.getInstance().insertOrReplaceUserInfo(userInfo, "1");
                    }
                }


            }
        }, true);
    }

    private Handler mHandler = new Handler();

    @Override
    public void onMessageIncreased(int count) {

    }

    @Override
    public void chengInfo(boolean isChange) {
        if (isChange) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog("检测到当前账号在其他地方登陆");
                    checkHasInfo();
                }
            });
        }

    }

    @Override
    public void checkNewVersion(boolean isNewVersion) {

        if (isNewVersion) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showUpdataVersion();
                }
            });
        }

    }

    private LocationClient client;
    private boolean isUpdataLocation;

    private void getLatitude_longitude() {
        client = new LocationClient(this.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//百度经纬度坐标
        option.setPriority(LocationClientOption.NetWorkFirst);
        option.setOpenGps(true);
        option.setScanSpan(30000);//每30秒自动更新位置
        option.setLocationNotify(false);
        option.disableCache(true);
        client.setLocOption(option);
        client.registerLocationListener(new MyLocationListener());
        client.start();
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                Log.i("yang", "当前运行了，定位返回为空");
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            if (!isUpdataLocation) {
                mLatitude = locData.latitude;
                mLongitude = locData.longitude;
                Log.i("yang", "当前的返回的位置是：" + locData.longitude + "\t" + locData.latitude);
                upDateLocation(String.valueOf(locData.longitude),
                        String.valueOf(locData.latitude));
                isUpdataLocation = true;
            }
        }

    }

    /**
     * 上传当前用户位置
     */
    private void upDateLocation(String longitude, String latitude) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", myApplication.getInfo("userId"));
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        HttpUtils httpUtils = new HttpUtils(15000);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8088//User/updateLocation",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            CommonReturn_Model model = JSON.parseObject
                                    (responseInfo.result, CommonReturn_Model.class);
                            Log.i("yang", "当前上传位置成功");
                            Log.i("yang", "当前上传位置成功，返回的数据：" + responseInfo.result + "");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("yang", "当前上传位置失败失败原因：" + s);
                    }
                });
    }

    private void showDialog() {
        AlertDialog.Builder logInDialog = new AlertDialog.Builder(this);
        logInDialog.setMessage("检测到未登陆，是否登陆");
        logInDialog.setCancelable(true);
        logInDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(LogIn_Activity.class);
                dialog.dismiss();
            }
        });

        logInDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logInDialog.show();
    }

    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            switch (connectionStatus) {
                case CONNECTED://连接成功
                    break;
                case DISCONNECTED:
                    break;
                case CONNECTING://连接中

                    break;
                case NETWORK_UNAVAILABLE://网络不可用
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    SharedPreferences.Editor editor = myApplication.sp.edit();
                    editor.clear();
                    editor.commit();

                    RongIM.getInstance().disconnect();

                    RongIM.getInstance().logout();
                    Message message = new Message();
                    if (PushManager.getInstance() != null) {
                        PushManager.getInstance().stopService(HomeActivity.this);
                    }
                    message.what = 1;
                    myHandler.sendMessage(message);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkHasInfo();
                        }
                    });

                    break;
            }
        }
    }

    public void connect(String token) {
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

            /**
             * IMKit SDK调用第二步,建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {

                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getMessageNumInfo();
                        }
                    });

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    private void showDialog(String text) {

        AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
        logoutDialog.setMessage(text);
        logoutDialog.setCancelable(true);
        logoutDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(HomeActivity.this, LogIn_Activity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        logoutDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logoutDialog.create().show();

    }

    /***
     * 检查版本
     */
    private void checkVersion() {
        HttpUtils httpUtils = new HttpUtils(1500);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:8088//avc/findNewAppVersion",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        UpDate_Version_Model model = JSON.parseObject(responseInfo.result,
                                UpDate_Version_Model.class);

                        if (model.getStatus() == 0) {
                            String versionNum = model.getData().getVersionNum();
                            ConstantUtils.UpDateVersion = 0;
                            try {
                                PackageInfo packageInfo = getPackageManager().
                                        getPackageInfo("com.galrabex.HotelSecretary", 0);

                                if (!TextUtils.equals(versionNum, packageInfo.versionName)) {

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            showUpdataVersion();

                                        }
                                    });
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    private void showUpdataVersion() {
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
        updateDialog.setMessage("检测到新版本，是否更新！");
        updateDialog.setCancelable(true);
        updateDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ArrayList<String> mList = MarkUtils.queryInstalledMarketPkgs(HomeActivity.this);

                if (mList.size() > 0) {
                    MarkUtils.launchAppDetail(HomeActivity.this,
                            HomeActivity.this.getApplicationInfo().
                                    packageName,
                            "");
                } else {
                    Toast.makeText(HomeActivity.this, "请下载应用宝，以保证版本的最新。",
                            ConstantUtils.TOAST_TIME).show();
                }
                dialog.dismiss();
            }
        });

        updateDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        updateDialog.show();
    }
}
