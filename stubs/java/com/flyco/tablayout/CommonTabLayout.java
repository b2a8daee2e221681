// Working replacement for FlycoTabLayout's CommonTabLayout: a bottom bar of tabs with an icon above
// the title (selected icon and the theme's primary colour for the current tab, grey otherwise), and
// a red badge per tab (a number with showMsg, a dot with showDot, none after hideMsg).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends BaseTabLayout {

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are passed only to LinearLayout in this stub, so the flyco tl_ attributes
     * (indicator, text sizes and colours) have no effect, unlike FlycoTabLayout, whose
     * CommonTabLayout styles its tabs from them.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list leaves the bar with no tabs in this stub, unlike FlycoTabLayout, whose
     * setTabData throws IllegalStateException for a null or empty tab list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity fa, int containerViewId,
            ArrayList<Fragment> fragments) {
        mTabEntities = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            box.addView(icon, new LinearLayout.LayoutParams(dp2px(24), dp2px(24)));
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(12);
            box.addView(title, new LinearLayout.LayoutParams(-2, -2));
            tab.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable red = new GradientDrawable();
            red.setColor(Color.RED);
            red.setCornerRadius(dp2px(8));
            badge.setBackgroundDrawable(red);
            badge.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = dp2px(24);
            lp.topMargin = dp2px(3);
            tab.addView(badge, lp);
            addTab(tab, i);
        }
        setFragments(fa.getSupportFragmentManager(), containerViewId, fragments);
    }

    @Override
    protected void updateTab(View tab, int position, boolean selected) {
        LinearLayout box = (LinearLayout) ((FrameLayout) tab).getChildAt(0);
        CustomTabEntity entity = mTabEntities.get(position);
        ((ImageView) box.getChildAt(0)).setImageResource(
                selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        ((TextView) box.getChildAt(1)).setTextColor(selected ? primaryColor() : Color.parseColor("#888888"));
    }

    private TextView badge(int position) {
        return (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1);
    }

    public void showMsg(int position, int num) {
        showBadge(position, num > 99 ? "99+" : String.valueOf(num), -2, dp2px(16));
    }

    public void showDot(int position) {
        showBadge(position, "", dp2px(8), dp2px(8));
    }

    private void showBadge(int position, String text, int width, int height) {
        TextView badge = badge(position);
        badge.setText(text);
        badge.setMinWidth(height);
        badge.setPadding(text.length() > 1 ? dp2px(4) : 0, 0, text.length() > 1 ? dp2px(4) : 0, 0);
        badge.getLayoutParams().width = width;
        badge.getLayoutParams().height = height;
        badge.setVisibility(View.VISIBLE);
        badge.requestLayout();
    }

    public void hideMsg(int position) {
        badge(position).setVisibility(View.GONE);
    }
}
