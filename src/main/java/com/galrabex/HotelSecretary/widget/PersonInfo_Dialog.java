/*
 * Full-width text dialog at 0.2 height scale, built from the person-info layout, that shows a hint
 * and passes the typed text to a registered editOnClick when its button is pressed. Back presses
 * and outside touches cannot close it and the handler never dismisses, so the callback owner must
 * close it.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.galrabex.HotelSecretary.R;

public class PersonInfo_Dialog extends BaseDialog {
	private String textHint;
	private EditText editText;
	private TextView btn_Press;
	private editOnClick onClick;
	private String result;

	public PersonInfo_Dialog(Context context, String title) {
		super(context);
		this.textHint = title;
	}

	@Override
	public View onCreateView() {
		widthScale(1f);
		heightScale(0.2f);

		View inflate = View.inflate(context,
				R.layout.layout_dialog_personinfo, null);
		editText = (EditText) inflate.findViewById(R.id.input_edit);
		btn_Press = (TextView) inflate.findViewById(R.id.btn_press);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		editText.setHint(textHint);

		return inflate;
	}

	@Override
	public boolean setUiBeforShow() {

		btn_Press.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No listener means the press is ignored; an empty field gives an empty string.
				if (onClick != null) {
					result = editText.getText().toString();
					onClick.getContent(result);
				}
			}
		});

		return false;
	}

	public void setOnClick(editOnClick onClick) {
		this.onClick = onClick;
	}

	public interface editOnClick {

		public void getContent(String content);
	}

}
