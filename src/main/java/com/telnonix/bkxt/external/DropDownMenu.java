/*
 * Builds a vertical column of a tab strip, a one-pixel line and a frame. setDropDownMenu then
 * fills the frame with three layers: the content at the bottom, a dimming mask over it and the
 * frame of popup views on top. It also adds one tab per popup. Taps on tabs go to switchMenu and
 * taps on the mask go to closeMenu. Both work through currentTabPosition, which is also the index
 * into the two tab view lists and into the popup frame's children. Tabs only exist after
 * setDropDownMenu, so the popup frame and mask are set before switchMenu or closeMenu can touch
 * them.
 */
package com.telnonix.bkxt.external;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tabs over a content view. Each tab opens its own popup view over the content, under
 * the strip, with the rest of the content dimmed; a second tap on the tab, a tap on the dimmed
 * area or closeMenu() closes it. The open tab is highlighted and its arrow points up.
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Indexed by tab position, like the popup frame's children; the strip itself can't be indexed
     * that way because dividers sit between its tabs.
     */
    private List<TextView> tabTitleViews = new ArrayList<TextView>();
    private List<TextView> tabArrows = new ArrayList<TextView>();
    /**
     * Index of the open tab, or -1.
     */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundResource(R.color.widgets_white);
        // The strip is a fixed 44dp high, while the line added below it is 1 pixel, not 1dp.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View underLine = new View(context);
        underLine.setBackgroundResource(R.color.widgets_divider);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Tab i opens popupViews.get(i); contentView fills the area under the strip.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i opens popup child i, so the two lists must pair one to one; a mismatch is refused
        // before anything is added.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // Index 0 keeps the content under anything already in the frame; FrameLayout draws later
        // children on top, so the mask and popup frame added next cover it.
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundResource(R.color.widgets_mask);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // Added in list order, so child i of the popup frame is the popup for tab i; all start
        // hidden and only the open tab's popup is made visible.
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, final int position) {
        // Dividers go only before tabs after the first, so three tabs give tab, divider, tab,
        // divider, tab, each divider inset 12dp at top and bottom.
        if (position > 0) {
            View divider = new View(getContext());
            divider.setBackgroundResource(R.color.widgets_divider);
            LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            params.topMargin = dp(12);
            params.bottomMargin = dp(12);
            tabMenuView.addView(divider, params);
        }
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setSingleLine();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setText(text);
        TextView arrow = new TextView(getContext());
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        arrow.setPadding(dp(4), 0, 0, 0);
        tab.addView(title);
        tab.addView(arrow);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        // Zero width with weight 1 splits the strip equally between the tabs.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        tabTitleViews.add(title);
        tabArrows.add(arrow);
        // Every tab starts closed, with dark text and a down arrow.
        setTabState(position, false);
    }

    /**
     * Sets the text of the open tab; does nothing when no tab is open.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            tabTitleViews.get(currentTabPosition).setText(text);
        }
    }

    /**
     * Closing has no animation: the popup frame and mask are hidden at once, and the -1 guard
     * makes a call with nothing open do nothing.
     */
    public void closeMenu() {
        if (currentTabPosition != -1) {
            setTabState(currentTabPosition, false);
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    /**
     * There are three cases. Tapping the open tab closes it. Tapping another tab while one is open
     * swaps the visible popup child in place, with no animation. Tapping with none open shows and
     * animates the frame and mask. Example: tab 0 is open and tab 2 is tapped, so tab 0 is reset,
     * child 0 is hidden, child 2 is shown and the frame stays visible.
     */
    private void switchMenu(int position) {
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        boolean wasOpen = currentTabPosition != -1;
        if (wasOpen) {
            setTabState(currentTabPosition, false);
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        }
        currentTabPosition = position;
        setTabState(position, true);
        popupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        if (!wasOpen) {
            // Slide the popup down from under the tab strip while the mask fades in.
            popupMenuViews.setVisibility(VISIBLE);
            // Start values are set on every opening, so each animation begins hidden and 40dp up,
            // whatever state the last one ended in.
            popupMenuViews.setAlpha(0f);
            popupMenuViews.setTranslationY(-dp(40));
            popupMenuViews.animate().alpha(1f).translationY(0).setDuration(200).start();
            maskView.setVisibility(VISIBLE);
            maskView.setAlpha(0f);
            maskView.animate().alpha(1f).setDuration(200).start();
        }
    }

    private void setTabState(int position, boolean open) {
        int color = getResources().getColor(open ? R.color.widgets_accent : R.color.widgets_text_dark);
        tabTitleViews.get(position).setTextColor(color);
        tabArrows.get(position).setTextColor(color);
        tabArrows.get(position).setText(open ? "▲" : "▼");
    }

    private int dp(float dp) {
        // Converts dp to pixels and truncates: at density 2.0, dp(44) is 88 and dp(12) is 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
