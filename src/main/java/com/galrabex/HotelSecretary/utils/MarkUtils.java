package com.galrabex.HotelSecretary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场相关
 */
public class MarkUtils {

    /**
     * 已安装的应用市场的包名
     */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        // An empty id still matches every activity registered for the market scheme, which is all
        // the query needs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            pkgs.add(info.activityInfo.packageName);
        }
        return pkgs;
    }

    /**
     * 打开应用市场中的应用详情
     *
     * @param appPkg    应用的包名
     * @param marketPkg 应用市场的包名, 为空时由系统选择
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // An empty or null marketPkg leaves the intent open, so the system resolves it or shows a
        // chooser.
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // NEW_TASK lets this start from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
