/*
 * Shows either the user's orders or their collection in one container, switched by two tabs that
 * each have an underline and a text colour. onCreate resets the stored "newOrder" value to "0" and
 * wires the tabs. It then asks the user to log in if no "userId" is stored, or opens the orders
 * tab otherwise. Each fragment is created and added the first time its tab is chosen, and after
 * that it is only shown or hidden, so both keep their state while the activity lives. The
 * action-bar back button, and the back key when ConstantUtils.isChangeWord is 3, open HomeActivity
 * with a "slid" extra of "1".
 */
package com.galrabex.HotelSecretary.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.Fragment.MyCollection_ListFragment;
import com.galrabex.HotelSecretary.Fragment.MyOrder_List_Fragment;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.utils.ConstantUtils;
import com.galrabex.HotelSecretary.utils.SharedPreferencesUtils;

//我的订单/我的收藏页面
public class MyOrder_Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mOrder_layout;
    private RelativeLayout mCollection_layout;
    /**
     * Both fragments stay null until their tab is first selected, and getChoiceItem and
     * hideFragment test for that.
     */
    private MyCollection_ListFragment mMyCollectionFragment;
    private MyOrder_List_Fragment mMyOrderFragment;
    private FragmentManager mFragmentManager;
    private View mLine_Collection;
    private View mLine_Order;
    private TextView mTv_Collection;
    private TextView mTv_Order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        initActionBar(R.drawable.returnicon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("slid", "1");
                Intent intent = new Intent(MyOrder_Activity.this, HomeActivity.class);
                intent.putExtras(mBundle);
                MyOrder_Activity.this.startActivity(intent);
                // Clears the shared flag, then exitApp() runs after HomeActivity has been started.
                ConstantUtils.isChangeWord=0;
                exitApp();
            }
        }, "我的订单/收藏");
        // Resets "newOrder" to "0" every time the page opens.
        SharedPreferencesUtils.saveInfo(MyOrder_Activity.this,"newOrder","0");
        initView();
        // LogIn_Activity writes "userId" only after a successful login, so an empty value here
        // means nobody is logged in.
        if (TextUtils.isEmpty(myApplication.getInfo("userId"))){
            showDialog();
        }else{
            // Index 1 is the orders tab and index 0 is the collection tab.
            getChoiceItem(1);//初始化默认进入的页面
        }
    }

    private void showDialog() {
        AlertDialog.Builder loginDialog=new AlertDialog.Builder(this);
        loginDialog.setMessage("未登录账号");
        // The dialog cannot be cancelled, so the user must choose. 登陆 opens LogIn_Activity and
        // leaves this page underneath it, while 取消 closes this page.
        loginDialog.setCancelable(false);
        loginDialog.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    startActivity(LogIn_Activity.class);
            }
        });
        loginDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();

            }
        });
        loginDialog.show();
    }

    public void initView() {
        mOrder_layout = (RelativeLayout) findViewById(R.id.myOrder);
        mCollection_layout = (RelativeLayout) findViewById(R.id.myCollection);
        mLine_Collection = findViewById(R.id.line_collection);
        mLine_Order = findViewById(R.id.line_order);
        mTv_Collection= (TextView) findViewById(R.id.tv_myCollection);
        mTv_Order= (TextView) findViewById(R.id.tv_myOrder);
        mOrder_layout.setOnClickListener(this);
        mCollection_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // clearChoose resets both tabs first, so after getChoiceItem exactly one underline and one
        // highlighted label remain.
        clearChoose();
        switch (v.getId()) {
            // The text-view IDs and the container IDs fall into the same cases, so either maps to
            // the same tab.
            case R.id.tv_myOrder:
            case R.id.myOrder://我的订单
                getChoiceItem(1);
                break;

            case R.id.tv_myCollection:
            case R.id.myCollection://我的收藏
                getChoiceItem(0);
                break;
        }
    }


    //根据索引切换显示的Fragment
    public void getChoiceItem(int index) {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTranstion = mFragmentManager.beginTransaction();
         // Hiding every existing fragment first, then adding or showing the chosen one, leaves
         // only that fragment visible in myOrder_content.
         hideFragment(mTranstion);
        switch (index) {
            case 0:
                mLine_Collection.setVisibility(View.VISIBLE);
                mTv_Collection.setTextColor(getResources().getColor(R.color.line_color));
                if (mMyCollectionFragment == null) {
                    mMyCollectionFragment = new MyCollection_ListFragment();
                    mTranstion.add(R.id.myOrder_content,mMyCollectionFragment);
                } else {
                    mTranstion.show(mMyCollectionFragment);
                }
                break;
            case 1:
                mLine_Order.setVisibility(View.VISIBLE);
                mTv_Order.setTextColor(getResources().getColor(R.color.line_color));
                if (mMyOrderFragment == null) {
                    mMyOrderFragment = new MyOrder_List_Fragment();
                    mTranstion.add(R.id.myOrder_content, mMyOrderFragment);
                } else {
                    mTranstion.show(mMyOrderFragment);
                }
                break;
        }
        // commitAllowingStateLoss still commits after the activity's state has been saved. The
        // cost is that the tab change may be lost if the activity is later restored.
        mTranstion.commitAllowingStateLoss();
    }

    public void hideFragment(FragmentTransaction mTranstion) {
        if (mMyCollectionFragment != null) {
            mTranstion.hide(mMyCollectionFragment);
        }
        if (mMyOrderFragment != null) {
            mTranstion.hide(mMyOrderFragment);
        }
    }

    public void clearChoose() {
        // INVISIBLE keeps the underline's space in the layout, so the tabs do not shift when
        // switching.
        mLine_Order.setVisibility(View.INVISIBLE);
        mLine_Collection.setVisibility(View.INVISIBLE);//将底部的划线图片隐藏
        mTv_Collection.setTextColor(getResources().getColor(android.R.color.black));
        mTv_Order.setTextColor(getResources().getColor(android.R.color.black));

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With the flag at 3, this clears both UpDateVersion and isChangeWord, opens
            // HomeActivity with slid "1" and finishes this page. Any other value falls back to the
            // default back handling.
            if (ConstantUtils.isChangeWord==3){
                ConstantUtils.UpDateVersion=0;
                ConstantUtils.isChangeWord=0;
                Bundle mBundle = new Bundle();
                mBundle.putString("slid", "1");
                Intent mIntent = new Intent(this, HomeActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                finish();
                handled=true;
            }else{
                handled = super.onKeyDown(keyCode, event);

            }
        } else {
            handled = super.onKeyDown(keyCode, event);

        }
        return handled;
    }

}
