/*
 * Shows a user's photos as a pull-to-refresh grid filled from paged JSON from the selectPhotos
 * endpoint. The owner can also add photos from the gallery or camera and delete them with a long
 * press. onCreate builds the page-one URL and starts the first load, initAfter wires the refresh,
 * tap and long-press listeners, and getData parses each response into mPhotoData and the grid
 * adapter. Adding a photo runs onClick, then startActivityForResult, then onActivityResult, then
 * startPostPhoto, and a successful upload reloads page one. The page counter is shared: pull-down
 * resets it to 1 and pull-up advances it through getPhotosUrl.
 */
package com.galrabex.HotelSecretary.Activity.PhotoWall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.galrabex.HotelSecretary.Activity.PhotoWall.BigPhotoShow.ImagePagerActivity;
import com.galrabex.HotelSecretary.Adapter.PhotoWall_Gv_Adapter;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.PhotoWall_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.ImageFactory;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.galrabex.HotelSecretary.widget.photowall.Info;
import com.galrabex.HotelSecretary.widget.photowall.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 照片墙数据展示
 */
public class PhotoWall_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on to tell a gallery pick, a camera shot and a
     * crop result apart.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Fixed name of the file the camera writes into the public Pictures/DCIM folder, so each shot
     * replaces the last one.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpeg";
    private ImageView mIv_camera;

    /**
     * Action sheet labels, whose order matters because onOperItemClick treats position 0 as
     * gallery and position 1 as camera.
     */
    private String[] items = new String[]{"选择相册", "打开相机"};

    private Bundle mBundle;
    public PullToRefreshGridView mGv_ShowPic;
    private NetUtils mHttp;
    /**
     * Rows gathered across all loaded pages; tap and long-press positions index into this list.
     */
    private List<PhotoWall_Model.ListDataEntity> mPhotoData;
    private PhotoWall_Gv_Adapter mAdapter;
    /**
     * Last page number requested; reset to 1 by pull-down and pre-incremented by getPhotosUrl on
     * pull-up.
     */
    private int page;
    private Uri imageUri;
    /**
     * Path the camera was told to write to; it stays null when no SD card was found, and
     * onActivityResult uses that to pick its branch.
     */
    private String tempFilePath;
    /**
     * Taken from the "showAddPhoto" extra; it decides whether long-press deletion is wired up and
     * is passed to the adapter.
     */
    private boolean isMine;
    private boolean isFrist;
    private Vibrator mVibrator;
    /**
     * Page-one URL built once in onCreate and reused for every full reload (pull-down, after
     * delete, after upload).
     */
    private String mIndexUrl;
    private View mParent;
    /**
     * Enlarged-photo view inside mParent; tapping it or pressing back animates it toward mInfo and
     * then hides mParent.
     */
    private PhotoView mPhotoView;
    private Info mInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photowall);
        initActionBar("照片墙");
        initView();

        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp/" + System.currentTimeMillis() + ".jpg"));
        page = 1;
        mBundle = getIntent().getExtras();
        // The same extra also overrides the VISIBLE state initView gave the camera button, so only
        // the owner sees it.
        isMine = mBundle.getBoolean("showAddPhoto");
        mPhotoData = new ArrayList<>();
        if (mBundle.getBoolean("showAddPhoto")) {
            mIv_camera.setVisibility(View.VISIBLE);
        } else {
            mIv_camera.setVisibility(View.GONE);
        }
        //拿到网络数据
        if (TextUtils.isEmpty(mBundle.getString("id"))) {
            mIndexUrl = "http://203.0.113.10:8088//User/selectPhotos?userId=_userId&page=_page".replace("_userId", MyApplication.getInfo("userId")).replace("_page", 1 + "");
        } else {
            mIndexUrl = "http://203.0.113.10:8088//User/selectPhotos?userId=_userId&page=_page".replace("_userId", mBundle.getString("id")).replace("_page", 1 + "");
        }

        // A changePhone value of 2 skips this first load once and clears the flag to 0; any other
        // value loads page one straight away.
        if (ConstantUtils.changePhone == 2) {
            ConstantUtils.changePhone = 0;
        } else {
            autoRefresh(mIndexUrl);
        }
        isFrist = true;
        initAfter();
    }

    private void initAfter() {
        // BOTH turns on pull-down (reload from page one) and pull-up (load the next page).
        mGv_ShowPic.setMode(PullToRefreshBase.Mode.BOTH);
        mGv_ShowPic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                getData(mIndexUrl, true);
                // Page goes back to 1 so that the next pull-up asks for page 2.
                page = 1;
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                String time = CommonUtils.getStringDate();
                refreshView.setLastUpdatedLabel("上次刷新时间：" + time);
                // getPhotosUrl advances page before building the URL, so each pull-up asks for the
                // page after the last one requested.
                String url = getPhotosUrl();
                getData(url, false);
            }
        });


        mGv_ShowPic.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // URLs are collected from every loaded row in order, so the tapped position opens
                // the same photo in ImagePagerActivity.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < mPhotoData.size(); i++) {
                    urls.add(mPhotoData.get(i).getPhoto());
                }

                Intent intent = new Intent(PhotoWall_Activity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });

        //设置长按点击监听
        if (isMine) {
            mGv_ShowPic.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Short vibration (100 ms) to confirm the long press before the delete dialog
                    // appears.
                    mVibrator.vibrate(100);
                    // The row comes from the grid's adapter, and its id is what the delete request
                    // sends as photoId.
                    final PhotoWall_Model.ListDataEntity data = (PhotoWall_Model.ListDataEntity) parent.getAdapter().getItem(position);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(PhotoWall_Activity.this);
                    dialog.setMessage("是否删除图片");
                    dialog.setCancelable(true);
                    dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SVProgressHUD.show(PhotoWall_Activity.this);
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("photoId", "" + data.getId());
                            mHttp.postdata(PhotoWall_Activity.this, "http://203.0.113.10:8088/User/deletePhoto", params, new NetUtils.CallBackHttp() {
                                @Override
                                public void handleData(String data) {
                                    CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                                    // Status 0 means the server deleted the photo; any other
                                    // status shows the server's detail text.
                                    if (model.getStatus() == 0) {
                                        if (SVProgressHUD.isShowing(PhotoWall_Activity.this)) {
                                            SVProgressHUD.showSuccessWithStatus(PhotoWall_Activity.this, "删除成功");
                                        }
                                        //刷新请求页面
                                        mPhotoData.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                        getData(mIndexUrl, true);
                                    } else {
                                        SVProgressHUD.showInfoWithStatus(PhotoWall_Activity.this, model.getDetail());
                                    }
                                }
                            });

                        }
                    });

                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    return true;
                }
            });
        }


        //      设置图片可以使用scaleType方法
        mPhotoView.enable();
        // Tapping the enlarged photo animates it back toward mInfo and hides the overlay only once
        // the animation has run.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoView.animaTo(mInfo, new Runnable() {
                    @Override
                    public void run() {
                        mParent.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo overlay, and only leaves the activity when the overlay
        // is already hidden.
        if (mParent.getVisibility() == View.VISIBLE) {
            mPhotoView.animaTo(mInfo, new Runnable() {

                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 拿到网络数据
     */
    private void getData(String url, final boolean refresh) {
        mHttp.getData(this, url, new NetUtils.CallBackHttp() {

            @Override
            public void handleData(String data) {
                // An empty response still ends the refresh so the pull indicator stops spinning;
                // the list is left as it was.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(PhotoWall_Activity.this, "当前返回为空", Toast.LENGTH_SHORT).show();
                    mGv_ShowPic.onRefreshComplete();
                } else {
                    PhotoWall_Model photo_Model = JSON.parseObject(data, PhotoWall_Model.class);
                    List<PhotoWall_Model.ListDataEntity> photoData = photo_Model.getListData();
                    // Status 0 means rows are present; on any other status the server's detail is
                    // toasted and the current rows are kept.
                    if (photo_Model.getStatus() == 0) {
                        //更新数据
                        if (refresh) {
                            // A refresh clears the rows first so page one replaces everything,
                            // while load-more appends.
                            mPhotoData.clear();
                        }
                        mPhotoData.addAll(photoData);
                        // Load-more with an existing adapter hands it the whole accumulated list;
                        // a refresh or the first load builds a new adapter from this response's
                        // rows and attaches it to the grid.
                        if (!refresh && mAdapter != null) {
                            mAdapter.setmData(mPhotoData);
                        } else {
                            mAdapter = new PhotoWall_Gv_Adapter(photoData, PhotoWall_Activity.this, isMine);
                            mGv_ShowPic.getRefreshableView().setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        // onRefreshComplete is called in every branch so the pull-to-refresh
                        // header or footer is released.
                        mGv_ShowPic.onRefreshComplete();
                    } else {
                        Toast.makeText(PhotoWall_Activity.this, photo_Model.getDetail(), Toast.LENGTH_SHORT).show();
                        mGv_ShowPic.onRefreshComplete();
                    }
                }
            }
        }, true);


    }


    /**
     * 首次获取数据
     */
    private void autoRefresh(String url) {
        getData(url, true);
    }

    private String getPhotosUrl() {
        // Same template as mIndexUrl, but the page is incremented first: with page at 1 the call
        // sets it to 2 and returns a URL ending "page=2".
        String url = "";
        if (TextUtils.isEmpty(mBundle.getString("id"))) {
            url = "http://203.0.113.10:8088//User/selectPhotos?userId=_userId&page=_page".replace("_userId", MyApplication.getInfo("userId")).replace("_page", (++page) + "");
        } else {
            url = "http://203.0.113.10:8088//User/selectPhotos?userId=_userId&page=_page".replace("_userId", mBundle.getString("id")).replace("_page", (++page) + "");
        }
        return url;
    }

    private void initView() {
        mIv_camera = (ImageView) findViewById(R.id.actionBar_photo);
        mGv_ShowPic = (PullToRefreshGridView) findViewById(R.id.photoWall_showPic);
        mParent = findViewById(R.id.PhotoWall_ShowPhotoParent);
        mPhotoView = (PhotoView) findViewById(R.id.PhotoWall_ShowPhoto);
        // The button is made visible here; onCreate hides it again afterwards when the wall is not
        // the user's own.
        mIv_camera.setVisibility(View.VISIBLE);
        mIv_camera.setOnClickListener(this);
        mHttp = new NetUtils();
        // Vibrator used for the long-press feedback in initAfter.
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBar_photo:
                // The action sheet offers gallery or camera; each choice starts an activity for
                // result and then dismisses the sheet.
                final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
                dialog.show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                // GET_CONTENT with an image type lets any picker answer, and it
                                // returns the chosen image's Uri through data.getData().
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                dialog.dismiss();
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可用，存储照片文件
                                if (CommonUtils.hasSdcard()) {
                                    File dir = new File(
                                            Environment
                                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                            Environment.DIRECTORY_DCIM);
                                    // The folder has to exist before the camera app can write the
                                    // output file into it.
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    File cameraFile = new File(dir,
                                            IMAGE_FILE_NAME);
                                    // The path is kept because, when EXTRA_OUTPUT is given, the
                                    // result intent does not say where the photo went.
                                    tempFilePath = cameraFile.getPath();
                                    intentFromCapture.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(cameraFile));
                                }

                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * 启动网络post请求，将网络路径依附的到自定义网络请求图片墙中
     */

    private void startPostPhoto(String LocalPath) {
        // Sends a multipart post holding the image file, the logged-in user's id and uploadType
        // "3", with a progress HUD shown meanwhile.
        SVProgressHUD.showWithStatus(PhotoWall_Activity.this, "正在上传文件......");
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(LocalPath));
        params.addBodyParameter("userId", MyApplication.getInfo("userId"));
        params.addBodyParameter("uploadType", "3");
        mHttp.postdata(PhotoWall_Activity.this, "http://203.0.113.10:8088/file/uploadFile", params, new NetUtils.CallBackHttp() {

            @Override
            public void handleData(String data) {
                // An empty response counts as a failed upload.
                if (TextUtils.isEmpty(data)) {
                    SVProgressHUD.showInfoWithStatus(PhotoWall_Activity.this, "上传失败!!!");
                } else {
                    //修改图片上传成功后的返回信息
                    CommonReturn_Model model = JSON.parseObject(data, CommonReturn_Model.class);
                    if (model.getStatus() == 0) {
                        SVProgressHUD.showSuccessWithStatus(
                                PhotoWall_Activity.this, "上传成功...");
                        //刷新界面
                        getData(mIndexUrl, true);
                        if (SVProgressHUD.isShowing(PhotoWall_Activity.this)) {
                            SVProgressHUD.dismiss(PhotoWall_Activity.this);
                        }
                    } else {
                        // A non-zero status shows the server's detail message in the HUD.
                        SVProgressHUD.showInfoWithStatus(PhotoWall_Activity.this, model.getDetail());
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The changePhone flag is cleared on every result, before the result code is checked.
        ConstantUtils.changePhone = 0;
        // Only RESULT_OK results are handled; a cancelled pick or shot is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // Gallery images are resolved to an absolute path, passed through
                    // ImageFactory.ratio with 800 and 600, and re-encoded at JPEG quality 100 into
                    // this single file, which each pick overwrites.
                    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XiangCe.jpg";
                    Uri albumUri = data.getData();
                    //进行的是相册的图片选取
                    Bitmap Xbitmap = ImageFactory.ratio(ImageFactory.getImageAbsolutePath(PhotoWall_Activity.this, albumUri), 800, 600);
                    try (FileOutputStream os = new FileOutputStream(filepath)) {
                        // The upload starts only when compress reports success; an IOException
                        // from opening or writing the file is printed and nothing is uploaded.
                        if (Xbitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                            startPostPhoto(filepath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // 给了输出文件时照片在文件中(有的相机仍返回data)
                    if (tempFilePath == null) {
                        if (data != null && data.hasExtra("data")) {
                            Bitmap parcelableExtra = data.getParcelableExtra("data");
                        }
                    } else {
                        // The camera file's Uri is turned back into an absolute path, then scaled
                        // and re-encoded over the same file before upload.
                        File tempFile = new File(tempFilePath);
                        Uri Tempuri = Uri.fromFile(tempFile);
                        String Temppath = ImageFactory.getImageAbsolutePath(PhotoWall_Activity.this, Tempuri);
                        Log.e("akui", "当前相机返回的路径为：" + Temppath);
                        Bitmap Cbitmap = ImageFactory.ratio(Temppath, 800, 600);
                        try (FileOutputStream os = new FileOutputStream(Temppath)) {
                            if (Cbitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                                startPostPhoto(Temppath);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // A crop result carries its bitmap in the extras, which getImageToView saves
                    // and uploads.
                    if (data != null) {
                        getImageToView(data);
                        ConstantUtils.changePhone = 0;
                    }
                    break;
            }
        }
    }


    /**
     * 保存裁剪的头像并上传
     *
     * @param data
     */

    private void getImageToView(Intent data) {
        // 裁剪了数据

        Bundle extras = data.getExtras();
        if (extras != null) {
            // The file name comes from the current time in the China locale, for example
            // "20240101_031500.jpg" (hh is the 12-hour field).
            String name = DateFormat.format(
                    "yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                    + ".jpg";
            Bitmap photo = extras.getParcelable("data");

            // 新建一个文件夹
            File file = new File("/sdcard/Image/");
            file.mkdirs();// 创建文件夹

            Log.i("yang", "当前文件的名字为：" + file.getAbsolutePath());
            try {
                String fileName = file.getAbsolutePath() + "/" + name;
                FileOutputStream b = new FileOutputStream(fileName);
                // The bitmap is written as JPEG at quality 100, and the stream is flushed and
                // closed before the file is handed to startPostPhoto.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
                b.flush();
                b.close();
                startPostPhoto(fileName);
                Log.i("yang", "当前文件的名字为：" + fileName);
            } catch (Exception e) {
                // Any failure while writing, including a null bitmap in the extras, is printed and
                // nothing is uploaded.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only hands the change to the superclass.
        super.onConfigurationChanged(newConfig);
    }

}
