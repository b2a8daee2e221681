// Working replacement for FlycoBanner's BaseIndicatorBanner: a BaseBanner whose indicator is a row
// of dots (white for the current page, translucent otherwise, each with a faint grey rim); the
// current dot plays the setSelectAnimClass animation when chosen.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.widget.Banner.base.BaseBanner;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private LinearLayout mIndicator;

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateIndicator() {
        mIndicator = new LinearLayout(context);
        int size = dp2px(6);
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size;
            mIndicator.addView(dot, lp);
        }
        return mIndicator;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dot.setStroke(1, 0x44000000);
            mIndicator.getChildAt(i).setBackgroundDrawable(dot);
        }
        if (mSelectAnimClass != null && position < mIndicator.getChildCount()) {
            try {
                mSelectAnimClass.newInstance().playOn(mIndicator.getChildAt(position));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
