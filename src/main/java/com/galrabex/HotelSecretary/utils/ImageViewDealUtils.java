/*
 * Callback for the xUtils bitmap loader: puts the loaded bitmap into the target ImageView, or on
 * failure the drawable the loader supplies. It holds no fields, so one instance can serve many
 * views.
 */
package com.galrabex.HotelSecretary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * BitmapUtils 加载图片的回调: 显示加载到的图片, 失败时显示加载失败的图片
 */
public class ImageViewDealUtils extends BitmapLoadCallBack<ImageView> {

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap) {
        container.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        container.setImageDrawable(drawable);
    }
}
