/*
 * Base class of every screen. onCreate registers the activity in a static list and onDestroy
 * removes it, so exitApp can finish all open screens. initActionBar looks up lv_actionBar_Left and
 * actionBar_title, so it must be called after setContentView on a layout that contains both. The
 * main-thread handler shows a toast for message 1.
 */
package com.galrabex.HotelSecretary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrabex.HotelSecretary.Application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类: 标题栏(layout_action_bar), 界面跳转, 退出, 网络提示
 */
public class BaseActivity extends FragmentActivity {

    // 打开着的界面, exitApp 时全部关闭
    private static final List<Activity> mActivities = new ArrayList<Activity>();

    // 当前位置的经纬度(首页定位后写入, 定位之前为null)
    public static Double mLatitude, mLongitude;

    /**
     * Holds the application object; the cast requires the application class to be MyApplication.
     */
    protected MyApplication myApplication;

    /**
     * Runs on the main looper; only what == 1 is handled, and every other message is ignored.
     */
    protected Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 账号在其他设备登录, 已被挤下线
                Toast.makeText(BaseActivity.this, "您的账号已在其他设备登录，请重新登录", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        // Registered here and removed in onDestroy, so the list holds only activities that have
        // not yet been destroyed.
        mActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        mActivities.remove(this);
        super.onDestroy();
    }

    /**
     * 设置标题, 左边的按钮为返回
     */
    public void initActionBar(String title) {
        // Icon 0 keeps the layout's own icon; the button finishes this screen.
        initActionBar(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, title);
    }

    /**
     * 设置标题和左边按钮的图标(0为布局中的图标)及点击事件
     */
    public void initActionBar(int leftIconRes, View.OnClickListener leftClick, String title) {
        ImageView left = (ImageView) findViewById(R.id.lv_actionBar_Left);
        if (leftIconRes != 0) {
            left.setImageResource(leftIconRes);
            // The menu icon gets a menu description; any other icon gets a back description.
            left.setContentDescription(leftIconRes == R.drawable.homemenuicon ? "菜单" : "返回");
        }
        // The listener is always replaced, even when the icon is kept.
        left.setOnClickListener(leftClick);
        ((TextView) findViewById(R.id.actionBar_title)).setText(title);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 跳转并播放从右边进入的动画
     */
    public void startActivity_Animin(Intent intent) {
        startActivity(intent);
        // The transition must follow startActivity immediately to apply to this start.
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * 关闭已打开的所有界面(刚刚启动的界面除外)
     */
    public void exitApp() {
        // Loops over a snapshot, so removals made from onDestroy cannot disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }

    /**
     * 提示没有网络, 可以打开系统的网络设置
     */
    public void checkNetState() {
        new AlertDialog.Builder(this)
                .setTitle("网络不可用")
                .setMessage("当前没有网络连接，是否设置网络？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the system wireless settings; the negative
                        // button, with a null listener, only dismisses the dialog.
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
