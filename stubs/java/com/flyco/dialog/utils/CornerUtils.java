// Working replacement for FlycoDialog's CornerUtils: a filled rounded-rectangle drawable.
package com.flyco.dialog.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /** radius is in dp. */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }
}
