/*
 * Collects a free-text suggestion and posts it, together with the stored user id, to the
 * addSuggest endpoint. A click on the submit button first checks for a stored user id and offers a
 * login-or-leave dialog when there is none. It then rejects empty text, shows a progress HUD and
 * calls SubmitContent. The asynchronous callback parses the reply as CommonReturn_Model; on status
 * 0 it reports success, clears the box and closes the screen.
 */
package com.galrabex.HotelSecretary.Activity.Menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Activity.LogIn_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

/**
 * 意见反馈
 */

public class AdviceFeedBack_Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Read both when the button is clicked and when the request is built, so initView must run
     * before the listener is attached in onCreate.
     */
    private EditText mEd_Content;
    private Button mBtn_InPut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_advice);
        initActionBar("意见反馈");
        initView();
        mBtn_InPut.setOnClickListener(this);
    }

    private void initView(){
        mEd_Content  = (EditText)findViewById(R.id.Suggestions_Content);
        mBtn_InPut = (Button)findViewById(R.id.Suggestions_inPut);
    }

    /**
     * Sends the form fields with xUtils asynchronously, so this returns at once and the outcome
     * arrives later in onSuccess or onFailure on the callback.
     */
    private void SubmitContent() {
        RequestParams params = new RequestParams();
        // The user id was already checked as non-empty in onClick, which is the only caller.
        params.addBodyParameter("userId",myApplication.getInfo("userId"));
        params.addBodyParameter("suggest",mEd_Content.getText().toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8088/User/addSuggest",params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty body is ignored, which leaves the progress HUD shown in onClick
                        // as it was.
                        if (!TextUtils.isEmpty(responseInfo.result)) {
                            CommonReturn_Model model = JSON.parseObject(responseInfo.result, CommonReturn_Model.class);
                            // Only status 0 counts as accepted; any other status leaves the text
                            // and the screen untouched so the user can try again.
                            if (model.getStatus() == 0) {
                                SVProgressHUD.showSuccessWithStatus(AdviceFeedBack_Activity.this,"提交成功！");
                                mEd_Content.setText("");
                                // Closes the screen after a successful submit; clearing the text
                                // first keeps a stale entry from showing if the activity is
                                // briefly visible.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        SVProgressHUD.showSuccessWithStatus(AdviceFeedBack_Activity.this,"连接错误。。");
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Suggestions_inPut:
                // Checks login before the content, so a user who is not logged in gets the dialog
                // even when the box is empty.
                if(TextUtils.isEmpty(myApplication.getInfo("userId"))){
                    showDialog();
                } else {
                    // Whitespace-only text still counts as non-empty, because TextUtils.isEmpty
                    // only tests for null or zero length.
                    if (!TextUtils.isEmpty(mEd_Content.getText().toString())) {
                        SVProgressHUD.showWithStatus(this,"提交中......");
                        SubmitContent();
                    } else
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either go to login or leave this screen.
     */
    private void showDialog(){
        AlertDialog.Builder loginDialog = new AlertDialog.Builder(this);
        loginDialog.setMessage("未登录账号");
        loginDialog.setCancelable(false);
        loginDialog.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts login but leaves this activity in place, so after logging in the user
                // comes back here and can submit.
                startActivity(LogIn_Activity.class);
            }
        });
        loginDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling also closes the feedback screen, since nothing can be submitted
                // without a login.
                finish();
            }
        });
        loginDialog.show();
    }
}
