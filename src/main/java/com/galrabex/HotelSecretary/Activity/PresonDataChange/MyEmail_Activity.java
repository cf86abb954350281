/*
 * Edits the user's email address, preloading the input with the value returned by
 * MyApplication.getInfo("email"). A click calls postInfo, which posts modifyUserInfo with userId
 * and the new email and sends every other profile field empty. On status 0 it sets
 * ConstantUtils.ChangePhotoId to 1 and finishes. On any other status it shows the server's detail
 * text and keeps the screen open for another try.
 */
package com.galrabex.HotelSecretary.Activity.PresonDataChange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

public class MyEmail_Activity extends BaseActivity{

	private RequestParams mParams;
	private NetUtils mNetUtils;
	private EditText mEd_Email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datachange_email);
		initActionBar("修改邮箱");
		mNetUtils = new NetUtils();
		mParams = new RequestParams();
		mEd_Email = (EditText) findViewById(R.id.changeEmail_Ed);
		// Preloading lets the user edit the saved address rather than retype it from scratch.
		mEd_Email.setText(MyApplication.getInfo("email"));
		findViewById(R.id.changeEmail_Btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				postInfo();
			}
			
		});
	}
	private void postInfo(){
		mParams = new RequestParams();
		mParams.addBodyParameter("userId", MyApplication.getInfo("userId"));
		mParams.addBodyParameter("nikName","");
		// Only email carries data here; the request has the same shape as the name, age and phone
		// screens, each of which fills a different single field.
		mParams.addBodyParameter("email", mEd_Email.getText().toString());
		mParams.addBodyParameter("sex", "");
		mParams.addBodyParameter("mobile","");
		mParams.addBodyParameter("age", "");
		mNetUtils.postdata(this,"http://203.0.113.10:8088/User/modifyUserInfo",mParams,new NetUtils.CallBackHttp(){

			@Override
			public void handleData(String data) {
				// An empty reply is ignored without a message, and the screen stays open.
				if(!TextUtils.isEmpty(data)){
					CommonReturn_Model model = JSON.parseObject(data,CommonReturn_Model.class);
					if(model.getStatus()==0){
						// The flag is shared static state, so it is still set after finish removes
						// this activity.
						ConstantUtils.ChangePhotoId = 1;
						finish();
					}else{
						SVProgressHUD.showInfoWithStatus(MyEmail_Activity.this,model.getDetail());
					}
				}
			}
			
		});
		
	}
}
