/*
 * Screen rectangle of a shown image, created and read only by code in this package.
 */
package com.galrabex.HotelSecretary.widget.photowall;

import android.graphics.RectF;

/**
 * 图片在屏幕上的位置, 用于大图和小图之间的过渡动画
 */
public class Info {

    final RectF mRect;

    Info(RectF rect) {
        mRect = rect;
    }
}
