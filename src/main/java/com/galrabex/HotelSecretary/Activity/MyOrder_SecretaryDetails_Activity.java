/*
 * Shows one hotel order's guest details and the secretary assigned to it, using two chained GET
 * requests. The order lookup fills the guest fields and picks the service-state view, then passes
 * the order's userId and secretaryId to the secretary lookup. That second lookup fills the avatar,
 * name, favorite icon, voice URL and chat token. These fields gate the click handlers: chat needs
 * mChatToken, the photo wall needs mSecretaryId, playback needs mVoiceURl, and the favorite toggle
 * sends the inverse of isCollect. Pull-to-refresh and a successful finish-service POST both rerun
 * getInfo, so the screen is rebuilt from the server rather than patched locally.
 */
package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CheckOrder_Model;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.SecretaryDetails_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.Player;
import com.galrabex.HotelSecretary.utils.database.Rong_Context;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 酒店APP 订单之秘书信息
 * */

public class MyOrder_SecretaryDetails_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container. The code that ends a load calls onRefreshComplete on it so the
     * spinner stops: the non-zero-status and failure branches of getInfo, and the success branch
     * of getSecretaryInfo.
     */
    private PullToRefreshScrollView mRefresh;

    private TextView mTv_Tel;//客户电话
    private TextView mTv_name;//客户姓名
    private TextView mTv_StartTime;//入住时间
    private TextView mTvEndTime; //离店时间

    private ImageView mIv_HeadIcon;//头像
    private ImageView mIv_Collect;//是否收藏
    private ImageView mIv_ErWeiMa;

    private TextView mTv_Price;//价格
    private TextView mTv_AskText;//秘书名称
    private TextView mTv_state;
    private TextView mTv_finish;

    /**
     * Intent extras are kept so getUrl can reread orderId and roomId on every reload. Both keys
     * must be present, since String.replace in getUrl throws on a null replacement.
     */
    private Bundle mBundle;

    private String mOrderId;
    private String mRoonTypeId;

    /**
     * Set by the secretary lookup. It stays null until that lookup succeeds, and onClick refuses
     * to open a chat while it is null.
     */
    private String mChatToken;
    private String mSecretaryName;
    /**
     * Secretary id as a string, taken from the order lookup. It is the chat target, the photo-wall
     * id and the favorite objectId, so those actions depend on getInfo having succeeded.
     */
    private String mSecretaryId;

    /**
     * Favorite flag from the secretary lookup. 0 shows the normal icon and any other value shows
     * the favorited icon. setCollect flips it between 0 and 1 only after the server confirms.
     */
    private int isCollect;

    private NetUtils mHttp;

    private Handler mHandler;

    private SeekBar mSeek;

    /**
     * Decides whether a tap on the voice button starts the Player or stops it.
     */
    private boolean isPlay;

    private Player player;

    /**
     * Voice clip URL from the secretary lookup. When CommonUtils.isNotEmpty rejects it, tapping
     * the voice button shows a notice instead of playing.
     */
    private String mVoiceURl;

    private boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretarydetails);
        initActionBar("订单详情");
        // The HUD shown here is explicitly dismissed only by the success path of getSecretaryInfo,
        // after both requests have returned data.
        SVProgressHUD.show(this);

        mBundle = getIntent().getExtras();
        mOrderId = mBundle.getString("orderId");
        mRoonTypeId = mBundle.getString("roomId");
        initView();
        getInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered on each start. Every pull stamps the label with the current
        // time and reruns the whole chain through getInfo.
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                getInfo();
            }
        });
    }

    private void initView() {
        mTv_Tel = (TextView) findViewById(R.id.order_secretaryDetails_Tel);
        mTv_name = (TextView) findViewById(R.id.order_secretaryDetails_PersonName);
        mTv_StartTime = (TextView) findViewById(R.id.order_secretaryDetails_StartTime);
        mTvEndTime = (TextView) findViewById(R.id.order_secretaryDetails_EndTime);

        mIv_HeadIcon = (ImageView) findViewById(R.id.secretary_icon);
        mIv_Collect = (ImageView) findViewById(R.id.secretary_collectImage);
        mIv_ErWeiMa = (ImageView) findViewById(R.id.secretary_ErWeiMa);

        mTv_AskText = (TextView) findViewById(R.id.secretary_name);
        mTv_Price = (TextView) findViewById(R.id.secretary_price);
        mTv_finish = (TextView) findViewById(R.id.secretary_finish);
        mTv_state = (TextView) findViewById(R.id.secretary_serviceState);
        mRefresh = (PullToRefreshScrollView) findViewById(R.id.secretary_Refresh);
        mSeek = (SeekBar) findViewById(R.id.order_seek);

        findViewById(R.id.secretary_Chat).setOnClickListener(this);
        findViewById(R.id.secretary_Collect).setOnClickListener(this);
        findViewById(R.id.photo_wall).setOnClickListener(this);
        findViewById(R.id.phone_voice).setOnClickListener(this);
        mIv_Collect.setOnClickListener(this);
        mTv_finish.setOnClickListener(this);

        mHttp = new NetUtils();
        mHandler = new Handler();
        // Player is built around mSeek, so the seek bar must be looked up before this line.
        player = new Player(mSeek);

    }

    public void getInfo(){
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 makes every call, including refreshes after finishing a service, fetch
        // fresh order data instead of a cached response.
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, getUrl(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only the first entry of listData is read. Status 0 means success; any
                        // other status falls through to the message branch below.
                        CheckOrder_Model model = JSON.parseObject(responseInfo.result,CheckOrder_Model.class);
                        if(model.getStatus() == 0){
                            List<CheckOrder_Model.ListDataEntity> dataInfo = model.getListData();
                            mTv_name.setText(dataInfo.get(0).getUserName());
                            mTv_StartTime.setText(dataInfo.get(0).getCheckInTimeStr());
                            mTvEndTime.setText(dataInfo.get(0).getLeaveTimeStr());
                            mTv_Tel.setText(dataInfo.get(0).getTel());
                            // Three-way state choice. With no scan-code URL, state 服务中 shows the
                            // finish button and its hint, while 已服务 hides both the code image and
                            // the button. Every other case, including any non-empty URL, loads
                            // that URL into the code image and leaves the finish button's
                            // visibility as it was.
                            if(TextUtils.isEmpty(dataInfo.get(0).getScanCode_url()) && TextUtils.equals("服务中",dataInfo.get(0).getState())){
                               mIv_ErWeiMa.setVisibility(View.GONE);
                                mTv_finish.setVisibility(View.VISIBLE);
                                mTv_state.setText("点击上方按钮完成服务");
                            }else if(TextUtils.isEmpty(dataInfo.get(0).getScanCode_url()) && TextUtils.equals("已服务",dataInfo.get(0).getState())){
                                mIv_ErWeiMa.setVisibility(View.GONE);
                                mTv_finish.setVisibility(View.GONE);
                                mTv_state.setText("服务已完成");
                            }else{
                                Picasso.with(MyOrder_SecretaryDetails_Activity.this).load(dataInfo.get(0).getScanCode_url()).into(mIv_ErWeiMa);
                            }
                            // Appending "" turns whatever getSecretaryId returns into a String,
                            // the form the chat, photo wall and favorite requests use.
                            mSecretaryId = dataInfo.get(0).getSecretaryId() + "";

                            int userId = dataInfo.get(0).getUserId();
                            // The secretary lookup starts only after the order succeeds because it
                            // needs this order's userId and secretaryId.
                            getSecretaryInfo(userId + "",mSecretaryId);
                        }else{
                            // On a non-zero status the server's detail text is shown and the
                            // refresh ends. Secretary fields keep whatever values they had.
                            SVProgressHUD.showInfoWithStatus(MyOrder_SecretaryDetails_Activity.this,model.getDetail());
                            mRefresh.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        SVProgressHUD.showErrorWithStatus(MyOrder_SecretaryDetails_Activity.this, "网络连接失败");
                        mRefresh.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.secretary_Chat:
                // Chat opens only once the secretary lookup has supplied a token. If RongIM has no
                // instance, the app instead reconnects with the stored "Token", and the user has
                // to tap again after that.
                if (mChatToken != null){
                    if (RongIM.getInstance() != null) {
                        Rong_Context.getInstance().getUserInfoById(mSecretaryId);
                        RongIM.getInstance().startConversation(MyOrder_SecretaryDetails_Activity.this, Conversation.ConversationType.PRIVATE, mSecretaryId, mSecretaryName);
                    }else {
                        SVProgressHUD.showInfoWithStatus(MyOrder_SecretaryDetails_Activity.this, "连接失败,正在重新连接");
                        myApplication.connect(myApplication.getInfo("Token"));
                    }
                }else {
                    SVProgressHUD.showInfoWithStatus(MyOrder_SecretaryDetails_Activity.this, "当前用户还未连接聊天");
                }
                break;
            case R.id.secretary_Collect:
                setCollect();
                break;
            case R.id.phone_voice:
                // Toggle playback. When not playing, playUrl runs on a new thread so loading stays
                // off the UI thread, and isPlay is set once playUrl returns. When playing, stop
                // runs directly and the flag is cleared.
                if (CommonUtils.isNotEmpty(mVoiceURl)){
                    if (!isPlay) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                player.playUrl(mVoiceURl);
                                isPlay = true;
                            }
                        }).start();
                    } else {
                        player.stop();
                        isPlay = false;
                    }
                }else {
                    SVProgressHUD.showInfoWithStatus(this,"当前账号未上传语音...");
                }
                break;
            case R.id.photo_wall:
                //进入相册墙
                if (mSecretaryId != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",mSecretaryId);
                    bundle.putBoolean("showAddPhoto",false);
                    Intent intent = new Intent(this, PhotoWall_Activity.class);
                    intent.putExtras(bundle);
                    startActivity_Animin(intent);
                }else {
                    SVProgressHUD.showErrorWithStatus(this, "秘书错误");
                }
                break;
            case R.id.secretary_finish:
                // The dialog is not cancelable, so only the 确定 button leads to stopService; 取消
                // just dismisses it.
                AlertDialog.Builder loginDialog = new AlertDialog.Builder(this);
                loginDialog.setMessage("是否结束本次服务");
                loginDialog.setCancelable(false);
                loginDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SVProgressHUD.show(MyOrder_SecretaryDetails_Activity.this);
                                stopService();
                            }

                        });
                loginDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                loginDialog.show();
                break;
        }
    }

    /**
     * POSTs orderId with type "1" and empty url and content. On status 0 it sets the shared
     * ConstantUtils.changeOrderState to 1 and reloads through getInfo, so the state branch is
     * redrawn from the server. An empty response body is ignored without any message.
     */
    private void stopService(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("url", "");
        params.addBodyParameter("orderId",mOrderId);
        params.addBodyParameter("type","1");
        params.addBodyParameter("content","");
        httpUtils.configDefaultHttpCacheExpiry(0);
        SVProgressHUD.show(MyOrder_SecretaryDetails_Activity.this);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8088//sc/updateScanCode", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if(!TextUtils.isEmpty(responseInfo.result)){
                            CommonReturn_Model model = JSON.parseObject(responseInfo.result,CommonReturn_Model.class);
                            if(model.getStatus() == 0){
                                ConstantUtils.changeOrderState = 1;
                                getInfo();
                            }else{
                                SVProgressHUD.showInfoWithStatus(MyOrder_SecretaryDetails_Activity.this,model.getDetail());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        SVProgressHUD.showErrorWithStatus(MyOrder_SecretaryDetails_Activity.this, "网络连接失败");
                    }
                });
    }

    /**
     * Builds the order URL by replacing the _orderId and _roomTypeId placeholders with the raw
     * extras, without encoding. For example, orderId 15 and roomId 3 yield the query
     * orderId=15&roomTypeId=3.
     */
    public String getUrl(){
        String orderId = mBundle.getString("orderId");
        String roomId = mBundle.getString("roomId");
        String url = "http://203.0.113.10:8088/Order/getOrderInfo?orderId=_orderId&roomTypeId=_roomTypeId";
        url =  url.replace("_orderId",orderId);
        url =  url.replace("_roomTypeId",roomId);
        return url;
    }

    /**
     * 获取秘书具体信息
     * */
    private void getSecretaryInfo(String userId,String secretaryId){
        // Same placeholder substitution as getUrl. userId already arrives as a String, so the
        // extra + "" changes nothing.
        String subUrl = "http://203.0.113.10:8088/Secretary/secretaryDetail?userId=_userId&secretaryId=_secretaryId";
        subUrl = subUrl.replace("_userId",userId + "");
        subUrl = subUrl.replace("_secretaryId",secretaryId);
        mHttp.getData(this, subUrl, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                // Only status 0 updates anything, and only the first listData element is read. On
                // any other status the HUD and refresh spinner are left as they are.
                SecretaryDetails_Model secretary_model = JSON.parseObject(data, SecretaryDetails_Model.class);
                if(secretary_model.getStatus() == 0){
                    mVoiceURl = secretary_model.getListData().get(0).getVoice();
                    mChatToken = secretary_model.getListData().get(0).getChatToken();
                    isCollect = secretary_model.getListData().get(0).getIsCollect();

                    // The avatar is loaded with Picasso's memory cache bypassed for both reading
                    // and storing, so a refresh does not reuse an in-memory bitmap. A placeholder
                    // shows while it loads.
                    Picasso.with(MyOrder_SecretaryDetails_Activity.this).load(secretary_model.getListData().get(0).getHeadIcon())
                            .placeholder(R.drawable.load).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(mIv_HeadIcon);
                    mSecretaryName = secretary_model.getListData().get(0).getNikName();
                    mTv_AskText.setText(mSecretaryName);
                    // A value of 0 means not favorited. Any other value shows the favorited icon,
                    // which matches the == 1 check in setCollect only when the server sends 0 or
                    // 1.
                    if(isCollect == 0){
                        mIv_Collect.setImageDrawable(getResources().getDrawable(R.drawable.collectionicon_normal));
                    }else{
                        mIv_Collect.setImageDrawable(getResources().getDrawable(R.drawable.collectionicon_collect));
                    }
                    // Dismissed only if still showing. It may already have been replaced by
                    // another HUD message.
                    if(SVProgressHUD.isShowing(MyOrder_SecretaryDetails_Activity.this)){
                        SVProgressHUD.dismiss(MyOrder_SecretaryDetails_Activity.this);
                    }
                    mRefresh.onRefreshComplete();
                }
            }
        },true);
    }

    /**
     * 设置收藏
     * */
    private void setCollect(){
        // Favorite request with type "2" and the secretary id as objectId. It needs mSecretaryId
        // from the order lookup and the userId stored in the application.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type","2");
        params.addBodyParameter("objectId",mSecretaryId);

        if(isCollect == 1){//判断当前是否是收藏状态 上传服务器相反值
            params.addBodyParameter("operationType","0");
        }else{
            params.addBodyParameter("operationType","1");
        }
        params.addBodyParameter("userId", myApplication.getInfo("userId"));
        mHttp.postdata(this, "http://203.0.113.10:8088/Secretary/collect", params, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                if(!TextUtils.isEmpty(data)){
                    CommonReturn_Model model = JSON.parseObject(data,CommonReturn_Model.class);
                    if(model.getStatus() == 0){
                        // The flag and icon change only after server status 0, so a failed request
                        // leaves the display unchanged. For example, 1 becomes 0 with the normal
                        // icon and the 取消收藏 toast, while 0 or any other value becomes 1.
                        isCollect = isCollect == 1 ? 0 : 1;
                        if(isCollect == 1){
                            mIv_Collect.setImageResource(R.drawable.collectionicon_collect);
                            Toast.makeText(MyOrder_SecretaryDetails_Activity.this,"收藏成功！",Toast.LENGTH_SHORT).show();
                        }else {
                            mIv_Collect.setImageResource(R.drawable.collectionicon_normal);
                            Toast.makeText(MyOrder_SecretaryDetails_Activity.this,"取消收藏！",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(MyOrder_SecretaryDetails_Activity.this,"获取数据出错："+ model.getDetail(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
