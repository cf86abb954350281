/*
 * Single-button status dialog at 0.85 width scale that shows a message on a caller-chosen button
 * background, enters with a vertical flip-swing animation and leaves with a fade. Pressing the
 * button opens HomeActivity and then dismisses with the exit animation. The constructor must
 * create both animation sets before onCreateView uses the entry one.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.R;

public class Dialog_HireSecretaryState extends BaseDialog {
	private String title;
	private int titleColor;
	private int btnBackGround;
	private Button mBtn_State;
	private TextView mTv_Text;
	private BaseAnimatorSet basIn;
	private BaseAnimatorSet basOut;

	public Dialog_HireSecretaryState(Context context, String title,
			int titleColor, int btnBackGround) {
		super(context);
		this.title = title;
		this.titleColor = titleColor;
		this.btnBackGround = btnBackGround;
		// Runs in the constructor so basIn already exists when onCreateView passes it to showAnim.
		initAnimation();
	}

	@Override
	public View onCreateView() {

		widthScale(0.85f);
		showAnim(basIn);
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_pay, null);
		mBtn_State = (Button) inflate.findViewById(R.id.dialog_HireState);
		mTv_Text = (TextView) inflate.findViewById(R.id.dialog_HireText);
		mTv_Text.setText(title);
		// btnBackGround must be a drawable resource id, since setBackgroundResource expects one.
		mBtn_State.setBackgroundResource(btnBackGround);

		return inflate;
	}

	@Override
	public boolean setUiBeforShow() {
		mBtn_State.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, HomeActivity.class));

				// Closes with the fade set from initAnimation instead of a plain dismiss.
				dismissAnim(basOut);
			}
		});
		return false;
	}

	public void initAnimation() {
		basIn = new FlipVerticalSwingEnter();
		basOut = new FadeExit();
	}

}
