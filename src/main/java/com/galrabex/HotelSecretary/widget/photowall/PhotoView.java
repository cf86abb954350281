/*
 * ImageView that zooms and pans by changing its own scale and translation properties rather than
 * its image matrix. Once enable is called, touches are mapped to parent coordinates, fed to a
 * scale detector that keeps the scale between 1 and 3, and used to pan the zoomed view within
 * bounds. getInfo reports where the picture sits on screen, and animaFrom or animaTo animate
 * between the view's own place and such a rectangle, resetting to identity afterwards.
 */
package com.galrabex.HotelSecretary.widget.photowall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 可以双指缩放、放大后拖动的图片(enable 之后), 并能从另一张图片的位置放大出来(animaFrom)或缩回去(animaTo)
 */
public class PhotoView extends ImageView {

    private static final int ANIMA_DURATION = 300;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    /**
     * Off by default, so touches go to the plain ImageView until enable is called.
     */
    private boolean mZoomEnabled;
    // 这次触摸是否缩放或拖动过(是则不算点击)
    private boolean mMoved;
    private float mLastX, mLastY, mDownX, mDownY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped: scale 2.5 times factor 1.5 gives 3.75, which is kept at
                // 3, and pinching below 1 stays at 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // A zero move re-clamps the translation to the new, possibly smaller bounds when
                // zooming out.
                moveBy(0, 0);
                mMoved = true;
                return true;
            }
        });
    }

    /**
     * 开启缩放
     */
    public void enable() {
        mZoomEnabled = true;
    }

    /**
     * 关闭缩放
     */
    public void disenable() {
        mZoomEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) {
            return super.onTouchEvent(event);
        }
        // 换算到父控件的坐标, 不受自身缩放和位移的影响
        MotionEvent parentEvent = MotionEvent.obtain(event);
        // Only the copy is transformed, so the original event still reaches ImageView's own
        // handling below.
        parentEvent.transform(getMatrix());
        mScaleDetector.onTouchEvent(parentEvent);
        float x = parentEvent.getX();
        float y = parentEvent.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single finger pans, and only while zoomed in.
                if (event.getPointerCount() == 1 && getScaleX() > 1f) {
                    moveBy(x - mLastX, y - mLastY);
                    if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                        mMoved = true;
                    }
                }
                break;
        }
        // These are updated on every event, including down, so the first move's delta is measured
        // from the touch-down point.
        mLastX = x;
        mLastY = y;
        parentEvent.recycle();
        // While the view is zoomed or after a drag, the parent may not take the gesture away, for
        // example to page.
        if ((mMoved || getScaleX() > 1f) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Turning up into cancel after a drag or pinch keeps ImageView from treating the
            // gesture as a click.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.onTouchEvent(event);
        return true;
    }

    // 放大后拖动, 不拖出图片的边界
    private void moveBy(float dx, float dy) {
        // With the default center pivot, scaling by s pushes each edge out by (s - 1) times half
        // the size: width 1000 at scale 2 allows translation from -500 to 500, which keeps the
        // image covering the view.
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    private void reset() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    /**
     * 图片当前在屏幕上的位置
     */
    public Info getInfo() {
        // Without a drawable of known size, the whole view rectangle is used.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image matrix applies the scale type's fit, and the padding offset moves the
            // result into view coordinates.
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.offset(location[0], location[1]);
        return new Info(rect);
    }

    /**
     * 从info的位置放大到自己的位置
     */
    public void animaFrom(final Info info) {
        if (info == null) {
            return;
        }
        if (getWidth() == 0) {
            // 还没有布局, 布局之后再开始
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    animaFrom(info);
                    return true;
                }
            });
            return;
        }
        anima(info, true, null);
    }

    /**
     * 从自己的位置缩回到info的位置, 结束后执行completeCallBack
     */
    public void animaTo(Info info, Runnable completeCallBack) {
        // Without a target or a layout there is nothing to animate, so the view resets and the
        // callback runs at once.
        if (info == null || getWidth() == 0) {
            reset();
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        anima(info, false, completeCallBack);
    }

    private void anima(Info info, final boolean from, final Runnable end) {
        // Resetting first measures the view's own rectangle without any zoom or earlier
        // transition.
        reset();
        RectF own = getInfo().mRect;
        RectF target = info.mRect;
        if (own.width() <= 0 || own.height() <= 0) {
            if (end != null) {
                end.run();
            }
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // 缩放s并平移(tx, ty)后, 图片的中心落在目标的中心
        final float s = Math.max(target.width() / own.width(), target.height() / own.height());
        float pivotX = getPivotX();
        float pivotY = getPivotY();
        // Scaling about the pivot moves a point x to pivot + s(x - pivot); tx adds what is still
        // needed to bring the picture's center, taken relative to the view's screen position, onto
        // the target's center.
        final float tx = target.centerX() - location[0] - pivotX - s * (own.centerX() - location[0] - pivotX);
        final float ty = target.centerY() - location[1] - pivotY - s * (own.centerY() - location[1] - pivotY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMA_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // animaFrom plays the transform from full (over the target) to none; animaTo plays
                // it from none to full.
                if (from) {
                    f = 1f - f;
                }
                setScaleX(1f + (s - 1f) * f);
                setScaleY(1f + (s - 1f) * f);
                setTranslationX(tx * f);
                setTranslationY(ty * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs while the view still sits over the target, and reset then
                // returns the view to identity.
                if (end != null) {
                    end.run();
                }
                reset();
            }
        });
        animator.start();
    }
}
