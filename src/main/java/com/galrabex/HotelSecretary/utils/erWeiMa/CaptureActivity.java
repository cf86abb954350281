/*
 * Scans a QR code with the camera and posts its text to the server along with order data from the
 * launch extras. Frames are requested one at a time: onPreviewFrame hands the bytes to a
 * background decode thread, which reports success or failure to a main-thread handler. A failure
 * requests the next frame; a success posts the text. A rejected post resumes scanning, while an
 * accepted one flags the order state as changed and closes the screen. The camera opens only once
 * the surface exists and is released on pause.
 */
package com.galrabex.HotelSecretary.utils.erWeiMa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

/**
 * 秘书扫描Boss订单的二维码: 相机预览的每一帧交给zxing解码, 读到二维码后提交给服务器, 开始服务
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Launch extras: orderId and optionally url are read from it when a code is posted.
     */
    private Bundle mBundle;
    private SurfaceHolder mHolder;
    /**
     * True while the preview surface exists; it decides whether onResume opens the camera at once
     * or waits for surfaceCreated.
     */
    private boolean hasSurface;
    private Camera mCamera;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    // 解码结果回到主线程
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The what codes come from decode; on success, scanning stays paused until the post's
            // reply arrives.
            if (msg.what == R.id.decode_succeeded) {
                postScanCode((String) msg.obj);
            } else if (msg.what == R.id.decode_failed) {
                // Asks for another frame, which keeps the scan loop running after a frame with no
                // code.
                requestFrame();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        mBundle = getIntent().getExtras();
        mHolder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
        findViewById(R.id.capture_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Decoding runs on its own thread, so zxing work stays off the UI thread; the thread lives
        // until onDestroy.
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        } else {
            // With no surface yet, the camera waits for surfaceCreated.
            mHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera on every pause; onResume opens it again.
        closeCamera();
        // With a surface, the callback stays registered so surfaceDestroyed can still clear the
        // flag.
        if (!hasSurface) {
            mHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Quits the decode looper, then clears any result messages already queued on the main
        // handler.
        mDecodeThread.quit();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened twice if the callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the camera is released in onPause.
        hasSurface = false;
    }

    private void openCamera() {
        // Already open: returning keeps a single camera instance.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none, which is sent to the error path.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back camera");
            }
            mCamera.setPreviewDisplay(mHolder);
            // Rotates only the on-screen preview by 90 degrees; frames given to onPreviewFrame
            // keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            // Starts the one-frame-at-a-time loop.
            requestFrame();
        } catch (IOException | RuntimeException e) {
            // Any failure while opening releases what was acquired and shows a dialog that cannot
            // be dismissed; its button ends the activity.
            closeCamera();
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.msg_camera_framework_bug))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping, so the released camera delivers no
            // more frames.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    // 请求下一帧预览
    private void requestFrame() {
        if (mCamera != null) {
            // A one-shot callback delivers one frame and then unregisters, so a new frame comes
            // only after the last decode reported back.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame, so decode knows the buffer's width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Width and height go in arg1 and arg2, and the frame bytes in obj.
        mDecodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    }

    // 在解码线程中: 预览帧(NV21)的亮度部分交给zxing读二维码
    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            // The source reads width times height bytes from offset 0 as grayscale, crops to the
            // whole frame and does not mirror it.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // 这一帧里没有二维码
        }
        // Null or empty text counts as a miss, and another frame is requested.
        if (TextUtils.isEmpty(text)) {
            mHandler.sendEmptyMessage(R.id.decode_failed);
        } else {
            mHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
        }
    }

    // 把扫到的内容提交给服务器, 订单开始服务
    private void postScanCode(String content) {
        // Shows a loading indicator; no frame is requested while the post is pending, so scanning
        // pauses.
        SVProgressHUD.show(this);
        RequestParams params = new RequestParams();
        // A missing orderId is sent as null, while a missing url falls back to "".
        params.addBodyParameter("orderId", mBundle.getString("orderId"));
        params.addBodyParameter("url", mBundle.getString("url", ""));
        params.addBodyParameter("type", "0");
        params.addBodyParameter("content", content);
        new NetUtils().postdata(this, "http://203.0.113.10:8088//sc/updateScanCode", params, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                // An empty reply is ignored, and no new frame is requested.
                if (!TextUtils.isEmpty(data)) {
                    CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                    // Status 0 is treated as accepted: changeOrderState is set to 1 for other
                    // screens, and the server's message is shown through the application context
                    // because the activity finishes right after.
                    if (model.getStatus() == 0) {
                        ConstantUtils.changeOrderState = 1;
                        Toast.makeText(getApplicationContext(), model.getDetail(), ConstantUtils.TOAST_TIME).show();
                        finish();
                    } else {
                        // Any other status shows the server's message and restarts scanning with a
                        // new frame.
                        SVProgressHUD.showInfoWithStatus(CaptureActivity.this, model.getDetail());
                        requestFrame();
                    }
                }
            }
        });
    }
}
