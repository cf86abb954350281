/*
 * Handles broadcasts from the push SDK, choosing a branch by the "action" integer in the extras.
 * For pass-through messages (10001) it sends a feedback receipt, flags a new order, appends the
 * payload to payloadData and parses it as a PushModel to set the isSecretary flag. It then posts a
 * notification that opens the order screen. For client-id messages (10002) it stores the id as
 * "pushId" through MyApplication's preferences.
 */
package com.galrabex.HotelSecretary.BroadCast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.galrabex.HotelSecretary.Activity.MyOrder_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.PushModel;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.SharedPreferencesUtils;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Static and shared for the process lifetime, it grows by one line per payload and is never
     * cleared here.
     */
    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:

                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // smartPush第三方回执调用接口，actionid范围为90000-90999，可根据业务场景执行
                Log.d("GetuiSdkDemo", "当前的TaskID为："+taskid+"和MessageID为："+messageid);
                // The feedback uses action id 90001, inside the 90000–90999 range noted above; its
                // result is only printed.
                boolean result = PushManager.getInstance()
                        .sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {

                    // Decoding uses the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);

                    // The new-order flag is saved before the payload is parsed, so it is set even
                    // if parsing fails.
                    SharedPreferencesUtils.saveInfo(context,"newOrder","1");
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    payloadData.append(data);
                    payloadData.append("\n");

                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Deriving the id from the task id means pushes with the same task id replace
                    // each other's notification, while different task ids stack.
                    final int Notification_ID_BASE = taskid.hashCode();

                    PushModel _model =JSON.parseObject(data,PushModel.class);

                    ConstantUtils.isChangeWord = 3;//代表秘书或酒店超重更改了我的订单界面的重要数据
                    // Type 3 stores "0" and type 2 stores "1"; any other type leaves the previous
                    // isSecretary value unchanged.
                    if(_model.getType()==3) {
                        MyApplication.saveInfo("isSecretary", String.valueOf(0));
                    }
                    else if (_model.getType()==2){
                        MyApplication.saveInfo("isSecretary",String.valueOf(1));
                    }
                    Intent intentNew = new Intent();

                        intentNew.setClass(context,MyOrder_Activity.class);

                    // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
                    // PendingIntent to the order screen.
                    PendingIntent pd = PendingIntent.getActivity(context, 0, intentNew,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    //自定义震动和声音以及提示消息内容
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    mBuilder.setContentTitle(_model.getTitle())	//当拉开状态栏的时候的标题部分
                            .setContentText(_model.getContent()) //当拉开状态栏的时候的内容部分,如果这里设置信息大于一行,后边的将被显示为省略号
                            .setContentIntent(pd)
                            .setTicker("您有一条新消息") // 显示在状态栏
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT) //设置该通知优先级
                            .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                            .setSmallIcon(R.drawable.app_icon);    //状态栏的小图标
                    Notification notification = mBuilder.build();
                    // FLAG_AUTO_CANCEL removes the notification once it is tapped.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;  //点击后自动清除通知
                    nm.notify(Notification_ID_BASE, notification);
                }
                break;

            case 10002:

                // 获取ClientID(CID)

                String cid = bundle.getString("clientid");
                Log.d("GetuiSdkDemo", "Got ClientID:" + cid);
                // The cast requires the application context to be a MyApplication; saveInfo is
                // static, so it writes to the shared preferences set up in its onCreate.
                MyApplication ma = (MyApplication) context.getApplicationContext();
                Log.i("GetuiSdkDemo", "当前执行次数：");
                ma.saveInfo("pushId",cid);
                break;

            default:
                break;
        }

    }
}
