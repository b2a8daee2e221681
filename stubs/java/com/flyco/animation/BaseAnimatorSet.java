// Working replacement for FlycoAnimation's BaseAnimatorSet: a subclass fills the (nineoldandroids)
// animatorSet for a view in setAnimation, and playOn runs it.
package com.flyco.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseAnimatorSet {

    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.start();
    }
}
