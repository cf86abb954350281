/*
 * Confirmation dialog with a fixed prompt that reverses Dialog_ChangSecretary: change opens
 * NearbyHotel_Activity with isLogIn set to true, finishes the activity held in
 * FoundBoss_Activity.instance and dismisses, while cancel only dismisses. It inflates the same
 * layout and button ids, and its listeners depend on onCreateView having run first.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.galrabex.HotelSecretary.Activity.FoundBoss_Activity;
import com.galrabex.HotelSecretary.Activity.NearbyHotel_Activity;
import com.galrabex.HotelSecretary.R;

public class Dialog_ChangeNormal extends BaseDialog {
	private Button mBtn_cancel, mBtn_statr;
	private TextView tv_text;

	public Dialog_ChangeNormal(Context context) {
		super(context);
	}

	@Override
	public View onCreateView() {
		widthScale(0.85f);

		View inflate = View.inflate(context,
				R.layout.layout_dialog_changesecretary, null);
		mBtn_cancel = (Button) inflate.findViewById(R.id.dialog_cancel);
		mBtn_statr = (Button) inflate.findViewById(R.id.dialog_change);
		tv_text = (TextView) inflate.findViewById(R.id.dialog_text);
		tv_text.setText("是否切换到普通模式");

		return inflate;
	}

	@Override
	public boolean setUiBeforShow() {
		mBtn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				dismiss();
			}
		});

		mBtn_statr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换
				Bundle bundle = new Bundle();
				// The receiving activity must read this same key; this dialog always sends true.
				bundle.putBoolean("isLogIn", true);
				Intent intent = new Intent(context, NearbyHotel_Activity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Needs FoundBoss_Activity.instance to be non-null when change is pressed.
				FoundBoss_Activity.instance.finish();
				dismiss();

			}
		});

		return false;
	}

}
