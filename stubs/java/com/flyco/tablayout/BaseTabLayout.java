// Part of the working replacement for FlycoTabLayout: what SegmentTabLayout and CommonTabLayout share.
// A row of equal-width tabs; a tap selects a tab and calls the OnTabSelectListener, setCurrentTab
// selects without a callback; with fragments given, the current tab's fragment is shown in the
// container and the others hidden.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

abstract class BaseTabLayout extends LinearLayout {

    protected int mCurrentTab;
    private OnTabSelectListener mListener;
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    BaseTabLayout(Context context, AttributeSet attrs) {
        // No tl_ XML attributes are read here, so tab colours and text sizes are fixed and no
        // indicator is drawn; FlycoTabLayout styles its tabs from those attributes.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the selected or unselected look of one tab. */
    protected abstract void updateTab(View tab, int position, boolean selected);

    protected void addTab(View tab, final int position) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == mCurrentTab) {
                    if (mListener != null) mListener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (mListener != null) mListener.onTabSelect(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    protected void setFragments(FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        mFragmentManager = fm;
        mFragments = fragments;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(containerViewId, f);
            ft.hide(f);
        }
        ft.commitAllowingStateLoss();
        setCurrentTab(mCurrentTab);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            updateTab(getChildAt(i), i, i == currentTab);
        }
        if (mFragments != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (i == currentTab) ft.show(mFragments.get(i));
                else ft.hide(mFragments.get(i));
            }
            ft.commitAllowingStateLoss();
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The theme's colorPrimary (the toolbar colour), or a blue when the theme has none. */
    protected int primaryColor() {
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF2196F3;
    }
}
