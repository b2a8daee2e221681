/*
 * TextView preset with the label "楼主", 2dp vertical and 10dp horizontal padding and the
 * primary_text_inv_light_1 color state list, for building in code.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.widget.TextView;

import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

public class LzTextView extends TextView {

	public LzTextView(Context context) {
		super(context);
		setText("楼主");
		int vpadding = AppUtils.dip2px(context, 2);
		int hpadding = AppUtils.dip2px(context, 10);
		setPadding(hpadding, vpadding, hpadding, vpadding);
		setTextColor(context.getResources().getColorStateList(R.color.primary_text_inv_light_1));
	}
}
