/*
 * A three-step wizard in which one button moves forward through fragments placed in the
 * joinDetail_content container. chooseFragment resets all three step indicators to grey, hides
 * every fragment already created, then highlights the chosen step. It adds that step's fragment on
 * first use and otherwise shows it, all in one transaction. Whether the upload-photo fragment
 * exists is the only state the next button reads to decide which step comes next.
 */
package com.galrabex.HotelSecretary.Activity.Menu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.Fragment.JoinStep_CheckFragment;
import com.galrabex.HotelSecretary.Fragment.JoinStep_PhotoFragment;
import com.galrabex.HotelSecretary.Fragment.JoinStep_WriteFragment;
import com.galrabex.HotelSecretary.R;

/**
 * 秘书加盟:填写加盟信息页面
 */

public class JoinSecretary_Step_Activity extends BaseActivity implements View.OnClickListener{

    /**
     * The three fragments are created lazily by chooseFragment and then kept, so returning to a
     * step shows the same instance with its entered data.
     */
    private JoinStep_WriteFragment mFragment_Write;
    private JoinStep_PhotoFragment mFragment_UploadPhoto;
    private JoinStep_CheckFragment mFragment_Check;
    /**
     * Reassigned on every chooseFragment call; it always holds this activity's support
     * FragmentManager.
     */
    private FragmentManager mFmanger;

    private ImageView mIv_Step1;
    private ImageView mIv_Step2;
    private ImageView mIv_Step3;
    private TextView mTv_Step1;
    private TextView mTv_Step2;
    private TextView mTv_Step3;
    /**
     * Underline markers; at most one is visible at a time, the one under the current step.
     */
    private View mLine_1;
    private View mLine_2;
    private View mLine_3;
    private FrameLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_jionsecretary_step);
        initView();
        initActionBar("秘书加盟");
        // Step 0 is shown on creation; initView must run first because chooseFragment touches the
        // indicator views.
        chooseFragment(0);
    }

    private void initView() {
        mIv_Step1 = (ImageView)findViewById(R.id.joinStep_iv_1);
        mIv_Step2 = (ImageView)findViewById(R.id.joinStep_iv_2);
        mIv_Step3 = (ImageView)findViewById(R.id.joinStep_iv_3);
        mTv_Step1 = (TextView)findViewById(R.id.joinStep_tv_1);
        mTv_Step2 = (TextView)findViewById(R.id.joinStep_tv_2);
        mTv_Step3 = (TextView)findViewById(R.id.joinStep_tv_3);
        mLine_1 = findViewById(R.id.joinStep_line_1);
        mLine_2 = findViewById(R.id.joinStep_line_2);
        mLine_3 = findViewById(R.id.joinStep_line_3);
        mContent = (FrameLayout)findViewById(R.id.joinDetail_content);
        findViewById(R.id.joinStep_btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinStep_btn_next://跳转下一步(第二步之后是第三步)
                // A null upload fragment means step 1 has never been shown. The first press
                // therefore goes to step 1 and every later press goes to step 2. Once on step 3,
                // pressing again re-shows the existing check fragment, and this button never
                // returns to step 0.
                chooseFragment(null == mFragment_UploadPhoto ? 1 : 2);
                break;
            default:
                break;
        }
    }

    /**
     * Grey state for all three steps; chooseFragment calls it before colouring the one chosen step
     * orange.
     */
    private void clearChose() {
        mLine_1.setVisibility(View.GONE);
        mLine_2.setVisibility(View.GONE);
        mLine_3.setVisibility(View.GONE);
        mTv_Step1.setTextColor(getResources().getColor(R.color.myOrder_grayText));
        mTv_Step2.setTextColor(getResources().getColor(R.color.myOrder_grayText));
        mTv_Step3.setTextColor(getResources().getColor(R.color.myOrder_grayText));
        mIv_Step1.setImageResource(R.drawable.greyfirst);
        mIv_Step2.setImageResource(R.drawable.greysecond);
        mIv_Step3.setImageResource(R.drawable.greythird);
    }

    /**
     * Any step other than 0, 1 or 2 just greys all indicators and hides every fragment, then
     * commits the transaction anyway.
     */
    private void chooseFragment(int step) {
        mFmanger = getSupportFragmentManager();
        FragmentTransaction transaction = mFmanger.beginTransaction();
        clearChose();
        // Hiding every existing fragment first means only the fragment added or shown below is
        // visible in the container after commit.
        hideFragment(transaction);
        switch (step) {
            case 0:
                mIv_Step1.setImageResource(R.drawable.orangefirst);
                mLine_1.setVisibility(View.VISIBLE);
                mTv_Step1.setTextColor(getResources().getColor(R.color.joinStep_PressText));
                // Adding only on first use avoids stacking a second copy of the same step in the
                // container.
                if (null == mFragment_Write) {
                    mFragment_Write = new JoinStep_WriteFragment();
                    transaction.add(R.id.joinDetail_content, mFragment_Write);
                } else {
                    transaction.show(mFragment_Write);
                }
                break;
            case 1:
                mIv_Step2.setImageResource(R.drawable.orangesecond);
                mLine_2.setVisibility(View.VISIBLE);
                mTv_Step2.setTextColor(getResources().getColor(R.color.joinStep_PressText));
                if(null == mFragment_UploadPhoto){
                    mFragment_UploadPhoto = new JoinStep_PhotoFragment();
                    transaction.add(R.id.joinDetail_content,mFragment_UploadPhoto);
                }else {
                    transaction.show(mFragment_UploadPhoto);
                }
                break;
            case 2:
                mIv_Step3.setImageResource(R.drawable.orangethird);
                mLine_3.setVisibility(View.VISIBLE);
                mTv_Step3.setTextColor(getResources().getColor(R.color.joinStep_PressText));
                if(null == mFragment_Check){
                    mFragment_Check = new JoinStep_CheckFragment();
                    transaction.add(R.id.joinDetail_content,mFragment_Check);
                }else {
                    transaction.show(mFragment_Check);
                }
                break;
            default:
                break;
        }
        // Committed asynchronously, so the fragment changes appear after this method returns.
        transaction.commit();
    }

    //隐藏fragment
    public void hideFragment(FragmentTransaction transaction){
        // Each fragment is hidden only if it was created, because a step that has never been shown
        // has no fragment to hide.
        if(null != mFragment_Check){
            transaction.hide(mFragment_Check);
        }
        if(null != mFragment_UploadPhoto){
            transaction.hide(mFragment_UploadPhoto);
        }
        if(null != mFragment_Write){
            transaction.hide(mFragment_Write);
        }
    }
}
