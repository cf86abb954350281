/*
 * Shows a swipeable gallery of hotel photos whose URLs arrive in the launching intent's "photos"
 * string list, with a "current/total" page counter and a back button. onCreate builds one
 * PhotoView per URL in initData before initView, because initView's counter text reads the size of
 * that list. The list then feeds the pager adapter, and an optional "pageNum" extra picks the
 * starting page. Picasso loads each image asynchronously into its view and shows a placeholder
 * until the image arrives.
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

//酒店图片首页ViewPager显示的Activity
public class HotelShowPage_Activity extends BaseActivity {
    private ImageView mIv_Back;
    private MyViewPager mViewPager;
    private TextView mPagerText;
    /**
     * One view per photo, in the same order as the URL list; the adapter and the counter text both
     * read it.
     */
    private List<View> mPicData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotelshowpage);
        initActionBar("图片浏览");
        // initData must run before initView, because initView reads mPicData.size() and the list
        // is still null until initData creates it.
        initData();
        initView();
        mIv_Back = (ImageView) findViewById(R.id.hotelShowPage_Back);
        mViewPager.setAdapter(new HotelShowPagerAdapter(mPicData, HotelShowPage_Activity.this));
        // "pageNum" is a string parsed to a zero-based index, so "2" opens the third photo; text
        // that is not a number makes Integer.valueOf throw NumberFormatException.
        if (getIntent().getExtras().getString("pageNum") != null) {
            mViewPager.setCurrentItem(Integer.valueOf(getIntent().getExtras().getString("pageNum")));
        }
          mIv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                HotelShowPage_Activity.this.overridePendingTransition(R.anim.activity_left_in ,R.anim.activity_right_out);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is zero-based, so the counter adds one: position 2 of 5 photos reads
                // "3/5". The text is rewritten on every scroll callback, not only when a page
                // settles.
                mPagerText.setText((position + 1) + "/" + mPicData.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Appends to mPicData rather than replacing it. An absent "photos" extra leaves photos null,
     * and the loop then throws.
     */
    private List<View> initData() {
        if (mPicData == null) {
            mPicData = new ArrayList<View>();
        }
        ArrayList<String> photos = getIntent().getExtras().getStringArrayList("photos");
        for (int i = 0; i < photos.size(); i++) {
            PhotoView iv = new PhotoView(this);
            Picasso.with(this)
                    .load(photos.get(i))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.load)
                    .into(iv);
            mPicData.add(iv);
        }
        return mPicData;
    }

    private void initView() {
        mPagerText = (TextView) findViewById(R.id.hotelShowPage_PageNum);
        mViewPager = (MyViewPager) findViewById(R.id.hotelShowPage_ViewPager);
        // Starts at "1/N" before any scroll; with zero photos it reads "1/0".
        mPagerText.setText("1" + "/" + mPicData.size());
    }
}
