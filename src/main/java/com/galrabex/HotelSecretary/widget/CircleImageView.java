/*
 * ImageView that clips its drawing to the largest circle centered in the view, while center crop
 * makes the picture fill that circle.
 */
package com.galrabex.HotelSecretary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的图片
 */
public class CircleImageView extends ImageView {

    private final Path mPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is the radius, so a 100x60 view gets a circle of radius 30.
        float radius = Math.min(cx, cy);
        mPath.reset();
        mPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore keep the clip from applying to anything drawn after this view.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
