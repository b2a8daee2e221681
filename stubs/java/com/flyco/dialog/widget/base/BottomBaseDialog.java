// Working replacement for FlycoDialog's BottomBaseDialog: a full-width BaseDialog at the bottom of
// the screen that slides up; the optional animateView (behind the dialog) plays getWindowInAs() on
// show and getWindowOutAs() on dismiss.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    protected View mAnimateView;

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
        widthScale(1);
    }

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {
        super.show();
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(300);
        mContentView.startAnimation(slideUp);
        if (mAnimateView != null && getWindowInAs() != null) {
            getWindowInAs().playOn(mAnimateView);
        }
    }

    @Override
    public void dismiss() {
        if (mAnimateView != null && getWindowOutAs() != null) {
            getWindowOutAs().playOn(mAnimateView);
        }
        super.dismiss();
    }
}
