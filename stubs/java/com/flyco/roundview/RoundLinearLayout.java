// Working replacement for FlycoRoundView's RoundLinearLayout: a LinearLayout whose background is a rounded
// shape drawn by its RoundViewDelegate (getDelegate()).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (delegate.isWidthHeightEqual()) {
            int spec = delegate.squareSpec(this);
            super.onMeasure(spec, spec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Background is rebuilt only on a size change; FlycoRoundView rebuilds it in onLayout on
        // every layout pass.
        delegate.setBgSelector();
    }
}
