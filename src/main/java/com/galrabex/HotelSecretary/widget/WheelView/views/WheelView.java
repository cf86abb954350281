/*
 * Vertical picker that draws numbers from a NumericWheelAdapter around a highlighted middle row
 * set between two gray lines. Dragging builds up a pixel offset; each time the offset passes half
 * a row, the current index moves by one and listeners are told, so the wheel steps while the
 * finger moves. When cyclic, indexes wrap; otherwise they clamp to the adapter's range. Releasing
 * the finger drops any leftover offset and snaps the wheel to the current row.
 */
package com.galrabex.HotelSecretary.widget.WheelView.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galrabex.HotelSecretary.widget.WheelView.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚轮, 中间一行为当前项
 */
public class WheelView extends View {

    private NumericWheelAdapter mAdapter;
    private boolean mCyclic;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    // 拖动中未满一行的偏移
    private float mOffset;
    private float mLastY;
    private final float mItemHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.GRAY);
        // A row is twice the 18sp text size tall, and this height drives measuring, drawing and
        // drag steps.
        mItemHeight = textSize * 2;
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        // Re-applies the current index to the new adapter's count, so it is wrapped or clamped,
        // and listeners fire if it changes.
        setCurrentItem(mCurrentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // Without an adapter or items the call is ignored, keeping the old index.
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // The double modulo keeps negatives in range: -1 with 12 items gives (-1 + 12) % 12 =
            // 11.
            index = (index % count + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners run only on a real change, so setting the same index is silent.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural size is three text sizes wide and one row per visible item tall, limited by
        // the parent's specs.
        int width = resolveSize((int) (mTextPaint.getTextSize() * 3), widthMeasureSpec);
        int height = resolveSize((int) (mItemHeight * mVisibleItems), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemsCount();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        // Shifts the drawing y so the middle of the text, not its baseline, sits on the row
        // center.
        float baseline = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // One extra row is drawn above and below the visible ones, so rows sliding in during a
        // drag are already present; 5 visible items draw i from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mTextPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(mAdapter.getItemText(index)), getWidth() / 2f,
                    centerY + i * mItemHeight + mOffset + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 每拖过一行, 当前项改变一次
                while (mOffset > mItemHeight / 2) {
                    // With 60px rows, a 100px downward drag steps back once to an offset of 40,
                    // then again to -20, ending two items earlier; at index 0 a non-cyclic wheel
                    // stays put while the offset still steps.
                    mOffset -= mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mOffset < -mItemHeight / 2) {
                    mOffset += mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped, so the wheel snaps to the current row without
                // animation.
                mOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
