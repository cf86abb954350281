/*
 * Shows a swipeable gallery of the photo URLs passed in the launching intent under the "photo"
 * key. onCreate finds the views and builds one PhotoView per URL into mPicData, each filled
 * asynchronously by Picasso. onStart then hands that list to HotelShowPagerAdapter once and keeps
 * a position label in step with paging.
 */
package com.galrabex.HotelSecretary.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galrabex.HotelSecretary.Adapter.HotelShowPagerAdapter;
import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.widget.MyViewPager;
import com.galrabex.HotelSecretary.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoShowPager_Activity extends BaseActivity {

    /**
     * Page views, one per photo URL in intent order; built in initPhotoData and read by both the
     * adapter and the counter label.
     */
    private List<View> mPicData;
    private ImageView mIv_Back;
    private MyViewPager mViewPager;
    private TextView mImage_Num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoshow_pager);
        initView();
        initPhotoData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground, so an existing
        // adapter and listener are kept rather than rebuilt.
        if (mViewPager.getAdapter() != null) {
            return;
        }
        mViewPager.setAdapter(new HotelShowPagerAdapter(mPicData,this));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated from the scroll callback with the leftmost visible page; e.g. position 0
                // with 5 photos reads 1/5, position 4 reads 5/5.
                mImage_Num.setText((position +1) + "/" + mPicData.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPhotoData() {
        if(mPicData ==null){
            mPicData =new ArrayList<>();
        }
        // Requires intent extras holding a "photo" string list, which the loop reads directly.
        ArrayList<String> photo =getIntent().getExtras().getStringArrayList("photo");
        for (String photoUrl : photo) {
            PhotoView iv =new PhotoView(this);
            // RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
            // each loaded photo takes.
            Picasso.with(this).load(photoUrl).config(Bitmap.Config.RGB_565).into(iv);
            mPicData.add(iv);
        }
    }

    private void initView() {
        mImage_Num= (TextView) findViewById(R.id.PhotoWall_showNum);
        mViewPager= (MyViewPager) findViewById(R.id.PhotoWall_showViewPager);
        mIv_Back= (ImageView) findViewById(R.id.photoWall_showBack);
        mIv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
