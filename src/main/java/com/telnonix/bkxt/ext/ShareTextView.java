/*
 * Builds a text view preset with a fixed share label, padding computed by AppUtils.dip2px and a
 * state-dependent text colour list from resources.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.widget.TextView;

import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

public class ShareTextView extends TextView {

    public ShareTextView(Context context) {
        super(context);
        setText("分享");
        int top = AppUtils.dip2px(context, 2.0F);
        int left = AppUtils.dip2px(context, 10.0F);
        // The same values apply on both sides: 10.0 on left and right, 2.0 on top and bottom.
        setPadding(left, top, left, top);
        setTextColor(context.getResources().getColorStateList(
                R.color.primary_text_inv_light_1));
    }
}
