/*
 * Base screen for getting a picture: subclasses receive the result through takeSuccess, takeFail
 * or takeCancel, and can call compressPic to shrink the picture file in place before upload.
 */
package com.galrabex.HotelSecretary.utils.takePhoto;

import android.graphics.Bitmap;
import android.net.Uri;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.utils.ImageFactory;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 取得图片的界面的基类: 返回的图片交给 takeSuccess / takeFail / takeCancel, 上传前用 compressPic 压缩
 */
public class TakePhotoActivity extends BaseActivity {

    /**
     * Empty hook; subclasses override it to receive the picture's Uri.
     */
    public void takeSuccess(Uri uri) {
    }

    public void takeFail(String msg) {
        // By default a failure shows an error box that closes itself after a moment.
        SVProgressHUD.showErrorWithStatus(this, msg);
    }

    public void takeCancel() {
    }

    /**
     * 把路径上的图片缩小到 800x600 以内, 重新压缩成JPEG写回原文件
     */
    public void compressPic(String path) {
        // The picture is decoded before the output stream is opened, because opening that stream
        // truncates the same file; a null bitmap leaves the file untouched.
        Bitmap bitmap = ImageFactory.ratio(path, 800, 600);
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }
}
