/*
 * Linear-list setup for a TelnonixRecyclerViewFragment. configRecyclerView installs a
 * LinearLayoutManager whose orientation comes from orientationOfList, vertical by default.
 */
package com.telnonix.app;

import android.support.v7.widget.LinearLayoutManager;

public abstract class TelnonixSectionFragment extends TelnonixRecyclerViewFragment
{

    @Override
    protected void configRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(orientationOfList());
        getRecyclerView().setLayoutManager(layoutManager);
    }


    /**
     * 列表方向，默认垂直，子类可以重写实现水平滚动条
     */
    protected int orientationOfList() {
        return LinearLayoutManager.VERTICAL;
    }
}
