/*
 * Pages through full-size images whose URLs arrive as "image_urls", starting at "image_index"
 * (default 0), with an indicator showing current/total. The inner adapter inflates one page per
 * position and loads it with Picasso, and removes it again in destroyItem. Both the page listener
 * and onCreate update the indicator through showIndicator.
 */
package com.galrabex.HotelSecretary.Activity.PhotoWall.BigPhotoShow;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrabex.HotelSecretary.BaseActivity;
import com.galrabex.HotelSecretary.R;
import com.galrabex.HotelSecretary.widget.MyViewPager;
import com.galrabex.HotelSecretary.widget.photowall.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 照片墙的大图浏览: 从点击的那张开始左右翻看, 底部显示 当前/总数
 */
public class ImagePagerActivity extends BaseActivity {

    private ArrayList<String> mUrls;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // The URL list must be present, since getCount and showIndicator both read its size.
        mUrls = getIntent().getStringArrayListExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);

        mIndicator = (TextView) findViewById(R.id.indicator);
        MyViewPager pager = (MyViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        // Swiping updates the indicator. The direct showIndicator call below covers the starting
        // page, whether or not the listener fires for it.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions are zero-based: position 0 of 5 URLs formats the viewpager_indicator string
        // with 1 and 5.
        mIndicator.setText(getString(R.string.viewpager_indicator, position + 1, mUrls.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is itself the object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
            PhotoView image = (PhotoView) page.findViewById(R.id.image);
            final ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
            image.enable();
            Picasso.with(ImagePagerActivity.this).load(mUrls.get(position)).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    // The spinner is hidden on success and on error alike; after an error the
                    // image stays as it was.
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    loading.setVisibility(View.GONE);
                }
            });
            // The page is added before it is returned, and destroyItem removes the same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
