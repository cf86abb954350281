/*
 * Wraps xUtils HttpUtils for GET and POST requests that return text. Both share one callback
 * adapter: the body of a successful reply goes to CallBackHttp.handleData, while a failure shows
 * an error message and never reaches the caller's callback.
 */
package com.galrabex.HotelSecretary.utils;

import android.content.Context;

import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求: 回复的内容在主线程交给 CallBackHttp; 请求失败时提示用户, 不回调
 */
public class NetUtils {

    public interface CallBackHttp {
        void handleData(String data);
    }

    /**
     * GET请求
     *
     * @param noCache true: 不使用缓存的回复, 总是向服务器请求
     */
    public void getData(Context context, String url, CallBackHttp callBack, boolean noCache) {
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 makes cached GET replies stale at once, so the request goes to the
        // server; otherwise the library's default expiry applies.
        if (noCache) {
            httpUtils.configDefaultHttpCacheExpiry(0);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack(context, callBack));
    }

    /**
     * POST请求(参数中有文件时以multipart上传)
     */
    public void postdata(Context context, String url, RequestParams params, CallBackHttp callBack) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack(context, callBack));
    }

    private RequestCallBack<String> callBack(final Context context, final CallBackHttp callBack) {
        return new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The result is passed on unchecked and may be null or empty; callers such as
                // CaptureActivity test it before parsing.
                callBack.handleData(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Failures end here: handleData is not called, so any code there that would close
                // a loading state or retry does not run.
                SVProgressHUD.showErrorWithStatus(context, "网络连接失败");
            }
        };
    }
}
