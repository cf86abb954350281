/*
 * Lets the user set a new password for the mobile number passed in through the launching Intent,
 * posting both to the resetPassword endpoint. A button click shows a progress overlay and calls
 * postPassWord, whose callback parses the reply into CommonReturn_Model. A status of 0 wipes the
 * stored preferences, opens the login screen and calls exitApp. Any other status shows the
 * server's detail text instead.
 */
package com.galrabex.HotelSecretary.Activity.PresonDataChange;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.Activity.LogIn_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

public class ChangePassWord_Activity extends BaseActivity{
	
	private EditText mEd_PassWord;
	private RequestParams mParams;
	private NetUtils mNetUtils;
	private String mMobile; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datachange_password);
		initActionBar("修改密码");
		mParams = new RequestParams();
		mNetUtils = new NetUtils();
		
		// The "mobile" extra must be present in the Intent; trim removes surrounding spaces before
		// the number is sent with the new password.
		mMobile = getIntent().getExtras().getString("mobile").trim();
		
		mEd_PassWord = (EditText) findViewById(R.id.changePassWord_Ed);
		findViewById(R.id.changePassWord_Btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SVProgressHUD.showWithStatus(ChangePassWord_Activity.this,"正在修改密码...");
				postPassWord();
			}
			
		});
	}
	
	private void postPassWord(){
		// A fresh RequestParams on each click keeps body parameters from an earlier attempt out of
		// the new request.
		mParams = new RequestParams();
		mParams.addBodyParameter("mobile",mMobile);
		mParams.addBodyParameter("password",mEd_PassWord.getText().toString().trim());
		mNetUtils.postdata(this,"http://203.0.113.10:8088/User/resetPassword",mParams,new NetUtils.CallBackHttp(){

			@Override
			public void handleData(String data) {
				// An empty reply is ignored, so the progress overlay shown on click stays up and
				// no message appears.
				if(!TextUtils.isEmpty(data)){
					CommonReturn_Model model = JSON.parseObject(data,CommonReturn_Model.class);
					if(model.getStatus()==0){
						// The success message only replaces the overlay if it is still showing for
						// this activity.
						if(SVProgressHUD.isShowing(ChangePassWord_Activity.this)){
							SVProgressHUD.showSuccessWithStatus(ChangePassWord_Activity.this,"修改完成");
						}
						SharedPreferences.Editor editor = MyApplication.sp.edit();
						// Clearing the whole MyApplication.sp store, not only the password, leaves
						// nothing saved from the old login when the app returns to LogIn_Activity.
						editor.clear();
						editor.commit();
						startActivity(LogIn_Activity.class);
						exitApp();
					}else{
						SVProgressHUD.showInfoWithStatus(ChangePassWord_Activity.this,model.getDetail());
					}
				}
			}
			
		});
		
	}
}
