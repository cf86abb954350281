/*
 * Verifies a phone number in two steps that share one shape: the user first enters the number and
 * requests a code, then enters the code. mMobile being null marks the first step; it is set only
 * once the send request succeeds, and showPage then inflates the code page. After a successful
 * check, next() either opens the number-change screen or the password screen, then closes this
 * one. operateType and changeNum come from the intent and are sent with the request.
 */
package com.galrabex.HotelSecretary.Activity.SigIn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.ChangePassWord_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyPhone_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.lidroid.xutils.http.RequestParams;

/**
 * 验证手机号(注册, 找回密码, 修改密码, 修改手机号): 先填手机号获取验证码, 再填验证码验证
 * operateType "0": 注册或换号(号码未注册, 或是自己的号码), "1": 已注册的号码
 */
public class Write_PhoneNum extends BaseActivity {

    private String mTitle;
    private String mOperateType;
    private boolean mChangeNum;
    private String mMobile;
    private EditText mEd_Input;
    private NetUtils mNetUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString("title");
        mOperateType = bundle.getString("operateType");
        // changeNum defaults to false when the extra is missing.
        mChangeNum = bundle.getBoolean("changeNum", false);
        mNetUtils = new NetUtils();

        showPage(R.layout.activity_signin_writephone);
        // Runs after showPage, so mEd_Input already exists; "1" pre-fills the stored mobile.
        if ("1".equals(bundle.getString("autoWrite"))) {
            mEd_Input.setText(MyApplication.getInfo("mobile"));
        }
    }

    // 两步的页面相同: 一个输入框和一个按钮; 号码发送验证码之前 mMobile 为空
    private void showPage(int layout) {
        // Re-setting the content view replaces the whole page, so the action bar, the field and
        // the button listener are all bound again, and earlier input is gone.
        setContentView(layout);
        initActionBar(mTitle);
        mEd_Input = (EditText) findViewById(R.id.ed_input);
        findViewById(R.id.input_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = mEd_Input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    // The hint depends on the step: number while mMobile is null, code afterwards.
                    SVProgressHUD.showInfoWithStatus(Write_PhoneNum.this, mMobile == null ? "请输入手机号" : "请输入验证码");
                } else if (mMobile == null) {
                    sendCode(input);
                } else {
                    checkCode(input);
                }
            }
        });
    }

    // 获取验证码, 发送成功后显示填写验证码的页面
    private void sendCode(final String mobile) {
        SVProgressHUD.showWithStatus(this, "正在发送验证码...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("operateType", mOperateType);
        // userId is sent only when changing the number.
        if (mChangeNum) {// 换号前先验证自己现在的号码
            params.addBodyParameter("userId", MyApplication.getInfo("userId"));
        }
        mNetUtils.postdata(this, "http://203.0.113.10:8088/User/sendCode", params, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                // An empty response is ignored here; status 0 means success, and any other status
                // shows the server's detail text.
                if (!TextUtils.isEmpty(data)) {
                    CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                    if (model.getStatus() == 0) {
                        // mMobile is set before the page changes, so the next click goes to
                        // checkCode.
                        mMobile = mobile;
                        showPage(R.layout.activity_sigin_getcode);
                        SVProgressHUD.showSuccessWithStatus(Write_PhoneNum.this, model.getDetail());
                    } else {
                        SVProgressHUD.showInfoWithStatus(Write_PhoneNum.this, model.getDetail());
                    }
                }
            }
        });
    }

    private void checkCode(String code) {
        SVProgressHUD.show(this);
        RequestParams params = new RequestParams();
        // Sends the number the code was sent to, not whatever the field now holds.
        params.addBodyParameter("mobile", mMobile);
        params.addBodyParameter("code", code);
        mNetUtils.postdata(this, "http://203.0.113.10:8088/User/checkCode", params, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                    if (model.getStatus() == 0) {
                        SVProgressHUD.dismiss(Write_PhoneNum.this);
                        next();
                    } else {
                        SVProgressHUD.showInfoWithStatus(Write_PhoneNum.this, model.getDetail());
                    }
                }
            }
        });
    }

    // 验证通过: 换号去填新号码; 找回/修改密码和注册去设置密码
    private void next() {
        if (mChangeNum) {
            startActivity(MyPhone_Activity.class);
        } else {
            // The shared flag is set before the password screen is started, so it is in place when
            // that screen is created.
            ConstantUtils.isChangeWord = 1;
            Intent intent = new Intent(this, ChangePassWord_Activity.class);
            intent.putExtra("mobile", mMobile);
            startActivity_Animin(intent);
        }
        // Both branches close this screen, so going back does not return to the verification step.
        finish();
    }
}
