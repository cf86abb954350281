/*
 * Sets up the app process: it registers a connectivity receiver, opens the "saveState" preferences
 * shared through the static sp and editor used by saveInfo and getInfo, configures the image
 * loader, and initializes RongCloud IM. RongCloud init runs only in the main process or the
 * io.rong.push process, and the extra context and event setup runs only in the main one. A saved
 * "Token" triggers connect. When the token is rejected, connect fetches a new one from the server.
 * A status listener reconnects on disconnect, and on a kick by another device it clears stored
 * data, logs out and tells the registered RongChange listener. sp and editor are null until
 * onCreate runs, so the static helpers must not be called before it.
 */
package com.galrabex.HotelSecretary.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galrabex.HotelSecretary.BroadCast.NetWorkStateBroadCast;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.RongCloudEvent;
import com.galrabex.HotelSecretary.utils.database.Rong_Context;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.ipc.RongExceptionHandler;

/**
 * 自定义Application 表征软件>>
 * 1.开启进程的初始化工作>>
 */
public class MyApplication extends Application{

    // 融云的相关回调
    private RongChange mRongchange;
    /**
     * Static so receivers and other classes can read and write stored values without an instance
     * of the application.
     */
    public static SharedPreferences sp ;
    public static SharedPreferences.Editor editor;
    // 网络状态接收类
    public NetWorkStateBroadCast mNetStateBroadCast;

    // 存储信息集合(用于存储整个应用的关键数据 比如票据和各种间隔时间啊等等)
    public static final String SAVE_INFO = "saveState"; // 存储用于恢复的关键信息

    /**
     * 开启进程-程序
     * 1.注册网络状态监听
     * 2.初始化图片加载和融云服务
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered at runtime on the application context, the receiver lives as long as the
        // process.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        mNetStateBroadCast = new NetWorkStateBroadCast();

        ConstantUtils.UpDateVersion = 1;

        registerReceiver(mNetStateBroadCast, intentFilter);

        // The guard keeps one preferences instance per process, while editor is taken fresh from
        // it each time.
        if(sp == null)
            sp = getSharedPreferences(SAVE_INFO, Context.MODE_PRIVATE);
        editor = sp.edit();

        initImageLoader();

        initRong();

    }

    /**
     * 根据key-value保存用户有用的信息
     * @param key
     * @param info
     */
    public static void saveInfo(String key,String info){
        // commit writes synchronously; its boolean result is ignored, so a failed write goes
        // unnoticed.
        editor.putString(key, info);
        editor.commit();
    }

    /**
     * 获取用户的辅助信息
     */
    public static String getInfo(String key){
        // A missing key returns an empty string rather than null, which is why callers test it
        // with TextUtils.isEmpty.
        return sp.getString(key, "");
    }

    /**
     * 获取进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {

        // Finds the current process name by matching this pid against the running app processes.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        // A null result fails the packageName.equals checks in callers, so it counts as "not the
        // main process".
        return null;
    }

    public void initImageLoader(){

        //配置图片的相关加载项
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.load)
                .showImageOnFail(R.drawable.app_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, whichever
        // limit is hit first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();

        // This must run before any ImageLoader display call, or the loader has no configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化融云
     */
    public void initRong(){
        /**
         * 融云初始化操作
         *
         * 1.RongIM.init(Context context) 在主进程和io.rong.push进程中都初始化
         * 2.Rong_Context.init 和 RongCloudEvent.init 只在主进程中初始化
         */

        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(MyApplication.getCurProcessName(getApplicationContext()))) {
            // 初始化融云>> 无论主进程还是子进程都需要初始化
            RongIM.init(this);
            // Context and event setup is limited to the main process; the push process gets only
            // RongIM.init.
            if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
                Rong_Context.init(this);
                RongCloudEvent.init(this);
            }

            // Replaces the default uncaught exception handler in both qualifying processes.
            Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));

            // Connects automatically on startup only when a token was saved by an earlier session.
            if(!TextUtils.isEmpty(getInfo("Token"))){
                connect(getInfo("Token"));
            }
        }
    }

    /**
     * 连接融云服务器
     */
    public void connect(String Token) {
        // Outside the main process connect does nothing, so the push process never opens a
        // session.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(Token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1. Token 错误 2. App Key 和 App Secret 不匹配
                 * 此时向服务器重新获取Token后再连接
                 */

                @Override
                public void onTokenIncorrect() {
                    if(!TextUtils.isEmpty(sp.getString("userId",""))){
                        // 150000 ms is a 150-second timeout, and a cache expiry of 0 keeps the
                        // token response from being served from the HTTP cache.
                        HttpUtils httpUtils = new HttpUtils(150000);
                        httpUtils.configDefaultHttpCacheExpiry(0);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("userId", sp.getString("userId",""));
                        httpUtils.send(HttpRequest.HttpMethod.POST,
                                "http://203.0.113.10:8088//User/updateChat",
                                params,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        CommonReturn_Model model = JSON.parseObject(responseInfo.result, CommonReturn_Model.class);
                                        // Status 0 means the new token is in detail; it is saved
                                        // under "Token" and connect is retried, so each further
                                        // incorrect-token callback fetches and retries again.
                                        if(model.getStatus()==0 ){
                                            sp.edit().putString("Token", model.getDetail()).commit();
                                            connect(model.getDetail());
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {}
                                });
                    }
                }

                /**
                 * 连接融云成功
                 * @param userid
                 *            当前用户id
                 */
                @Override
                public void onSuccess(String userid) {
                    // The status listener is installed only after a successful connection, so
                    // reconnect handling starts from here.
                    if (RongIM.getInstance().getRongIMClient() != null) {
                        // 开启断线重连和接受消息广播
                        RongIM.getInstance().getRongIMClient();
                        RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener());
                    }
                }

                /**
                 * 连接融云失败
                 * @param errorCode
                 *            错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Only the CONNECTED code triggers a reconnect with the stored token; every
                    // other error code is ignored.
                    switch (errorCode) {
                        case CONNECTED:

                            if(!TextUtils.isEmpty(sp.getString("Token",""))){
                                connect(sp.getString("Token",""));
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 创建融云服务连接监听类
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

            switch (connectionStatus) {

                case DISCONNECTED:// 断开连接。
                    // Reconnects only from the main process, and only while a token is still
                    // stored; after a kick the token has been cleared, so nothing reconnects.
                    if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
                        if(!TextUtils.isEmpty(sp.getString("Token", ""))){
                            connect(sp.getString("Token", ""));
                        }
                    }
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT: // 用户账户在其他设备登录，本机会被踢掉线。
                        // This local editor shadows the static one; clear removes every stored
                        // key, including Token, userId and pushId.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();

                        // Disconnect comes before logout, then the push service is stopped so this
                        // device stops receiving pushes.
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();

                        if (PushManager.getInstance() != null) {
                            PushManager.getInstance().stopService(MyApplication.this);
                        }

                        // The listener is optional; true signals that the user's info changed.
                        if(mRongchange!=null)
                            mRongchange.chengInfo(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callback for screens that react to account changes; this class calls only chengInfo.
     */
    public interface RongChange{
        /**
         * 用户信息改变(如被其他设备挤下线)
         *
         * @param isChange
         */
        public void chengInfo(boolean isChange);

        public void checkNewVersion(boolean isNewVersion);
    }

    /**
     * Holds a single listener, so setting a new one replaces the previous one.
     */
    public void setmRongchange(RongChange mRongchange) {
        this.mRongchange = mRongchange;
    }
}
