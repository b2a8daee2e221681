// Working replacement for FlycoBanner's BaseAnimator: an animation played on a view (the banner's
// newly selected indicator dot).
package com.flyco.banner.anim;

import android.view.View;

public abstract class BaseAnimator {
    public abstract void playOn(View view);
}
