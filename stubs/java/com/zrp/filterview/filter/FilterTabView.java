// Working replacement for FilterView's FilterTabView (com.zrp.filterview, not served): one tab of an
// ExpandTabView; blue and bold while selected, grey otherwise.
package com.zrp.filterview.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class FilterTabView extends TextView {

    public FilterTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? Color.parseColor("#1976D2") : Color.parseColor("#616161"));
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
