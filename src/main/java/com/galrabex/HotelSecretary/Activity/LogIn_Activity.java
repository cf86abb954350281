/*
 * Logs a user in with a mobile number and password, links to registration and password recovery,
 * and stores the returned profile locally on success. onCreate wires the views and prefills the
 * fields from values saved by an earlier successful login. The login button validates the input,
 * checks the network and calls CheckUser, which POSTs the credentials and parses the JSON reply
 * into PersonInfo_Model. The shared static flag ConstantUtils.isChangeWord marks, when it is 1, a
 * login that follows a password change. In that case the action-bar back button, the back key and
 * a successful login each reset it to 0 and go to HomeActivity instead of simply finishing.
 */
package com.galrabex.HotelSecretary.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Activity.SigIn.Write_PhoneNum;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.PersonInfo_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.SharedPreferencesUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.util.List;

//登陆页面
public class LogIn_Activity extends BaseActivity implements View.OnClickListener {
    private String userName;
    private String passWord;
    private EditText mEd_UserName;
    private EditText mEd_PassWord;
    private Button mBtn_LogIn;

    private TextView mTv_ForgotPassWord;
    private TextView mTv_SignIn;
    private RequestParams mParams;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initActionBar(R.drawable.returnicon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag before leaving means a later back press on this page simply
                // finishes it.
                if (ConstantUtils.isChangeWord==1){
                    ConstantUtils.isChangeWord=0;
                    startActivity(HomeActivity.class);
                }else{
                    finish();
                }

            }
        }, "登录");
        initView();
        autofull();//自动填充本地保存的账号密码
    }

    private void autofull() {
        // True when at least one of the saved mobile or password values is non-empty, and both
        // fields are then filled together. The values come from the saveInfo calls made after a
        // successful login in CheckUser.
        if (!"".equals(myApplication.getInfo("mobile"))||!"".equals(myApplication.getInfo("password"))){
            mEd_UserName.setText(myApplication.getInfo("mobile"));
            mEd_PassWord.setText(myApplication.getInfo("password"));
        }

    }


    private void initView() {
        findViewById(R.id.LogIn_signIn).setOnClickListener(this);
        mBtn_LogIn = (Button) findViewById(R.id.LogIn_btn);
        mEd_PassWord = (EditText) findViewById(R.id.LogIn_passWord);
        mEd_UserName = (EditText) findViewById(R.id.LogIn_userName);
        mTv_ForgotPassWord = (TextView) findViewById(R.id.LogIn_forgotPassWord);
        mTv_SignIn = (TextView) findViewById(R.id.LogIn_signIn);
        mTv_ForgotPassWord.setOnClickListener(this);
        mTv_SignIn.setOnClickListener(this);
        mEd_UserName.setOnClickListener(this);
        mEd_PassWord.setOnClickListener(this);
        mBtn_LogIn.setOnClickListener(this);
        mParams = new RequestParams();
        mBundle = getIntent().getExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Registration and password recovery both open Write_PhoneNum, and the extras tell it
            // which flow to run. Registration sends operateType "0" with the title 注册. Recovery
            // sends operateType "1" plus changePassword "FoundPassWord". Both pass changeNum
            // false.
            case R.id.LogIn_signIn://去注册
                Intent intent = new Intent(this, Write_PhoneNum.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "注册");
                bundle.putString("operateType", "0");
                bundle.putBoolean("changeNum", false);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.LogIn_forgotPassWord://忘记密码
                Intent intent1 = new Intent(this, Write_PhoneNum.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "找回密码");
                bundle1.putString("operateType", "1");
                bundle1.putBoolean("changeNum", false);
                bundle1.putString("changePassword", "FoundPassWord");//标记为找回密码
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            case R.id.LogIn_btn://登陆按钮
                userName = mEd_UserName.getText().toString();
                passWord = mEd_PassWord.getText().toString();
                // If either field is empty, a toast is shown and no request is sent.
                if (TextUtils.isEmpty(mEd_PassWord.getText().toString()) || TextUtils.isEmpty(mEd_UserName.getText().toString())) {
                    Toast.makeText(this, "账号/密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (CommonUtils.isNetWork(this)) {
                        // This progress HUD is dismissed in CheckUser's callback after a
                        // successful login or an empty reply. A failed request or a non-zero
                        // status shows an info message in its place.
                        SVProgressHUD.showWithStatus(this, "正在登录......");//显示加载信息
                        Log.i("yang", "用户名：" + userName);
                        Log.i("yang", "当前的网络状态：" + CommonUtils.isNetWork(LogIn_Activity.this));
                        mParams.addQueryStringParameter("mobile", userName);
                        mParams.addQueryStringParameter("password", passWord);

                        if (CommonUtils.isNetWork(LogIn_Activity.this)) {
                            CheckUser();
                        }
                    } else {
                        SVProgressHUD.showErrorWithStatus(this, "请检查网络");
                    }
                }
                break;


        }
    }


    private void CheckUser() {//请求服务器验证登录
        RequestParams mParams2 = new RequestParams();
        // The body parameters are read from the text fields at send time, not from the userName
        // and passWord fields.
        mParams2.addBodyParameter("mobile",mEd_UserName.getText().toString());
        mParams2.addBodyParameter("password",mEd_PassWord.getText().toString());
        HttpUtils mHttputil = new HttpUtils();
        // The request is sent asynchronously, and its outcome arrives through the callback below.
        mHttputil.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8088/User/Login", mParams2, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body only dismisses the HUD, so the user stays on this page with no
                // message.
                if (TextUtils.isEmpty(responseInfo.result)) {
                    Log.i("yang", "返回值为空：");
                    SVProgressHUD.dismiss(LogIn_Activity.this);
                } else {
                    Log.i("yang", "进入当前没有！！！！！！");
                    PersonInfo_Model mModel = JSON.parseObject(responseInfo.result, PersonInfo_Model.class);

                    final List<PersonInfo_Model.ListDataEntity> mPersonInfo = mModel.getListData();
                    // Status 0 means success, and any other status shows the server's detail text.
                    // The success branch reads every profile field from the first element of
                    // listData, so it needs at least one entry.
                    if (mModel.getStatus()==0) {
                        //登陆成功
                        PushManager.getInstance().turnOnPush( LogIn_Activity.this);     //用来接受个推的信息
                        // The saved mobile and password are what autofull reads back on the next
                        // visit.
                        myApplication.saveInfo("mobile",mEd_UserName.getText().toString());   //也用来自动填充登陆界面的数据
                        myApplication.saveInfo("password",mEd_PassWord.getText().toString());
                        myApplication.saveInfo("email",mModel.getListData().get(0).getEmail());
                        // The user id is stored here through SharedPreferencesUtils and again
                        // below through myApplication. MyOrder_Activity checks the myApplication
                        // copy to decide whether anyone is logged in.
                        SharedPreferencesUtils.saveInfo(LogIn_Activity.this,"userId",String.valueOf(mModel.getListData().get(0).getId()));
                        // A null nickname is stored as the placeholder text 请设置昵称 instead.
                        myApplication.saveInfo("name",mModel.getListData().get(0).getNikName()==null?"请设置昵称": mModel.getListData().get(0).getNikName());
                        myApplication.saveInfo("age",String.valueOf(mModel.getListData().get(0).getAge())==null?"1":String.valueOf(mModel.getListData().get(0).getAge()));
                       // The chat token is saved and the chat connection is opened only when the
                       // server returns a token.
                       if (mModel.getListData().get(0).getChatToken()!=null){
                           myApplication.saveInfo("Token",""+mModel.getListData().get(0).getChatToken());
                           myApplication.connect(mModel.getListData().get(0).getChatToken()+"");
                       }
                        //判断是否为管家身份
                        if (mModel.getListData().get(0).isSecretary()){
                            // The role is stored as the string "1" for a secretary and "0"
                            // otherwise.
                            myApplication.saveInfo("isSecretary","1");
                        }else{
                            myApplication.saveInfo("isSecretary","0");
                        }
                        int UserId=mPersonInfo.get(0).getId();
                        if (SVProgressHUD.isShowing(LogIn_Activity.this)) {
                            SVProgressHUD.dismiss(LogIn_Activity.this);
                        }
                        Log.i("yang", "当前账户的UserID：" + UserId);
                        myApplication.saveInfo("userId",""+mPersonInfo.get(0).getId());
                        ConstantUtils.ChangePhotoId=1;
                       // After a password change, this opens HomeActivity with the extra slid "1"
                       // and calls exitApp(). Otherwise it just finishes and returns to whichever
                       // screen opened the login page.
                       if (ConstantUtils.isChangeWord==1){//判断当前是否是修改密码后登陆
                           ConstantUtils.isChangeWord=0;
                           SVProgressHUD.showSuccessWithStatus(LogIn_Activity.this, mModel.getDetail());
                           Bundle mBundle = new Bundle();
                           mBundle.putString("slid", "1");
                           Intent intent = new Intent(LogIn_Activity.this, HomeActivity.class);
                           intent.putExtras(mBundle);
                           startActivity(intent);
                           Log.i("yang","登陆的时候本地储存的账户信息："+myApplication.sp.getAll().keySet());
                           exitApp();
                       } else {
                           SVProgressHUD.showSuccessWithStatus(LogIn_Activity.this, mModel.getDetail());
                           finish();
                       }


                    } else {
                        SVProgressHUD.showInfoWithStatus(LogIn_Activity.this, mModel.getDetail());
                        Log.i("yang", "当前的错误信息：" + mModel.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the message the HTTP library passes for a failed request.
                SVProgressHUD.showInfoWithStatus(LogIn_Activity.this, "当前报错信息为：" + msg);
                Log.i("yang", "报错了！！！！" + msg);

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both fields' text when the page is destroyed.
        mEd_UserName.getText().clear();
        mEd_PassWord.getText().clear();
    }

    @Override//监听返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first back press is intercepted, since held-key repeats have a repeat count
        // above 0. With the flag at 1, it clears the flag, opens HomeActivity and reports the key
        // as handled, so the default back action does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ConstantUtils.isChangeWord==1){
                ConstantUtils.isChangeWord=0;
                startActivity(HomeActivity.class);
                handled=true;
            }else{
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
