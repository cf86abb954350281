/*
 * Entry screen for the secretary-join flow, with one button whose handler branches on two stored
 * values. With no userId, it shows a non-cancellable dialog that either starts login or closes the
 * screen. Otherwise the isSecretary value decides the outcome: "0" opens the application form, "2"
 * shows a pending-review notice, and anything else shows an already-a-secretary notice.
 */
package com.galrabex.HotelSecretary.Activity.Menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galrabex.HotelSecretary.Activity.ApplySecretary.ApplySecretary_Content_Activity;
import com.galrabex.HotelSecretary.Activity.LogIn_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

/**
 * 秘书加盟
 */

public class JoinSecretary_Activity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_joinsecretary);
        initActionBar("秘书加盟");
        findViewById(R.id.joinSecretary_joinBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinSecretary_joinBtn://确认提交
                // Login is tested first, so the isSecretary checks below only run for a user with
                // a stored id.
                if(TextUtils.isEmpty(myApplication.getInfo("userId"))){
                    // Same login dialog as the feedback screen: the positive button starts login
                    // and keeps this screen, while the negative button dismisses the dialog and
                    // finishes.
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
                            finish();
                        }
                    });
                    loginDialog.show();
                }else if(!TextUtils.isEmpty(myApplication.getInfo("isSecretary"))
                        && TextUtils.equals(myApplication.getInfo("isSecretary"),"0")){
                    // Only the exact value "0" leads to the application form; the non-empty test
                    // before it is already implied by the equals check.
                    startActivity(ApplySecretary_Content_Activity.class);
                }else if(TextUtils.equals(myApplication.getInfo("isSecretary"),"2")){
                    // The value "2" is the only one that gives the under-review message.
                    SVProgressHUD.showInfoWithStatus(this,"您的秘书申请正在审核，请等待审核");
                }else {
                    // Reached for any other isSecretary value, including a missing or empty one,
                    // because neither equals check above matches null or "".
                    SVProgressHUD.showInfoWithStatus(this,"您已经是秘书，不能重复申请");
                }

                break;
            default:
                break;
        }
    }

}
