// Working replacement for FlycoTabLayout's SegmentTabLayout: a segmented control of text tabs in a
// white rounded frame (made for the toolbar); the selected segment is filled white with the
// theme's primary colour as text, the others show white text.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class SegmentTabLayout extends BaseTabLayout {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp2px(4));
        frame.setStroke(dp2px(1), Color.WHITE);
        setBackgroundDrawable(frame);
        int pad = dp2px(1);
        setPadding(pad, pad, pad, pad);
        // Segments as wide as the widest one, also when the control wraps its content.
        setMeasureWithLargestChildEnabled(true);
    }

    public void setTabData(String[] titles) {
        // An empty array gives a control with no tabs here; FlycoTabLayout throws
        // IllegalStateException for a null or empty one.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setPadding(dp2px(15), 0, dp2px(15), 0);
            addTab(tv, i);
        }
        setCurrentTab(mCurrentTab);
    }

    public void setTabData(String[] titles, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        setTabData(titles, fa.getSupportFragmentManager(), containerViewId, fragments);
    }

    public void setTabData(String[] titles, FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        setTabData(titles);
        setFragments(fm, containerViewId, fragments);
    }

    @Override
    protected void updateTab(View tab, int position, boolean selected) {
        TextView tv = (TextView) tab;
        tv.setTextColor(selected ? primaryColor() : Color.WHITE);
        if (selected) {
            float r = dp2px(3);
            float left = position == 0 ? r : 0;
            float right = position == getChildCount() - 1 ? r : 0;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
            tv.setBackgroundDrawable(bg);
        } else {
            tv.setBackgroundDrawable(null);
        }
    }
}
