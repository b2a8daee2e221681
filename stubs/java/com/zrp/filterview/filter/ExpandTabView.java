// Working replacement for FilterView's ExpandTabView (com.zrp.filterview, not served): a row of tabs from
// setNameList and, below it, an area that shows the view given to setExpandView. Tapping a tab selects it
// (onSelected(tab, i, true)); tapping the selected tab again clears it (onSelected(tab, i, false)).
// One tab is selected at a time. closeExpand hides the area and clears the tab that opened it, without a callback.
package com.zrp.filterview.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

public class ExpandTabView extends LinearLayout {

    public interface OnFilterSelected {
        void onSelected(FilterTabView filterTabView, int position, boolean singleCheck);
    }

    private LinearLayout tabRow;
    private FrameLayout expandArea;
    private OnFilterSelected onFilterSelected;
    private FilterTabView expandTab;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E0E0E0"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        expandArea = new FrameLayout(context);
        expandArea.setVisibility(GONE);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        addView(expandArea, new LayoutParams(LayoutParams.MATCH_PARENT, h));
    }

    public void setNameList(List names) {
        tabRow.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final FilterTabView tab = new FilterTabView(getContext());
            tab.setText(String.valueOf(names.get(i)));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab, position);
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onTabClick(FilterTabView tab, int position) {
        boolean select = !tab.isSelected();
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            tabRow.getChildAt(i).setSelected(false);
        }
        tab.setSelected(select);
        hideExpand();
        if (onFilterSelected != null) {
            onFilterSelected.onSelected(tab, position, select);
        }
    }

    public void setOnFilterSelected(OnFilterSelected onFilterSelected) {
        this.onFilterSelected = onFilterSelected;
    }

    /** Shows v under the tabs, for the tab selected now. */
    public void setExpandView(View v) {
        expandArea.removeAllViews();
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        expandArea.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        expandArea.setVisibility(VISIBLE);
        expandTab = null;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            if (tabRow.getChildAt(i).isSelected()) {
                expandTab = (FilterTabView) tabRow.getChildAt(i);
            }
        }
    }

    public void closeExpand() {
        if (expandTab != null) {
            expandTab.setSelected(false);
        }
        hideExpand();
    }

    private void hideExpand() {
        expandArea.removeAllViews();
        expandArea.setVisibility(GONE);
        expandTab = null;
    }
}
