/*
 * Number picker dialog with a cyclic wheel built on a 1 to 99 numeric adapter, five items visible.
 * A change listener copies the current item's text into selectNum, and the confirm button passes
 * that string to the registered onNumberListener and dismisses; cancel only dismisses. initView
 * must run after the wheel is found in onCreateView, and setUiBeforShow relies on the buttons
 * found there.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.widget.WheelView.adapters.NumericWheelAdapter;
import com.galrabex.HotelSecretary.widget.WheelView.views.OnWheelChangedListener;
import com.galrabex.HotelSecretary.widget.WheelView.views.WheelView;

public class RoomWheelViewDialog extends BaseDialog {
	private onNumberListener linstener;
	private WheelView mNumber;
	/**
	 * Stays "1" until the wheel first changes, so confirming without scrolling reports "1".
	 */
	private String selectNum = "1";
	private TextView mBtn_Cancel, mBtn_Start;

	public RoomWheelViewDialog(Context context) {
		super(context);

	}

	@Override
	public View onCreateView() {
		widthScale(0.85f);

		View inflate = View.inflate(context,
				R.layout.layout_wheelview_roomnum, null);
		mNumber = (WheelView) inflate.findViewById(R.id.wheel_roomNum);
		mBtn_Cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
		mBtn_Start = (TextView) inflate.findViewById(R.id.dialog_change);

		initView();
		return inflate;
	}

	public void initView() {

		final NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1,
				99);
		mNumber.setViewAdapter(adapter);
		mNumber.setCyclic(true);
		mNumber.setVisibleItems(5);
		// 滚动监听
		mNumber.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stored as the adapter's item text, so the listener receives a string rather than
				// an index.
				selectNum = (String) adapter.getItemText(mNumber
						.getCurrentItem());
			}
		});

	}

	@Override
	public boolean setUiBeforShow() {

		mBtn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mBtn_Start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the confirm press neither reports nor dismisses.
				if (linstener != null) {
					linstener.onClick(selectNum);
					dismiss();
				}
			}
		});

		return false;
	}

	public interface onNumberListener {

		public void onClick(String selectNumber);
	}

	public void setLinstener(onNumberListener linstener) {
		this.linstener = linstener;
	}

}
