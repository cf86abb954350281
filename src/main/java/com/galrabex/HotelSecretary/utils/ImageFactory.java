/*
 * Turns a picture Uri into a file path and loads a picture file scaled to fit a box. Content Uris
 * are resolved through the media store's DATA column. Loading reads the bounds first, decodes with
 * a power-of-two sample size to save memory, then finishes with one exact scale that keeps the
 * aspect ratio.
 */
package com.galrabex.HotelSecretary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片的路径和缩放
 */
public class ImageFactory {

    /**
     * 图片Uri(file:// 或 content://)对应的文件路径
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Content Uris need a media-store query; a null cursor or an empty result gives null, and
        // the cursor is closed on every path.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                return null;
            } finally {
                cursor.close();
            }
        }
        // Any other scheme, such as file, returns the Uri's path as it is.
        return uri.getPath();
    }

    /**
     * 按比例缩小图片, 使其宽高不超过 pixelW x pixelH
     */
    public static Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // 先以2的倍数缩小解码, 减少内存
        int sampleSize = 1;
        // Doubles the sample size while the next halving still meets both limits, e.g. 4000x3000
        // into 800x600: 2 gives 2000x1500, 4 gives 1000x750, 8 would give 500x375, which is under
        // the limit, so 4 is used.
        while (w / (sampleSize * 2) >= pixelW && h / (sampleSize * 2) >= pixelH) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio keeps the aspect ratio: continuing the example, 1000x750 gives
        // min(0.8, 0.8) = 0.8, so the result is 800x600. A scale of 1 or more returns the decoded
        // bitmap as it is, so small images are never enlarged.
        float scale = Math.min(pixelW / bitmap.getWidth(), pixelH / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // createScaledBitmap may return the same object, so the source is recycled only when a new
        // bitmap was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
