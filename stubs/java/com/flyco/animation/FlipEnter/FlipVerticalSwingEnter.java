// Stand-in for FlycoAnimation (com.flyco.animation): the view flips in about its horizontal axis and swings to rest.
package com.flyco.animation.FlipEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FlipVerticalSwingEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90, -15, 15, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1));
    }
}
