/*
 * Draws a row of equal black circles plus one red circle that slides with a bound
 * AutoScrollPager's horizontal scroll. setIndicatorCount fixes the count and sizes the view;
 * setViewPager registers it as the pager's scroll listener, and each onScrollX maps the pager
 * offset to a wrapped x offset and redraws. setIndicatorCount must run before scrolling, since
 * mWidth is zero until then and the offset is taken modulo it.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galrabex.HotelSecretary.R;

public class IndicatorView extends View implements AutoScrollPager.IPagerScroll {

	// 当前位置
	private float mSliddingX;
	private int mCount = 4;

	private static final int COLOR_NORMAL = 0xff000000;
	private static final int COLOR_SLIDING = 0xffff0000;

	private Paint mPaint = new Paint();
	private int mCircleWidth, mWidth, mMarginTop, mMarginBottom, mCircleMargin;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint.setAntiAlias(true);

		// 添加属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.IndicatorView);
		mCircleWidth = typedArray.getDimensionPixelOffset(R.styleable.IndicatorView_circleWidth, 20);

		mMarginTop = typedArray.getDimensionPixelOffset(R.styleable.IndicatorView_topMargin, 20);
		mMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.IndicatorView_bottomMargin, 20);

		mCircleMargin = typedArray.getDimensionPixelOffset(R.styleable.IndicatorView_circleMargin, 20);
		typedArray.recycle();
	}

	// 设置圈圈个数
	public void setIndicatorCount(int count) {
		mCount = count;

		int mHeight = mCircleWidth + mMarginTop + mMarginBottom;
		// With the default 20 px sizes and 4 circles, width is 160 and height 60.
		mWidth = (mCircleWidth + mCircleMargin) * mCount;

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);
		} else {
			layoutParams.width = mWidth;
			layoutParams.height = mHeight;
		}
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 非律动小圈圈
		mPaint.setColor(COLOR_NORMAL);

		for (int i = 0; i < mCount; i++) {
			// Centers sit one circle width plus margin apart; integer halving truncates odd
			// widths, so 21 gives radius 10.
			canvas.drawCircle(mCircleWidth / 2 + (mCircleMargin + mCircleWidth)
					* i, mCircleWidth / 2 + mMarginTop, mCircleWidth / 2, mPaint);
		}

		mPaint.setColor(COLOR_SLIDING);
		canvas.drawCircle(mCircleWidth / 2 + mSliddingX, mCircleWidth / 2
				+ mMarginTop, mCircleWidth / 2, mPaint);

		// Past mWidth minus one circle the red dot overflows the right edge, so a copy is drawn
		// shifted left by mWidth; at offset 150 of 160 with 20 px circles it is centered at 0.
		if (mSliddingX > mWidth - mCircleWidth) {
			canvas.drawCircle(mCircleWidth / 2 + mSliddingX - mWidth,
					mCircleWidth / 2 + mMarginTop, mCircleWidth / 2, mPaint);
		}

	}

	private AutoScrollPager mViewPager;

	/**
	 * 绑定ViewPager
	 */
	public void setViewPager(AutoScrollPager viewPager) {

		mViewPager = viewPager;
		mViewPager.setPagerScroll(this);
	}

	@Override
	public void onScrollX(int scrollX) {
		// 将ViewPager的滑动距离换算为指示器上的偏移, 并在指示器总宽度内循环
		mSliddingX = (mCircleWidth + mCircleMargin) * scrollX * 1.0f
				/ mViewPager.getWidth() % mWidth;

		// The remainder keeps the sign of a negative scroll, so -20 becomes 140 when mWidth is
		// 160.
		if (mSliddingX < 0) {
			mSliddingX += mWidth;
		}
		invalidate();
	}
}
