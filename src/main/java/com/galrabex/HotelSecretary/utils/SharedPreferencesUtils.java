/*
 * Writes strings to the preference file named MyApplication.SAVE_INFO with a synchronous commit,
 * and reads them back through MyApplication.sp; a missing key reads as "", returned as Object.
 */
package com.galrabex.HotelSecretary.utils;

import android.content.Context;

import com.galrabex.HotelSecretary.Application.MyApplication;

/**
 * 保存和读取应用的信息(与 MyApplication.sp 是同一个存储)
 */
public class SharedPreferencesUtils {

    public static void saveInfo(Context context, String key, String value) {
        context.getSharedPreferences(MyApplication.SAVE_INFO, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public static Object getData(String key) {
        return MyApplication.sp.getString(key, "");
    }
}
