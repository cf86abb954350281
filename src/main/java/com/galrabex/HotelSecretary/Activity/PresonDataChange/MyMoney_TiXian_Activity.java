/*
 * Withdrawal screen that only sets its layout and action-bar title and holds no logic of its own.
 */
package com.galrabex.HotelSecretary.Activity.PresonDataChange;

import android.os.Bundle;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;

/*
 * 提现
 * */
public class MyMoney_TiXian_Activity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymoney_tixian);
		initActionBar("提现");
	}
}
