// Stand-in for ShareSDK (cn.sharesdk): sharing goes to Android's share sheet, so there is no SDK to start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static boolean isDebug() {
        return false;
    }

    public static void stopSDK() {
    }
}
