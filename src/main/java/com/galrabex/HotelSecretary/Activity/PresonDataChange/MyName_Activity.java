/*
 * Edits the user's nickname. A click shows a progress overlay with status text, then postInfo
 * posts modifyUserInfo with userId and the typed name under the key "nikName", sending every other
 * profile field empty. On status 0 it sets ConstantUtils.ChangePhotoId to 1 and finishes.
 * Otherwise the server's detail text replaces the overlay.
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

public class MyName_Activity extends BaseActivity{

	private EditText mEd_putName;
	private RequestParams mParams;
	private NetUtils mNetUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datachange_name);
		initActionBar("修改昵称");
		mParams = new RequestParams();
		mNetUtils = new NetUtils();
		// initView binds mEd_putName before the click listener is attached, so postInfo always
		// finds the field set.
		initView();
		findViewById(R.id.changeName_Btn).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SVProgressHUD.showWithStatus(MyName_Activity.this,"正在发送，请稍后");
				postInfo();
			}
			
		});
	}
	
	private void postInfo(){
		mParams = new RequestParams();
		mParams.addBodyParameter("userId",MyApplication.getInfo("userId"));
		// The nickname is sent exactly as typed, and the other profile fields go as empty strings.
		mParams.addBodyParameter("nikName",mEd_putName.getText().toString());
		mParams.addBodyParameter("email","");
		mParams.addBodyParameter("sex","");
		mParams.addBodyParameter("mobile","");
		mParams.addBodyParameter("age","");
		mNetUtils.postdata(this,"http://203.0.113.10:8088/User/modifyUserInfo",mParams,new NetUtils.CallBackHttp(){

			@Override
			public void handleData(String data) {
				// An empty reply leaves the progress overlay from the click still showing.
				if(!TextUtils.isEmpty(data)){
					CommonReturn_Model model = JSON.parseObject(data,CommonReturn_Model.class);
					if(model.getStatus()==0){
						// The flag is set before finish so that it is already in place when this
						// screen closes.
						ConstantUtils.ChangePhotoId = 1;
						finish();
					}else{
						SVProgressHUD.showInfoWithStatus(MyName_Activity.this,model.getDetail());
					}
				}
			}
			
		});
	}
	
	/*
	 * 初始化view
	 * */
	private void initView(){
		mEd_putName = (EditText) findViewById(R.id.changeName_Ed);
	}
}
