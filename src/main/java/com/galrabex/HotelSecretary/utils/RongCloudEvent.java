/*
 * Registers a single user-info provider with RongIM that answers lookups from the local store in
 * Rong_Context. Rong_Context.init must have run before the first lookup, since its getInstance
 * returns null until then.
 */
package com.galrabex.HotelSecretary.utils;

import android.content.Context;

import com.galrabex.HotelSecretary.utils.database.Rong_Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云的事件: 聊天界面的用户信息来自本地保存的 Rong_Context
 */
public class RongCloudEvent implements RongIM.UserInfoProvider {

    /**
     * Set once; later init calls do nothing, so the provider is registered a single time.
     */
    private static RongCloudEvent mRongCloudInstance;

    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            mRongCloudInstance = new RongCloudEvent();
            // The true flag asks RongIM to cache the info this provider returns.
            RongIM.setUserInfoProvider(mRongCloudInstance, true);
        }
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return Rong_Context.getInstance().getUserInfoById(userId);
    }
}
