/*
 * A plain text view that shows a fixed "提交" label, with wider horizontal than vertical padding and
 * the inverse light text color list.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.widget.TextView;

import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

public class PublishTextView extends TextView {

	public PublishTextView(Context context) {
		super(context);
		setText("提交");
		// Vertical padding comes from 2 dip and horizontal padding from 10 dip, each converted by
		// AppUtils.dip2px for this context.
		int p = AppUtils.dip2px(context, 2);
		int pi = AppUtils.dip2px(context, 10);
		setPadding(pi, p, pi, p);
		setTextColor(context.getResources().getColorStateList(R.color.primary_text_inv_light_1));
	}

}
