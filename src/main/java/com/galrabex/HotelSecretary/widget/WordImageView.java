/*
 * ImageView that writes its contentDescription in white on a dark translucent band centered over
 * the drawn image.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图标按钮, 在图标上写出它的文字(contentDescription); 文字衬着半透明的深色底, 在任何颜色的图标上都看得清
 */
public class WordImageView extends ImageView {

    private final Paint mWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint();

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWordPaint.setColor(Color.WHITE);
        mWordPaint.setTextAlign(Paint.Align.CENTER);
        mBackPaint.setColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) {
            return;
        }
        String word = getContentDescription().toString();
        // 12sp, 放不下时缩小到视图的宽度
        mWordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // The shrink factor is the view width over the text width plus 4px of padding, capped at
        // 1: a 40px view and 56px of text give 40/60, two-thirds of 12sp.
        mWordPaint.setTextSize(mWordPaint.getTextSize() * Math.min(1, getWidth() / (mWordPaint.measureText(word) + 4)));
        // Half the band width is half the text plus 2px on each side, which matches the 4px used
        // above.
        float half = mWordPaint.measureText(word) / 2 + 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Paint.FontMetrics metrics = mWordPaint.getFontMetrics();
        float halfHeight = (metrics.descent - metrics.ascent) / 2;
        canvas.drawRect(cx - half, cy - halfHeight, cx + half, cy + halfHeight, mBackPaint);
        // Subtracting half of ascent plus descent puts the middle of the glyphs on the view
        // center, inside the band.
        canvas.drawText(word, cx, cy - (metrics.ascent + metrics.descent) / 2, mWordPaint);
    }
}
