/*
 * Overlay box placed on top of an Activity's content view, showing an icon and an optional
 * message. Each Activity gets one instance, created on first use and kept as a tag on its content
 * view, so every later static call from that Activity reuses it. The loading variants stay until
 * dismiss, while the info, success and error variants schedule a hide on the main-thread handler
 * after one second. The context passed in must be an Activity.
 */
package com.galrabex.HotelSecretary.widget.LoadIngDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.R;

/**
 * 加载/提示框, 盖在当前界面的内容之上, 每个界面一个.
 * show/showWithStatus 一直显示到 dismiss, 其它的提示片刻后自动消失.
 */
public class SVProgressHUD {

    private static final long DISMISS_DELAYED = 1000;

    /**
     * Shared main-looper handler, so the delayed hide runs on the main thread, where views may be
     * changed.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ViewGroup mContentView;
    private final View mRootView;
    private final ImageView mIv_Icon;
    private final TextView mTv_Msg;

    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SVProgressHUD(Activity activity) {
        mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated with the content view as parent only to get its layout params; showing attaches
        // it later.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.layout_svprogresshud, mContentView, false);
        mIv_Icon = (ImageView) mRootView.findViewById(R.id.ivBigLoading);
        mTv_Msg = (TextView) mRootView.findViewById(R.id.tvMsg);
    }

    // 界面的提示框保存在它的内容控件的tag中
    private static SVProgressHUD find(Context context) {
        View content = ((Activity) context).findViewById(android.R.id.content);
        return (SVProgressHUD) content.getTag(R.id.sv_outmost_container);
    }

    private static SVProgressHUD get(Context context) {
        SVProgressHUD hud = find(context);
        if (hud == null) {
            hud = new SVProgressHUD((Activity) context);
            hud.mContentView.setTag(R.id.sv_outmost_container, hud);
        }
        return hud;
    }

    private void showing(int icon, String msg, boolean autoDismiss) {
        // A new show cancels any pending hide, so an earlier auto-dismissing message cannot close
        // a loading box that replaced it.
        mHandler.removeCallbacks(mDismiss);
        mIv_Icon.setImageResource(icon);
        mTv_Msg.setText(msg);
        // A null message hides the text line, leaving only the icon.
        mTv_Msg.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        // Adding only when detached lets repeated calls update the box in place instead of adding
        // it twice.
        if (mRootView.getParent() == null) {
            mContentView.addView(mRootView);
        }
        if (autoDismiss) {
            mHandler.postDelayed(mDismiss, DISMISS_DELAYED);
        }
    }

    private void hide() {
        mHandler.removeCallbacks(mDismiss);
        if (mRootView.getParent() != null) {
            mContentView.removeView(mRootView);
        }
    }

    public static void show(Context context) {
        get(context).showing(R.drawable.ic_svstatus_loading, null, false);
    }

    public static void showWithStatus(Context context, String status) {
        get(context).showing(R.drawable.ic_svstatus_loading, status, false);
    }

    public static void showInfoWithStatus(Context context, String status) {
        get(context).showing(R.drawable.ic_svstatus_info, status, true);
    }

    public static void showSuccessWithStatus(Context context, String status) {
        get(context).showing(R.drawable.ic_svstatus_success, status, true);
    }

    public static void showErrorWithStatus(Context context, String status) {
        get(context).showing(R.drawable.ic_svstatus_error, status, true);
    }

    public static boolean isShowing(Context context) {
        SVProgressHUD hud = find(context);
        return hud != null && hud.mRootView.getParent() != null;
    }

    public static void dismiss(Context context) {
        // Does nothing if this Activity never showed a box, and never creates one.
        SVProgressHUD hud = find(context);
        if (hud != null) {
            hud.hide();
        }
    }
}
