// Working replacement for FlycoRoundView's RoundViewDelegate: draws a round view's background as a
// rounded GradientDrawable (fill colour, corner radius or half the height, stroke), from the
// flyco_RoundView XML attributes or the setters. A view given none of them keeps its own background.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.telnonix.bkxt.R;

public class RoundViewDelegate {

    private final View view;
    private boolean active;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Only these attributes are read; pressed colours and per-corner radii, which
        // FlycoRoundView also accepts, have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.flyco_RoundView);
        active = a.getIndexCount() > 0;
        backgroundColor = a.getColor(R.styleable.flyco_RoundView_rv_backgroundColor, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.flyco_RoundView_rv_cornerRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.flyco_RoundView_rv_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.flyco_RoundView_rv_strokeColor, 0);
        isRadiusHalfHeight = a.getBoolean(R.styleable.flyco_RoundView_rv_isRadiusHalfHeight, false);
        isWidthHeightEqual = a.getBoolean(R.styleable.flyco_RoundView_rv_isWidthHeightEqual, false);
        a.recycle();
        setBgSelector();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        changed();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        changed();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        changed();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        changed();
    }

    public void setIsWidthHeightEqual(boolean isWidthHeightEqual) {
        this.isWidthHeightEqual = isWidthHeightEqual;
        changed();
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    private void changed() {
        active = true;
        setBgSelector();
        view.requestLayout();
    }

    /** Redraws the background; the views call it again when their size changes. */
    public void setBgSelector() {
        if (!active) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackgroundDrawable(drawable);
    }

    /** For isWidthHeightEqual: the measure spec of a square as large as the measured view. */
    int squareSpec(View v) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(v.getMeasuredWidth(), v.getMeasuredHeight()),
                View.MeasureSpec.EXACTLY);
    }
}
