/*
 * Shows and returns a non-cancelable progress dialog titled by the first optional string or a
 * default.
 */
package com.galrabex.HotelSecretary.utils.takePhoto.uitl;

import android.app.Activity;
import android.app.ProgressDialog;

public class Utils {

	/**
	 * 显示加载对话框
	 */
	public static ProgressDialog showProgressDialog(Activity context,
			String... title) {
		// 判断是否自身是否被释放
		if (context == null || context.isFinishing()) {
			// A missing or finishing activity yields null, so callers must check before using the
			// result.
			return null;
		}
		String msg = "提示";
		if (title != null && title.length > 0) {
			msg = title[0];
		}
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(msg);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		return mProgressDialog;
	}

}
