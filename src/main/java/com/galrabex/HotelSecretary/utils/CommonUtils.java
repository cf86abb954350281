/*
 * Static helpers with no shared state: a network check, an external-storage check, date formatting
 * and parsing, and a non-empty string test. Each date call builds its own SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package com.galrabex.HotelSecretary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用的工具方法
 */
public class CommonUtils {

    /**
     * 当前是否有可用的网络
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no connection; both conditions must hold to return true.
        return info != null && info.isConnected();
    }

    /**
     * SD卡是否可用
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 当前时间(用于"最后更新"的显示)
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 字符串不为空时返回true
     */
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 时间格式化为 yyyy-MM-dd HH:mm
     */
    public static String getDetailsTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 订单时间 "yyyy-MM-dd HH:mm:ss" 显示为 "MM月dd日 HH:mm", 无法解析时原样显示
     */
    public static String StringChangeTime(String time) {
        // Null and "" both give "", so this method never returns null.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
        } catch (ParseException e) {
            // Text that does not start with the yyyy-MM-dd HH:mm:ss pattern comes back unchanged
            // instead of failing.
            return time;
        }
    }
}
