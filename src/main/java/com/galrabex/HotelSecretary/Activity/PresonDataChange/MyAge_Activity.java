/*
 * Edits the user's age by reusing the email-change layout, with the field's hint changed to ask
 * for an age. A click calls postInfo, which sends the modifyUserInfo request with only userId and
 * age filled in and the other profile fields as empty strings. A reply with status 0 sets
 * ConstantUtils.ChangePhotoId to 1 and closes the screen; any other status shows the server's
 * detail text.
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

public class MyAge_Activity extends BaseActivity{

	private RequestParams mParams;
	private NetUtils mNetUtils;
	private EditText mEd_Age;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datachange_email);
		initActionBar("修改年龄");
		mNetUtils = new NetUtils();
		mParams = new RequestParams();
		mEd_Age = (EditText) findViewById(R.id.changeEmail_Ed);
		// Only the hint is set, so the field starts empty, unlike the email screen, which preloads
		// the saved value.
		mEd_Age.setHint("请输入年龄");
		
		findViewById(R.id.changeEmail_Btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				postInfo();
			}
			
		});
	}
	private void postInfo(){
		// Rebuilt on every click so that parameters from an earlier request are not carried over.
		mParams = new RequestParams();
		mParams.addBodyParameter("userId", MyApplication.getInfo("userId"));
		mParams.addBodyParameter("nikName","");
		mParams.addBodyParameter("email", "");
		mParams.addBodyParameter("sex", "");
		mParams.addBodyParameter("mobile","");
		// The age is sent as typed, without trimming, so an empty field posts an empty age.
		mParams.addBodyParameter("age", mEd_Age.getText().toString());
		mNetUtils.postdata(this,"http://203.0.113.10:8088/User/modifyUserInfo",mParams,new NetUtils.CallBackHttp(){

			@Override
			public void handleData(String data) {
				// An empty reply does nothing: no message is shown and the screen stays open.
				if(!TextUtils.isEmpty(data)){
					CommonReturn_Model model = JSON.parseObject(data,CommonReturn_Model.class);
					if(model.getStatus()==0){
						// Setting the static flag before finish leaves it for other code to read
						// after this screen has closed.
						ConstantUtils.ChangePhotoId = 1;
						finish();
					}else{
						SVProgressHUD.showInfoWithStatus(MyAge_Activity.this,model.getDetail());
					}
				}
			}
			
		});
		
	}
}
