/*
 * Compares the installed version name with the one the server reports and offers an update dialog
 * when they differ. onCreate runs a check at once, and the check button repeats it, each time
 * showing a progress HUD first. getVersion sends an uncached GET request. On a mismatch it posts
 * message 1 to myHandler, which shows the dialog. Choosing to update launches the app-detail page
 * when the market helper finds at least one installed package, and shows a toast otherwise.
 */
package com.galrabex.HotelSecretary.Activity.Menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.model.UpDate_Version_Model;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.MarkUtils;
import com.galrabex.HotelSecretary.widget.LoadIngDialog.SVProgressHUD;

import java.util.ArrayList;

/**
 * 版本更新
 */

public class Update_Activity extends BaseActivity{
    private TextView mTv_VersionId;
    private TextView mBtn_CheckVersion;
    /**
     * Holds the last version name read; if the package lookup fails, getVersionName returns
     * whatever this held before.
     */
    private String verName = "";

    /**
     * Created while the activity is constructed on the main thread, so showDialog runs on that
     * thread when message 1 arrives.
     */
    public Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the only message handled; it is posted by getVersion when the
                // versions differ.
                case 1:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initActionBar("版本更新");
        initView();
        // The HUD shown here is dismissed or replaced by whichever result getVersion reports.
        SVProgressHUD.showWithStatus(this,"正在检测更新");
        getVersion();
        mBtn_CheckVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SVProgressHUD.showWithStatus(Update_Activity.this,"正在检测更新");
                getVersion();

            }
        });
    }

    private void initView(){
        mTv_VersionId = (TextView)findViewById(R.id.version_id);
        mBtn_CheckVersion = (TextView)findViewById(R.id.check_Version);

    }
    
    /**
     * Reads versionName for the fixed package id given here; that is the value compared with the
     * server's versionNum.
     */
    private String getVersionName(){
        try{
             verName = this.getPackageManager().getPackageInfo("com.galrabex.HotelSecretary", 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return  verName;
    }

    /**
     * Returns the integer versionCode, or -1 when the package cannot be found.
     */
    public int getVerCode() {
        int verCode = -1;
        try {
            verCode = this.getPackageManager().getPackageInfo("com.galrabex.HotelSecretary",0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本号获取异常", e.getMessage());
        }
        return verCode;
    }

    private void getVersion(){
        // The constructor argument is the connection timeout in milliseconds, here 1500.
        HttpUtils httpUtils = new HttpUtils(1500);
        // A cache expiry of 0 makes each press fetch a fresh answer instead of a cached response.
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:8088//avc/findNewAppVersion", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A status of 0 means data holds the newest version; any other status shows the
                // server's detail text as an error.
                UpDate_Version_Model model = JSON.parseObject(responseInfo.result, UpDate_Version_Model.class);
                if (model.getStatus() == 0) {
                  String  versionNum = model.getData().getVersionNum();
                    // Only equality is tested. For example, server "1.3" against installed "1.2"
                    // gives the dialog, and so would server "1.1", while "1.2" against "1.2" shows
                    // the up-to-date message.
                    if(!TextUtils.equals(versionNum,getVersionName())) {
                        if (SVProgressHUD.isShowing(Update_Activity.this)) {
                            SVProgressHUD.dismiss(Update_Activity.this);
                        }
                        // The dialog is opened through the handler rather than directly, after the
                        // progress HUD has been dismissed, so the HUD does not sit over it.
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    } else
                        SVProgressHUD.showSuccessWithStatus(Update_Activity.this,"当前版本最新版本");
                } else
                    SVProgressHUD.showErrorWithStatus(Update_Activity.this, model.getDetail());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                SVProgressHUD.showErrorWithStatus(Update_Activity.this,"连接错误......");
            }
        });
    }

    private void showDialog(){
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
        updateDialog.setMessage("检测到新版本，是否更新");
        updateDialog.setCancelable(true);
        updateDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Asks the helper for installed market packages; an empty list means there is
                // nowhere to open the app page.
                ArrayList<String> pkgs = MarkUtils.queryInstalledMarketPkgs(Update_Activity.this);
                if(pkgs.size() > 0){
                    // Passes this app's own package name, so the page opened is this app's detail
                    // page.
                    MarkUtils.launchAppDetail(Update_Activity.this,getApplicationInfo().packageName, "");
                }  else
                    Toast.makeText(Update_Activity.this,"请下载应用宝，以保证版本的最新。", ConstantUtils.TOAST_TIME).show();
            }
        });
        updateDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        updateDialog.show();
    }
}
