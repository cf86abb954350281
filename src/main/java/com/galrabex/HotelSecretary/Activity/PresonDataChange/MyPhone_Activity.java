/*
 * Edits the user's mobile number. A click shows a progress overlay without text and calls
 * postInfo, which posts modifyUserInfo with userId and the new number and sends every other field
 * empty. On status 0 it shows the server's detail as a success message, opens
 * PersonDataChange_Activity, sets ConstantUtils.changePhone to 1 and calls exitApp. Other statuses
 * show the detail as information.
 */
package com.galrabex.HotelSecretary.Activity.PresonDataChange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.Activity.PersonDataChange_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

public class MyPhone_Activity extends BaseActivity{

	private EditText mEd_Phone;
	private RequestParams mParams;
	private NetUtils mNetUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datachange_phone);
		initActionBar("修改手机号");
		mParams = new RequestParams();
		mNetUtils = new NetUtils();
		mEd_Phone = (EditText) findViewById(R.id.changePhone_Ed);
		
		findViewById(R.id.changePhone_Btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This overlay has no text, and it stays up until a non-empty reply replaces it.
				SVProgressHUD.show(MyPhone_Activity.this);
				postInfo();
			}
			
		});
	}
	
	private void postInfo(){
		mParams = new RequestParams();
		mParams.addBodyParameter("userId",MyApplication.getInfo("userId"));
		mParams.addBodyParameter("nikName","");
		mParams.addBodyParameter("email","");
		mParams.addBodyParameter("sex","");
		// Only mobile carries data; the number is sent untrimmed, exactly as typed.
		mParams.addBodyParameter("mobile", mEd_Phone.getText().toString());
		mParams.addBodyParameter("age","");
		mNetUtils.postdata(this,"http://203.0.113.10:8088/User/modifyUserInfo",mParams,new NetUtils.CallBackHttp(){

			@Override
			public void handleData(String data) {
				// An empty reply is ignored, so the overlay shown on click remains visible.
				if(!TextUtils.isEmpty(data)){
					CommonReturn_Model model = JSON.parseObject(data,CommonReturn_Model.class);
					if(model.getStatus()==0){
						SVProgressHUD.showSuccessWithStatus(MyPhone_Activity.this,model.getDetail());
						// The next screen is started and the flag is set before exitApp runs, so
						// both are already done when exitApp is called.
						startActivity(PersonDataChange_Activity.class);
						ConstantUtils.changePhone = 1;
						exitApp();
					}else{
						SVProgressHUD.showInfoWithStatus(MyPhone_Activity.this,model.getDetail());
					}
				}
			}
			
		});
	}
}
