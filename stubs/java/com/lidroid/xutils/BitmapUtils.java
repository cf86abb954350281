// Stand-in for xUtils 2 (com.lidroid.xutils): hands image loading to Universal Image Loader and tells
// the BitmapLoadCallBack how it ended.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Builds Universal Image Loader options from the configured placeholders and bitmap config, and
 * lets a ViewAware put only the placeholders on the view while the loaded bitmap goes to the
 * BitmapLoadCallBack, a null bitmap counting as a failure. The two-argument display passes a
 * callback that shows the result itself, as an ImageView's drawable or else as the view's
 * background. The first constructor initialises the shared loader with default settings.
 */
public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private ImageSize maxSize;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        }
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        maxSize = new ImageSize(maxWidth, maxHeight);
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new BitmapLoadCallBack<T>() {
            @Override
            public void onLoadCompleted(T view, String url, Bitmap bitmap) {
                show(view, new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onLoadFailed(T view, String url, Drawable drawable) {
                show(view, drawable);
            }
        });
    }

    public <T extends View> void display(final T container, String uri, final BitmapLoadCallBack<T> callBack) {
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadFailedImage)
                .showImageOnFail(loadFailedImage)
                .bitmapConfig(bitmapConfig)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // the placeholders go straight onto the view; the loaded bitmap goes to the callback
        ViewAware aware = new ViewAware(container) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
                show(view, drawable);
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
            }
        };
        ImageLoader.getInstance().displayImage(uri, aware, options, maxSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    callBack.onLoadFailed(container, url, options.getImageForEmptyUri(context.getResources()));
                } else {
                    callBack.onLoadCompleted(container, url, bitmap);
                }
            }

            @Override
            public void onLoadingFailed(String url, View view, FailReason failReason) {
                callBack.onLoadFailed(container, url, options.getImageOnFail(context.getResources()));
            }
        }, null);
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
