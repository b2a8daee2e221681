// Working replacement for FlycoBanner's ZoomInEnter: the view grows from 60% to full size.
package com.flyco.banner.anim.select;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class ZoomInEnter extends BaseAnimator {
    @Override
    public void playOn(View view) {
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1).scaleY(1).setDuration(200).start();
    }
}
