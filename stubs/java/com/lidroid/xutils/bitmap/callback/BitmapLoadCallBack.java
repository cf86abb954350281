// Stand-in for xUtils 2 (com.lidroid.xutils): told by BitmapUtils.display how a load ended; it puts the
// image on the view itself.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    /** drawable is the configured load-failed image, or null. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
