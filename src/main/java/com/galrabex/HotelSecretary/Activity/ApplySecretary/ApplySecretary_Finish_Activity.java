/*
 * Final step of the application: on creation it posts verifier status "1" for the current user,
 * and on success finishCheck posts the same status again. When that second call succeeds while the
 * HUD is still showing, it shows a success message, reveals the button and saves isSecretary as
 * "2". Pressing the button opens HomeActivity with slid set to "1" and calls exitApp.
 */
package com.galrabex.HotelSecretary.Activity.ApplySecretary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

/**
 * 秘书申请的完成Activity
 * 
 * 
 */
public class ApplySecretary_Finish_Activity extends BaseActivity implements View.OnClickListener {

	private NetUtils mHttp;
	private Button mButton;
	private RelativeLayout mRl_Checking;
	private RelativeLayout mRl_Succeed;

	private TextView mfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applysecretary_finish);

		initActionBar("秘书申请"); // 初始化ActionBar

		initView(); // 初始化View
		// The button stays hidden until finishCheck succeeds.
		mButton.setVisibility(View.GONE);
		mButton.setText("知道了");

		CheckState();
		
		// finishCheck only updates the UI while this HUD is still showing.
		SVProgressHUD.showWithStatus(this, "正在提交");
		
	}

	/**
	 * 审核状态
	 */
	private void CheckState() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", myApplication.getInfo("userId"));
		params.addBodyParameter("verifierStatus", "1");
		mHttp.postdata(ApplySecretary_Finish_Activity.this, "http://203.0.113.10:8088/Secretary/updateVerifierStatus",
				params, new NetUtils.CallBackHttp() {
			@Override
			public void handleData(String data) {
				CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
				// A null parse result or non-zero status shows an error; the detail text is used
				// only when a model was parsed.
				if (model != null && model.getStatus() == 0) {
					finishCheck();
				} else {
					SVProgressHUD.showErrorWithStatus(ApplySecretary_Finish_Activity.this,
							model == null ? "提交失败" : model.getDetail());
				}
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mButton = (Button) findViewById(R.id.joinStep_btn_next);
		mButton.setOnClickListener(this);
		mHttp = new NetUtils();

	}

	/**
	 * 结束
	 */
	private void finishCheck() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userId", myApplication.getInfo("userId"));
		requestParams.addBodyParameter("verifierStatus", "1");
		mHttp.postdata(ApplySecretary_Finish_Activity.this, "http://203.0.113.10:8088/Secretary/updateVerifierStatus",
				requestParams, new NetUtils.CallBackHttp() {
					@Override
					public void handleData(String data) {
						CommonReturn_Model commonReturn_Model = JSON.parseObject(data, CommonReturn_Model.class);
						if (commonReturn_Model != null && commonReturn_Model.getStatus() == 0) {
							if (SVProgressHUD.isShowing(ApplySecretary_Finish_Activity.this)) {
							SVProgressHUD.showSuccessWithStatus(ApplySecretary_Finish_Activity.this,"提交成功，正在审核中......");
							mButton.setVisibility(View.VISIBLE);
							// Saves "2" in isSecretary once the server accepts the submission.
							myApplication.saveInfo("isSecretary", "2");
							}
						}else{
							SVProgressHUD.showErrorWithStatus(ApplySecretary_Finish_Activity.this,
									commonReturn_Model == null ? "提交失败" : commonReturn_Model.getDetail());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.joinStep_btn_next:
			Bundle bundle = new Bundle();
			// HomeActivity receives slid "1" through the extras bundle.
			bundle.putString("slid", "1");
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			exitApp();
			break;

		default:
			break;
		}
	}
}
