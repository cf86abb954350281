/*
 * Shows one order's check-in details to a secretary and lets them chat with the booking user, open
 * that user's photo wall, or launch a QR scanner. onCreate reads the order and room ids from the
 * intent extras, shows a loading HUD and calls getOrderInfo. On success that fills the time, name
 * and phone views and then calls getSecretaryInfo for the same user, which fills the avatar,
 * nickname, sex icon and chat token. mBundle is shared state: getUrl reads its ids, the order
 * response adds a scan URL to it, and the scanner receives all of it. Pull-to-refresh and
 * onResume, when a static flag is 1, run the same two-request chain again.
 */
package com.galrabex.HotelSecretary.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CheckOrder_Model;
import com.galrabex.HotelSecretary.model.PersonInfo_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.database.Rong_Context;
import com.galrabex.HotelSecretary.utils.erWeiMa.CaptureActivity;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/*
     秘书订单详情
     显示入住信息, 与boss聊天, 查看相册, 扫描二维码
*/
public class Secretary_OrderDetails_Boss_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the launching intent's extras and is reused as the data passed to CaptureActivity, so
     * keys added here later reach the scanner.
     */
    private Bundle mBundle;
    private String mOrderId;
    private String mRoonTypeId;
    private TextView mTv_StartTime;                //入住时间
    private TextView mTv_EndTime;                  //离开时间
    private TextView mTv_PersonName;               //入住人姓名
    private TextView mTv_Tel;                      //入住人电话
    private ImageView mIv_Icon;                     //头像
    private ImageView mIv_Sex;                      //boss性别
    private ImageView mIv_ErWeiMa;
    private TextView mTv_BossName;
    /**
     * Set from the order response as a string; it stays null until the first successful load, and
     * the photo-wall button checks that.
     */
    private String mUserId;
    /**
     * Filled from the nickname in getSecretaryInfo and used as the title of the private
     * conversation.
     */
    private String mUserName;
    /**
     * Set only by getSecretaryInfo; the chat button refuses to open a conversation while it is
     * null.
     */
    private String mChatToken;
    private TextView mTv_State;       //订单状态
    private String mSecretaryId;
    private String mSecretaryName;
    private PullToRefreshScrollView mRefresh;
    private TextView mTv_Chat;
    private TextView mTv_XiangCe;
    private NetUtils mHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretarydetail_boss);
        initActionBar("秘书订单详情");

        // The HUD is dismissed only after getSecretaryInfo succeeds, or replaced by a message when
        // a request fails.
        SVProgressHUD.show(this);

        mBundle = getIntent().getExtras();
        mOrderId = mBundle.getString("orderId");
        mRoonTypeId = mBundle.getString("roomId");
        mBundle.putString("orderId", mOrderId);
        // Views and mHttp must exist before getOrderInfo, because its callbacks write to them and
        // to mRefresh.
        initView();
        getOrderInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the listener in onStart replaces any earlier one each time the activity becomes
        // visible again.
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                // The spinner is stopped in the request callbacks, not here.
                getOrderInfo();
            }
        });
    }

    private void initView() {
        mTv_EndTime = (TextView) findViewById(R.id.order_secretaryDetails_EndTime);
        mTv_StartTime = (TextView) findViewById(R.id.order_secretaryDetails_StartTime);
        mTv_PersonName = (TextView) findViewById(R.id.order_secretaryDetails_PersonName);
        mTv_Tel = (TextView) findViewById(R.id.order_secretaryDetails_Tel);
        mTv_Chat = (TextView) findViewById(R.id.secretary_bossChate);
        mTv_XiangCe = (TextView) findViewById(R.id.secretary_bossXiangCe);
        mIv_Icon = (ImageView) findViewById(R.id.secretary_bossIcon);
        mIv_Sex = (ImageView) findViewById(R.id.secretary_bossSex);
        mIv_ErWeiMa = (ImageView) findViewById(R.id.secretary_ErWeiMa);
        mTv_BossName = (TextView) findViewById(R.id.order_secretaryDetails_Name);
        mTv_State = (TextView) findViewById(R.id.secretary_State);
        mRefresh = (PullToRefreshScrollView) findViewById(R.id.secretaryOrder_Refresh);

        mTv_XiangCe.setOnClickListener(this);
        mTv_Chat.setOnClickListener(this);
        mIv_ErWeiMa.setOnClickListener(this);
        mHttp = new NetUtils();
    }

    //获取订单信息
    private void getOrderInfo() {

        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes each refresh fetch new data instead of reusing a cached reply
        // for the same GET URL.
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, getUrl(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CheckOrder_Model model = JSON.parseObject(responseInfo.result, CheckOrder_Model.class);
                // Status 0 means success; only the first entry of the list is read.
                if (model.getStatus() == 0) {
                    List<CheckOrder_Model.ListDataEntity> dataInfo = model.getListData();
                    mTv_StartTime.setText(dataInfo.get(0).getCheckInTimeStr());
                    mTv_EndTime.setText(dataInfo.get(0).getLeaveTimeStr());
                    mUserId = "" + dataInfo.get(0).getUserId();
                    mTv_PersonName.setText(dataInfo.get(0).getUserName());
                    mTv_Tel.setText(dataInfo.get(0).getTel());

                    // With no scan URL the QR icon is hidden and the state text depends on whether
                    // the state equals "已服务". With a URL, it is stored under "url" in mBundle for
                    // the scanner, and the state text is not changed.
                    if (TextUtils.isEmpty(dataInfo.get(0).getScanCode_url())) {
                        mIv_ErWeiMa.setVisibility(View.INVISIBLE);
                        if (TextUtils.equals(dataInfo.get(0).getState(),"已服务")) {
                            mTv_State.setText("服务已完成");
                        } else {
                            mTv_State.setText("服务完成后 请提醒Boss点击完成服务");
                        }
                    } else {
                        mBundle.putString("url", dataInfo.get(0).getScanCode_url());
                    }
                    mSecretaryId = "" + dataInfo.get(0).getSecretaryId();
                    int userId = dataInfo.get(0).getUserId();
                    // Both query parameters receive the order's user id, so the detail request
                    // returns the booking user shown in the boss views.
                    getSecretaryInfo("" + userId, "" + userId);
                } else {
                    // The server's detail text replaces the loading HUD, and the pull-to-refresh
                    // spinner is stopped.
                    SVProgressHUD.showInfoWithStatus(Secretary_OrderDetails_Boss_Activity.this, model.getDetail());
                    mRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure is handled the same way, so the screen never stays in a
                // refreshing state.
                SVProgressHUD.showErrorWithStatus(Secretary_OrderDetails_Boss_Activity.this, "网络连接失败");
                mRefresh.onRefreshComplete();
            }
        });
    }

    //获取秘书信息
    private void getSecretaryInfo(String userId, String secretaryId) {
        // Placeholders are replaced in order; with a user id of 42 the query becomes
        // userId=42&secretaryId=42.
        mHttp.getData(this,
                "http://203.0.113.1:8088/Secretary/secretaryDetail?userId=_userId&secretaryId=_secretaryId"
                        .replace("_userId", "" + userId).replace("_secretaryId", secretaryId),
                new NetUtils.CallBackHttp() {
                    @Override
                    public void handleData(String data) {
                        PersonInfo_Model userModel = JSON.parseObject(data, PersonInfo_Model.class);
                        // Only a status of 0 updates the views, dismisses the HUD and ends the
                        // refresh.
                        if (userModel.getStatus() == 0) {
                            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which
                            // halves avatar memory; the placeholder is shown until loading
                            // finishes.
                            Picasso.with(Secretary_OrderDetails_Boss_Activity.this)
                                    .load(userModel.getListData().get(0).getHeadIcon())
                                    .config(Bitmap.Config.RGB_565)
                                    .placeholder(R.drawable.load)
                                    .into(mIv_Icon);
                            mChatToken = userModel.getListData().get(0).getChatToken();
                            mSecretaryName = userModel.getListData().get(0).getNikName();
                            mUserName = userModel.getListData().get(0).getNikName();
                            mTv_BossName.setText(userModel.getListData().get(0).getNikName());
                            // A sex value of 1 shows the male icon; any other value shows the
                            // female icon.
                            if (userModel.getListData().get(0).getSex() == 1) {
                                mIv_Sex.setImageResource(R.drawable.secretary_sex_man);
                            } else {
                                mIv_Sex.setImageResource(R.drawable.secretart_sex_woman);
                            }
                            // Dismissal is guarded so a HUD already replaced or closed is not
                            // dismissed again.
                            if (SVProgressHUD.isShowing(Secretary_OrderDetails_Boss_Activity.this)) {
                                SVProgressHUD.dismiss(Secretary_OrderDetails_Boss_Activity.this);
                            }
                            mRefresh.onRefreshComplete();
                        }
                    }
                }, true);
    }


    /**
     * Ids come from mBundle, not the fields; orderId "A1" and roomId "7" give
     * orderId=A1&roomTypeId=7. A missing extra makes String.replace throw NullPointerException.
     */
    public String getUrl() {
        return "http://203.0.113.1:8088/Order/getOrderInfo?orderId=_orderId&roomTypeId=_roomTypeId".
                replace("_orderId", mBundle.getString("orderId")).
                replace("_roomTypeId", mBundle.getString("roomId"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secretary_bossChate: {
                // The token exists only after the user details have loaded, so tapping chat
                // earlier shows a notice instead.
                if (mChatToken != null) {

                    if (RongIM.getInstance() != null) {

                        Rong_Context.getInstance().getUserInfoById(mUserId);
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, mUserId, mUserName);
                    } else {
                        SVProgressHUD.showInfoWithStatus(this, "连接失败,正在重新连接");
                        // Reconnects with the token stored under "Token"; the user must tap chat
                        // again once connected.
                        myApplication.connect(MyApplication.getInfo("Token"));
                    }
                } else {
                    SVProgressHUD.showInfoWithStatus(this, "当前用户还未连接聊天");
                }

            }
            break;
            case R.id.secretary_bossXiangCe: {
                // mUserId is null until the first order response, so the photo wall cannot open
                // before data arrives.
                if (mUserId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mUserId);
                    // The photo wall gets the booking user's id and showAddPhoto set to false.
                    bundle.putBoolean("showAddPhoto", false);
                    Intent wallPhoto = new Intent(Secretary_OrderDetails_Boss_Activity.this,
                            PhotoWall_Activity.class);

                    wallPhoto.putExtras(bundle);
                    startActivity_Animin(wallPhoto);
                } else {
                    SVProgressHUD.showErrorWithStatus(this, "秘书错误");
                }
            }
            break;
            case R.id.secretary_ErWeiMa: {
                Intent intent = new Intent(this, CaptureActivity.class);
                // The scanner receives orderId, roomId and, when the order had one, the scan URL.
                intent.putExtras(mBundle);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is reset before fetching so that one change triggers one reload.
        // onResume also runs right after onCreate, so a set flag then causes a second fetch.
        if (ConstantUtils.changeOrderState == 1) {
            ConstantUtils.changeOrderState = 0;
            getOrderInfo();
        }
    }
}
