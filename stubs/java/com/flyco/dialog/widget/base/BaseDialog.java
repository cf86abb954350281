// Stand-in for FlycoDialog (com.flyco.dialog): a Dialog built from a subclass's view, its window as wide
// and high as the given shares of the screen, with optional show and dismiss animations.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    private float widthScale = 1f;
    /** 0: as high as the content. */
    private float heightScale;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View contentView;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /** Builds the dialog's view; may set the scales and animations. */
    public abstract View onCreateView();

    /** Binds the view's listeners once it is built. */
    public abstract boolean setUiBeforShow();

    public void widthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void heightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
    }

    /** Played by dismiss() before the dialog goes. */
    public void dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = onCreateView();
        setContentView(contentView);
        setUiBeforShow();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (dm.widthPixels * widthScale),
                heightScale > 0 ? (int) (dm.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showAnim != null) {
            showAnim.playOn(contentView, null);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(contentView, new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    BaseDialog.super.dismiss();
                }
            });
        }
    }
}
