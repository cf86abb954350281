// Stand-in for FlycoAnimation (com.flyco.animation): an animator set that a subclass fills for a view.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    /** Plays the animation on the view, then runs end (may be null). */
    public void playOn(View view, final Runnable end) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(500);
        if (end != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animatorSet.start();
    }
}
