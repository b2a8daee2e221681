// Working replacement for FlycoTabLayout's OnTabSelectListener: a tab was tapped (a new one, or the current one again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
