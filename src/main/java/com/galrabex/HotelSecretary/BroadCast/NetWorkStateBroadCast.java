/*
 * Shows a short toast whenever a connectivity broadcast arrives while neither mobile nor Wi-Fi
 * reports connected.
 */
package com.galrabex.HotelSecretary.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkStateBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo MobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo WifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 设备可能不支持某种网络类型,此时对应的NetworkInfo为null
        if ((MobileInfo == null || !MobileInfo.isConnected()) && (WifiInfo == null || !WifiInfo.isConnected())) {

            // The toast appears on every such broadcast, so repeated changes while offline each
            // show it again.
            Toast.makeText(context, "没有网络连接,请检查你的网络", Toast.LENGTH_SHORT).show();

        }
    }
}
