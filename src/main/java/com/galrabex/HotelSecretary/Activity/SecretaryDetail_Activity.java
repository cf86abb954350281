/*
 * Shows one secretary's profile, fetched by the secretaryId extra, and offers hiring, chat,
 * favoriting, a photo wall and a voice clip. onCreate builds the detail URL from the stored userId
 * (empty when not logged in) and that id. getSecretaryInfo then fills the views and sets isCollect
 * and mVoiceUrl from the first record of the response. Hire, chat and favorite need a non-empty
 * userId, otherwise a login prompt appears. setCollect asks the server for the opposite of
 * isCollect and flips it only when the reply has status 0.
 */
package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.SecretaryDetails_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.Player;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import io.rong.imkit.RongIM;

import java.util.List;

public class SecretaryDetail_Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_age, mTv_Sex, mTv_introduce, mTv_name, mTv_SecretaryPrice,
            mTv_SecretaryChat;
    private ImageView mIv_PhotoIcon;
    private ImageView mIv_collect;
    private String mURL;
    private NetUtils mHttp;
    private Bundle mBundle;
    /**
     * Current favorite state, taken from the detail response and flipped after each successful
     * collect request; setCollect sends operationType 0 when true and 1 when false.
     */
    private boolean isCollect;
    /**
     * Empty string when no user is stored; the hire, chat and favorite cases test this to decide
     * whether to show the login prompt.
     */
    private String userId;
    private SeekBar mSeek;
    private Player mVoicePlayer;
    private String mVoiceUrl;
    /**
     * Changes only on voice button presses: set when playback is started, cleared when stop is
     * called.
     */
    private boolean isPlay;
    private String mSecretaryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretarydetail);
        // The overlay is dismissed in getSecretaryInfo on a status-0 reply or on failure.
        SVProgressHUD.show(this);
        mBundle = getIntent().getExtras();
        mSecretaryId = mBundle.getString("secretaryId");
        Log.i("yang", "当前上个界面返回的查询ID为：" + mBundle.getString("secretaryId"));
        Log.i("yang", "当前获取到的userId：" + MyApplication.getInfo("userId"));
        mSecretaryId = mBundle.getString("secretaryId");
        if (TextUtils.isEmpty(MyApplication.getInfo("userId"))) {
            userId = "";
        } else {
            userId = MyApplication.getInfo("userId");
        }
        // Placeholders are filled by plain text substitution, so without a login the userId
        // parameter goes out empty; e.g. userId "" and id "7" give userId=&secretaryId=7.
        mURL = "http://203.0.113.10:8088/Secretary/secretaryDetail?userId=_userId&secretaryId=_secretaryId"
                .replace("_userId", userId).replace("_secretaryId", mBundle.getString("secretaryId"));
        initActionBar("秘书详细资料");
        initView();
        getSecretaryInfo(mURL);
    }

    private void initView() {
        mTv_age = (TextView) findViewById(R.id.secretary_age);
        mTv_introduce = (TextView) findViewById(R.id.secretary_introduce);
        mTv_name = (TextView) findViewById(R.id.secretary_name);
        mTv_Sex = (TextView) findViewById(R.id.secretary_sex);
        mTv_SecretaryPrice = (TextView) findViewById(R.id.secretary_price);
        mIv_PhotoIcon = (ImageView) findViewById(R.id.secretary_icon);
        mIv_collect = (ImageView) findViewById(R.id.secretary_collectImage);
        mSeek = (SeekBar) findViewById(R.id.seek);

        findViewById(R.id.secretary_Chat).setOnClickListener(this);
        findViewById(R.id.secretary_Collect).setOnClickListener(this);
        findViewById(R.id.secretary_hire).setOnClickListener(this);
        findViewById(R.id.photo_wall).setOnClickListener(this);
        findViewById(R.id.phone_voice).setOnClickListener(this);
        mHttp = new NetUtils();
        // One Player serves every press of the voice button, so stop() acts on the clip started by
        // an earlier press.
        mVoicePlayer = new Player(mSeek);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secretary_hire:
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(this, Secretary_WriteOrder_Activity.class);
                    // Forwards the incoming extras unchanged, so the order screen receives the
                    // same secretaryId.
                    intent.putExtras(mBundle);
                    startActivity_Animin(intent);
                } else {
                    showDialog();
                }
                break;
            case R.id.secretary_Chat:
                if (!TextUtils.isEmpty(userId)) {
                    if (RongIM.getInstance() != null) {
                        // The chat target is the secretaryId string, titled with whatever mTv_name
                        // holds; before the detail request finishes that is still the layout's
                        // text.
                        RongIM.getInstance().startPrivateChat(this, mSecretaryId + "", mTv_name.getText().toString());
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.secretary_Collect:
                if (!TextUtils.isEmpty(userId)) {
                    setCollect();
                } else {
                    showDialog();
                }
                break;
            case R.id.photo_wall:
                // These keys are written into mBundle itself, so they stay in the bundle that a
                // later hire press forwards.
                mBundle.putBoolean("showAddPhoto", false);
                mBundle.putString("id", mSecretaryId + "");
                Intent photoIntent = new Intent(this, PhotoWall_Activity.class);
                photoIntent.putExtras(mBundle);
                startActivity_Animin(photoIntent);
                break;
            case R.id.phone_voice:
                // When CommonUtils.isNotEmpty rejects mVoiceUrl (details not loaded yet, or no
                // clip in the profile), only a toast is shown.
                if(!CommonUtils.isNotEmpty(mVoiceUrl)){
                    Toast.makeText(this,"当前用户没有语音",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!isPlay) {
                    if (CommonUtils.isNotEmpty(mVoiceUrl)) {
                        // playUrl runs on a new thread so the click handler returns at once;
                        // isPlay is set right after starting the thread, before playback has
                        // begun.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mVoicePlayer.playUrl(mVoiceUrl);
                            }
                        }).start();
                        isPlay = true;
                    } else {
                        mVoicePlayer.stop();
                    }
                } else {
                    mVoicePlayer.stop();
                    isPlay = false;
                }
                break;
        }
    }

    /**
     * Non-cancelable login prompt: the positive button opens LogIn_Activity, the negative one only
     * dismisses.
     */
    private void showDialog() {
        AlertDialog.Builder loginDialog = new AlertDialog.Builder(this);
        loginDialog.setMessage("未登录账号");
        loginDialog.setCancelable(false);
        loginDialog.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(LogIn_Activity.class);
            }
        });
        loginDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        loginDialog.show();
    }

    /**
     * 设置收藏或取消收藏
     */
    private void setCollect() {
        // type 2 with objectId names the secretary; operationType 0 removes the favorite and 1
        // adds it, as the success branch below shows by flipping isCollect accordingly.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "2");
        params.addBodyParameter("objectId", "" + mBundle.getString("secretaryId"));
        if (isCollect) {
            params.addBodyParameter("operationType", "0");
        } else {
            params.addBodyParameter("operationType", "1");
        }
        params.addBodyParameter("userId", MyApplication.getInfo("userId"));
        mHttp.postdata(this, "http://203.0.113.10:8088/Secretary/collect",
                params, new NetUtils.CallBackHttp() {
                    @Override
                    public void handleData(String data) {
                        // An empty reply is ignored: no toast, and the icon and flag keep their
                        // previous values.
                        if (!TextUtils.isEmpty(data)) {
                            CommonReturn_Model model =
                                    JSON.parseObject(data, CommonReturn_Model.class);
                            // Only status 0 changes local state. ConstantUtils.changeCollection
                            // records the last change for other screens: 1 after a removal, 0
                            // after an add.
                            if (model.getStatus() == 0) {
                                isCollect = !isCollect;
                                if (!isCollect) {
                                    mIv_collect.setImageResource(R.drawable.collectionicon_normal);
                                    Toast.makeText(SecretaryDetail_Activity.this, "取消收藏！",
                                            Toast.LENGTH_SHORT).show();
                                    ConstantUtils.changeCollection = 1;
                                } else {
                                    mIv_collect.setImageResource(R.drawable.collectionicon_collect);
                                    Toast.makeText(SecretaryDetail_Activity.this, "收藏成功！",
                                            Toast.LENGTH_SHORT).show();
                                    ConstantUtils.changeCollection = 0;
                                }
                            } else {
                                Toast.makeText(SecretaryDetail_Activity.this,
                                        "获取数据出错：" + model.getDetail(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 从网络上获取秘书的详细信息
     *
     * @param url
     */
    public void getSecretaryInfo(String url) {
        Log.i("yang", "当前秘书的详情页面的URL：" + url);
        new HttpUtils().send(HttpRequest.HttpMethod.GET,
                url, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body goes through onFailure with a null exception, so the
                        // overlay is dismissed and the message toasted.
                        if (TextUtils.isEmpty(responseInfo.result)) {
                            onFailure(null, "返回数据为空");
                            return;
                        }
                        SecretaryDetails_Model model =
                                JSON.parseObject(responseInfo.result, SecretaryDetails_Model.class);
                        if (model.getStatus() == 0) {
                            if (SVProgressHUD.isShowing(SecretaryDetail_Activity.this)) {
                                SVProgressHUD.dismiss(SecretaryDetail_Activity.this);
                            }
                            // Every field below is read from index 0 of listData; any further
                            // entries are not used.
                            List<SecretaryDetails_Model.ListDataEntity> data = model.getListData();
                            mTv_name.setText("" + data.get(0).getNikName());
                            mTv_introduce.setText("" + data.get(0).getSpeciality());
                            mTv_age.setText("" + data.get(0).getAge());
                            // Sex 1 shows male; any other value shows female.
                            if (data.get(0).getSex() == 1) {
                                mTv_Sex.setText("男");
                            } else {
                                mTv_Sex.setText("女");
                            }
                            // isCollect 0 means not favorited; any other value counts as favorited
                            // and sets the filled icon.
                            if (data.get(0).getIsCollect() == 0) {
                                isCollect = false;
                                mIv_collect.setImageResource(R.drawable.collectionicon_normal);
                            } else {
                                isCollect = true;
                                mIv_collect.setImageResource(R.drawable.collectionicon_collect);
                            }
                            mVoiceUrl = data.get(0).getVoice();
                            mTv_SecretaryPrice.setText(data.get(0).getConsultFee() + "元/小时");
                            // NO_CACHE and NO_STORE make Picasso skip both looking up and storing
                            // the avatar in its memory cache, so each visit loads it again;
                            // RGB_565 halves the decoded size.
                            Picasso.with(SecretaryDetail_Activity.this).
                                    load(data.get(0).getHeadIcon()).config(Bitmap.Config.RGB_565)
                                    .placeholder(R.drawable.load)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(mIv_PhotoIcon);
                        } else {
                            // A non-zero status shows the server's detail text in the overlay
                            // instead of filling the views.
                            SVProgressHUD.showInfoWithStatus(SecretaryDetail_Activity.this, model.getDetail());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        SVProgressHUD.dismiss(SecretaryDetail_Activity.this);
                        Toast.makeText(SecretaryDetail_Activity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
