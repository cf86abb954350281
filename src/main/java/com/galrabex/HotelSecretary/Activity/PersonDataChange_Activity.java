/*
 * Shows and edits the logged-in user's profile. On create, on pull-to-refresh and on resume after
 * an avatar upload, getPersonInfo fetches the profile; showData parses it with fastjson, fills the
 * views and caches email, name, secretary state and chat token in the application store. Row
 * clicks open editor screens or the phone-verification screen, and sex is changed in place by a
 * server post. The avatar can be enlarged by animating between the small and big PhotoView, or
 * replaced from the gallery or camera. The new image is scaled, saved as JPEG and uploaded by
 * startPost, which sets ConstantUtils.ChangePhotoId so that onResume fetches again.
 */
package com.galrabex.HotelSecretary.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.Activity.ApplySecretary.ApplySecretary_Content_Activity;
import com.galrabex.HotelSecretary.Activity.PhotoWall.PhotoWall_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyAge_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyEmail_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyMoney_Activity;
import com.galrabex.HotelSecretary.Activity.PresonDataChange.MyName_Activity;
import com.galrabex.HotelSecretary.Activity.SigIn.Write_PhoneNum;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.CommonReturn_Model;
import com.galrabex.HotelSecretary.model.PersonInfo_Model;
import com.galrabex.HotelSecretary.utils.CommonUtils;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.ImageFactory;
import com.galrabex.HotelSecretary.utils.ImageViewDealUtils;
import com.galrabex.HotelSecretary.utils.NetUtils;
import com.galrabex.HotelSecretary.utils.takePhoto.TakePhotoActivity;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;
import com.galrabex.HotelSecretary.widget.photowall.Info;
import com.galrabex.HotelSecretary.widget.photowall.PhotoView;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PersonDataChange_Activity extends TakePhotoActivity implements View.OnClickListener {
    private TextView mTV_Sex;
    private TextView mTv_Money;
    private TextView mTv_Age;
    private TextView mTv_Email;
    private TextView mTv_name;
    private TextView mTv_PhoneNumber;
    private Button mBtn_ApplySecretary;
    private PhotoView mIv_SmallPhoto;
    private BitmapUtils mBitmap;
    private View mBigIconParent;
    private PhotoView mIv_BigPhoto;
    private Info mRectF;
    private PullToRefreshScrollView mScroller;
    /**
     * Positions in the avatar action sheet: 0 enlarges the current photo, 1 opens the gallery, 2
     * opens the camera; the switch in onClick depends on this order.
     */
    private String[]items=new String[]{"点击查看大图","选择相册","打开相机"};
    private NetUtils mGetData;
    /**
     * Assigned in onCreate, so it points to the most recently created instance and can be reached
     * statically.
     */
    public static PersonDataChange_Activity instancePersonData;
    /**
     * Index 0 is sent to changeSex as code 1 and index 1 as code 2, matching how showData maps
     * code 1 to the first label.
     */
    private String[] mSex = new String[]{"男","女"};
    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart; the
     * crop code is the one startPhotoZoom uses.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    /**
     * Fixed name, so each camera capture overwrites the previous file in the same folder.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpeg";
    /**
     * Set only in the camera branch when a storage card is present; onActivityResult reads it to
     * decide whether the photo was written to a file.
     */
    private String tempFilePath;
    private Uri imageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instancePersonData=this;
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp/" + System.currentTimeMillis() + ".jpg"));
        setContentView(R.layout.activity_personinfochange);
        // The loading indicator stays up until showData receives status 0 and dismisses it.
        SVProgressHUD.showWithStatus(this,"正在更新数据");
        initActionBar("个人资料修改");
        Log.i("yang","当前地址为： "+getUrl());
        mGetData=new NetUtils();
        initView();
        // Only a pull from the top triggers a refresh; showData calls onRefreshComplete in both
        // branches so the indicator always stops.
        mScroller.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScroller.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getPersonInfo();
            }
        });
        getPersonInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startPost sets this flag after a successful upload, and nothing here resets it, so every
        // later resume fetches the profile again.
        if (ConstantUtils.ChangePhotoId==1){
            getPersonInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.person_Money:
                startActivity(MyMoney_Activity.class);
                break;
            case R.id.person_age:
                startActivity(MyAge_Activity.class);
                break;
            case R.id.person_Email:
                startActivity(MyEmail_Activity.class);
                break;
            case R.id.person_Name:
                startActivity(MyName_Activity.class);
                break;
            case R.id.person_icon:
                final ActionSheetDialog iconDialog = new ActionSheetDialog(this, items, null);
                iconDialog.show();
                iconDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            // Records the small photo's on-screen Info so the big view grows out
                            // of it; the same mRectF is used to shrink back on a big-photo click
                            // and on back.
                            case 0:
                                mBigIconParent.setVisibility(View.VISIBLE);
                                mRectF = mIv_SmallPhoto.getInfo();
                                mIv_BigPhoto.animaFrom(mRectF);
                                iconDialog.dismiss();
                                break;

                            case 1:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery
                                        .setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                iconDialog.dismiss();
                                break;

                            // When a card is present, the camera is given an output file and its
                            // path is kept in tempFilePath; otherwise the intent has no
                            // EXTRA_OUTPUT.
                            case 2:
                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (CommonUtils.hasSdcard()) {
                                    File imagesFile = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES), Environment.DIRECTORY_DCIM);
                                    // mkdirs also creates any missing parent folders under the
                                    // public pictures directory.
                                    if(!imagesFile.exists()) {
                                        imagesFile.mkdirs();
                                    }
                                    File cameraFile = new File(imagesFile, IMAGE_FILE_NAME);
                                    tempFilePath = cameraFile.getPath();

                                    intentFromCapture.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(cameraFile));
                                }

                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                iconDialog.dismiss();

                                break;
                        }
                    }
                });
                break;
            // Animates the big photo back to the small photo's bounds and hides its container only
            // after the animation finishes.
            case R.id.person_BigIcon:
                mIv_BigPhoto.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        mBigIconParent.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.person_Sex:
                final ActionSheetDialog sexDialog = new ActionSheetDialog(this, mSex, null);
                sexDialog.show();
                sexDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            case 0:
                                changeSex(1);
                                sexDialog.dismiss();
                                break;
                            case 1:
                                changeSex(2);
                                sexDialog.dismiss();
                                break;
                        }

                    }
                });
                break;
            case R.id.apply_secretary:
                // "2" is stored by showData while an application is under review (verifierStatus
                // 1), so in that state the apply screen is blocked and an info message is shown.
                if (TextUtils.equals(MyApplication.getInfo("isSecretary"), String.valueOf(2))){
                    SVProgressHUD.showInfoWithStatus(this,"您的秘书申请正在审核，请等待审核");
                }else {
                    startActivity(ApplySecretary_Content_Activity.class);
                }
                break;
            // Password change reuses the verification screen with operateType "1" and a
            // changePassword flag; the phone branch below uses operateType "0" with autoWrite and
            // changeNum.
            case R.id.person_PassWord:
                Bundle passwordBundle = new Bundle();
                passwordBundle.putString("title", "获取验证码");
                passwordBundle.putString("operateType", "1");
                passwordBundle.putString("changePassword", "1");
                Intent passwordIntent = new Intent(this, Write_PhoneNum.class);
                passwordIntent.putExtras(passwordBundle);
                startActivity(passwordIntent);
                overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_left_out);
                break;
            case R.id.person_PhoneNum:
                Bundle phoneBundle = new Bundle();
                phoneBundle.putString("title", "获取验证码");
                phoneBundle.putString("operateType", "0");
                phoneBundle.putString("autoWrite", "1");
                phoneBundle.putBoolean("changeNum", true);
                Intent phoneIntent = new Intent(this, Write_PhoneNum.class);
                phoneIntent.putExtras(phoneBundle);
                startActivity_Animin(phoneIntent);
                onStop();
                break;
            // Opens the photo wall for the user's own id, with adding photos enabled.
            case R.id.person_PhotoWall:
                Bundle bundle=new Bundle();
                bundle.putBoolean("showAddPhoto",true);
                bundle.putString("id",myApplication.getInfo("userId"));
                Intent intent=new Intent(this, PhotoWall_Activity.class);
                intent.putExtras(bundle);
                startActivity_Animin(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored completely,
        // including the super call.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                // Gallery: resolves the picked Uri to a file path, scales it through
                // ImageFactory.ratio with 800 and 600, and writes it at JPEG quality 100 to one
                // fixed file at the storage root, overwritten on each pick.
                case IMAGE_REQUEST_CODE:
                    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/XiangCe.jpg";
                    // 选择图片后返回来时图片的Uri
                    Uri albumUri = data.getData();
                    Bitmap Xbitmap = ImageFactory.ratio(ImageFactory.getImageAbsolutePath(this, albumUri), 800,600);
                    // try-with-resources closes the stream even when compress or the write throws;
                    // the upload starts only if compress reports success.
                    try (FileOutputStream os=new FileOutputStream(filepath)) {
                        if (Xbitmap.compress(Bitmap.CompressFormat.JPEG,100,os)){
                            startPost(filepath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // 打开相机返回时的state
                    // 给了输出文件时照片在文件中(有的相机仍返回data)
                    if (tempFilePath==null){
                        if(data!=null&&data.hasExtra("data")) {
                            Bitmap Cbitmap = data.getParcelableExtra("data");
                        }
                    }else {
                        // The photo is read back from the camera's output file, scaled, and
                        // written over the same path before it is uploaded.
                        File tempFile = new File(tempFilePath);
                        Uri Tempuri = Uri.fromFile(tempFile);
                        String Temppath = ImageFactory.getImageAbsolutePath(this, Tempuri);
                        Log.e("akui","当前相机返回的路径为："+Temppath);
                        Bitmap Cbitmap = ImageFactory.ratio(Temppath, 800,600);
                        try (FileOutputStream os=new FileOutputStream(Temppath)) {
                            if (Cbitmap.compress(Bitmap.CompressFormat.JPEG,100,os)){
                                startPost(Temppath);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Crop result from startPhotoZoom: with return-data the cropped bitmap arrives in
                // the "data" extra.
                case RESULT_REQUEST_CODE:
                    // 二次请求裁剪，把二次裁剪后的照片设置到头像图片上
                    if (data!=null)
                    getImageToView(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves the bitmap from the "data" extra as a JPEG under /sdcard/Image/ and uploads it. The
     * name comes from the pattern yyyyMMdd_hhmmss, where hh is the 12-hour field, so morning and
     * afternoon times give the same hour digits.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            Bitmap photo = extras.getParcelable("data");
            File file = new File("/sdcard/Image/");
            file.mkdirs();// 创建文件夹
            Log.i("yang", "当前文件的名字为：" + file.getAbsolutePath());
            try {
                String fileName = file.getAbsolutePath() + "/" + name;
                // Flushed and closed before startPost so the upload reads the complete file; any
                // exception skips the upload.
                FileOutputStream b = new FileOutputStream(fileName);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
                b.flush();
                b.close();
                startPost(fileName);
                Log.i("yang", "当前文件的名字为：" + fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system crop activity for a square crop (aspect 1:1) scaled to 480 by 480, with the
     * bitmap returned inline; the result comes back under RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
    private void initView(){
        mTv_Email=(TextView)findViewById(R.id.person_tv_email);
        mTv_Money=(TextView)findViewById(R.id.person_tv_money);
        mTv_name=(TextView)findViewById(R.id.person_tv_name);
        mTv_PhoneNumber=(TextView)findViewById(R.id.person_tv_phone);
        mTV_Sex=(TextView)findViewById(R.id.person_tv_Sex);
        mIv_SmallPhoto=(PhotoView)findViewById(R.id.person_icon);
        mBtn_ApplySecretary=(Button)findViewById(R.id.apply_secretary);
        mBigIconParent=findViewById(R.id.person_BigIcon_Parent);
        mIv_BigPhoto=(PhotoView)findViewById(R.id.person_BigIcon);
        mScroller=(PullToRefreshScrollView)findViewById(R.id.personInfo_Refresh);
        mTv_Age=(TextView)findViewById(R.id.person_tv_age);
        // The small photo stays invisible until showData has data; it is disabled for gestures
        // while the big one is enabled.
        mIv_SmallPhoto.setVisibility(View.INVISIBLE);
        mIv_SmallPhoto.disenable();
        mIv_BigPhoto.enable();
        // The same drawable is shown while an image loads and when it fails to load.
        mBitmap=new BitmapUtils(this);
        mBitmap.configDefaultLoadingImage(R.drawable.load);
        mBitmap.configDefaultLoadFailedImage(R.drawable.load);
        findViewById(R.id.person_Money).setOnClickListener(this);
        findViewById(R.id.person_Email).setOnClickListener(this);
        findViewById(R.id.person_Name).setOnClickListener(this);
        findViewById(R.id.person_PassWord).setOnClickListener(this);
        findViewById(R.id.person_Sex).setOnClickListener(this);
        findViewById(R.id.person_PhoneNum).setOnClickListener(this);
        findViewById(R.id.person_PhotoWall).setOnClickListener(this);
        findViewById(R.id.person_icon).setOnClickListener(this);
        findViewById(R.id.person_age).setOnClickListener(this);
        mBtn_ApplySecretary.setOnClickListener(this);
        // The big photo gets the activity as its listener so a tap on it runs the close animation
        // in onClick.
        mIv_BigPhoto.setOnClickListener(this);
    }

    // 传入的参数是改变后的性别
    private void changeSex(final int sex){
        // Sends only the sex code; the other profile fields go as empty strings in the same
        // request.
        RequestParams params=new RequestParams();
        params.addBodyParameter("userId",myApplication.getInfo("userId"));
        params.addBodyParameter("nikName","");
        params.addBodyParameter("email","");
        params.addBodyParameter("sex",sex+"");
        params.addBodyParameter("mobile","");
        params.addBodyParameter("age","");
        SVProgressHUD.show(this);
        mGetData.postdata(this, "http://203.0.113.10:8088/User/modifyUserInfo", params, new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                CommonReturn_Model model= JSON.parseObject(data,CommonReturn_Model.class);
                // Status 0 counts as success, and only then does the label change; any other
                // status shows the server's detail text.
                if (model.getStatus()==0){
                    if (sex==1)
                        mTV_Sex.setText("男");
                    else
                        mTV_Sex.setText("女");
                    if(SVProgressHUD.isShowing(PersonDataChange_Activity.this))
                        SVProgressHUD.dismiss(PersonDataChange_Activity.this);
                }else {
                    SVProgressHUD.showInfoWithStatus(PersonDataChange_Activity.this,model.getDetail());
                }
            }
        });
    }

    /**
     * Uploads the file as multipart with userId and uploadType "1" through an asynchronous
     * HttpUtils request, with a loading message shown until a reply arrives.
     */
    private void startPost(String path){
        SVProgressHUD.showWithStatus(this,"正在上传图片");
        RequestParams params=new RequestParams();
        params.addBodyParameter("file",new File(path));
        params.addBodyParameter("userId",myApplication.getInfo("userId"));
        params.addBodyParameter("uploadType","1");
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8088/file/uploadFile", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SVProgressHUD.dismiss(PersonDataChange_Activity.this);
                CommonReturn_Model model=JSON.parseObject(responseInfo.result,CommonReturn_Model.class);
                // On status 0 with a detail, detail is used as the new image address for both
                // photo views, and the flag makes onResume refetch. A non-zero status only removes
                // the indicator.
                if (model.getStatus()==0){
                    SVProgressHUD.showSuccessWithStatus(PersonDataChange_Activity.this,"上传成功");
                    if (model.getDetail()!=null){
                        ConstantUtils.ChangePhotoId=1;
                        mBitmap.display(mIv_SmallPhoto,model.getDetail(),new ImageViewDealUtils());
                        mBitmap.display(mIv_BigPhoto,model.getDetail());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the message replaces the loading indicator.
                SVProgressHUD.showInfoWithStatus(PersonDataChange_Activity.this,"上传失败");
            }
        });
    }

    /**
     * Runs from onCreate, from pull-to-refresh and from onResume when ChangePhotoId is 1; the
     * reply goes to showData.
     */
    public void getPersonInfo(){
        mGetData.getData(this, getUrl(), new NetUtils.CallBackHttp() {
            @Override
            public void handleData(String data) {
                showData(data);
            }
        }, true);
    }
    /**
     * Only the first entry of listData is used. Sex code 1 shows the first label, and any other
     * value shows the second.
     */
    private void showData(String data){
        final PersonInfo_Model model= JSON.parseObject(data,PersonInfo_Model.class);
        if (model.getStatus()==0){
            if(SVProgressHUD.isShowing(this))
                SVProgressHUD.dismiss(this);
            List<PersonInfo_Model.ListDataEntity> mdata=model.getListData();
            if (mdata.get(0).getSex()==1)
                mTV_Sex.setText("男");
            else
                mTV_Sex.setText("女");
            mTv_name.setText(mdata.get(0).getNikName());
            mIv_SmallPhoto.setVisibility(View.VISIBLE);
            // A null head icon falls back to the server's default icon for both views.
            if (mdata.get(0).getHeadIcon()!=null) {
                mBitmap.display(mIv_SmallPhoto, mdata.get(0).getHeadIcon(),new ImageViewDealUtils());
                mBitmap.display(mIv_BigPhoto,mdata.get(0).getHeadIcon());
            }
            else{
                mBitmap.display(mIv_SmallPhoto,"http://203.0.113.10:8088/upload/files/default/app_icon.png",new ImageViewDealUtils());
                mBitmap.display(mIv_BigPhoto,"http://203.0.113.10:8088/upload/files/default/app_icon.png");
            }
            // Email and name are cached in the application store so other screens can read them
            // without another request.
            myApplication.saveInfo("email",mdata.get(0).getEmail());
            myApplication.saveInfo("name",mdata.get(0).getNikName());
            mTv_Email.setText(mdata.get(0).getEmail());
            mTv_PhoneNumber.setText(mdata.get(0).getMobile());
            mTv_Age.setText(mdata.get(0).getAge()+"");
            // Concatenating with "" never gives an empty string (null becomes "null"), so it is
            // the null check that picks "0"; for example, a balance of 12.5 shows "12.5".
            if (TextUtils.isEmpty(mdata.get(0).getBalance()+"")||mdata.get(0).getBalance()==null)
                mTv_Money.setText("0");
            else
                mTv_Money.setText(mdata.get(0).getBalance()+"");
            // Order matters: a secretary first stores "1", then verifierStatus 0 or 1 overwrites
            // it with "0" or "2"; other statuses leave the earlier value.
            if (mdata.get(0).isSecretary()){
                mBtn_ApplySecretary.setVisibility(View.GONE);
                myApplication.saveInfo("isSecretary","1");
            }
            if (mdata.get(0).getVerifierStatus()==0){ //不是秘书也没有申请秘书
                myApplication.saveInfo("isSecretary","0");
            }else if (mdata.get(0).getVerifierStatus()==1){//正在审核中
                myApplication.saveInfo("isSecretary","2");
            }

            // The chat token is always stored, but a connection is opened only when RongIM has no
            // client yet, so a refresh does not reconnect.
            if (mdata.get(0).getChatToken()!=null){
                myApplication.saveInfo("Token",mdata.get(0).getChatToken()+"");
                if (RongIM.getInstance().getRongIMClient()==null)
                    myApplication.connect(mdata.get(0).getChatToken()+"");
            }
            mScroller.onRefreshComplete();
        }else{
            // On a non-zero status the server's detail is shown, and the loading indicator is not
            // dismissed by the code here.
            SVProgressHUD.showInfoWithStatus(this,model.getDetail());
            mScroller.onRefreshComplete();
        }
    }
    /**
     * Puts the stored userId in place of the placeholder; a userId of 42 gives
     * "...personCenter?userId=42".
     */
    private String getUrl(){
        return "http://203.0.113.10:8088/User/personCenter?userId=_userId".replace("_userId",myApplication.getInfo("userId"));
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(String msg) {
        super.takeFail(msg);
    }

    /**
     * The photo is passed to compressPic and then uploaded from the same path.
     */
    @Override
    public void takeSuccess(Uri uri) {
        super.takeSuccess(uri);
        compressPic(uri.getPath());
        startPost(uri.getPath());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeated key events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // While the enlarged photo is showing, back closes it with the shrink animation and
            // keeps the screen open.
            if (mBigIconParent.getVisibility()==View.VISIBLE){
                mIv_BigPhoto.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        mBigIconParent.setVisibility(View.GONE);
                    }
                });
            }else {
                // After a phone-number change the flag is cleared and the home screen opened;
                // returning true keeps the default back action from running.
                if (ConstantUtils.changePhone==1){
                    ConstantUtils.changePhone=0;
                    startActivity(HomeActivity.class);
                }else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
