/*
 * Photowall PhotoView with pinch zoom and panning switched on as soon as it is constructed.
 */
package com.galrabex.HotelSecretary.widget.photoview;

import android.content.Context;

/**
 * 翻看大图时的图片, 可以双指缩放和拖动
 */
public class PhotoView extends com.galrabex.HotelSecretary.widget.photowall.PhotoView {

    public PhotoView(Context context) {
        super(context);
        enable();
    }
}
