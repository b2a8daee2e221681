/*
 * A plain text view that shows a fixed "发帖" label, with the same padding and inverse light text
 * color list as PublishTextView.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.widget.TextView;

import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

public class PushTZTextView extends TextView {

	public PushTZTextView(Context context) {
		super(context);
		setText("发帖");
		// Padding uses the same 2 and 10 dip values as PublishTextView, so both labels match in
		// size and spacing.
		int p = AppUtils.dip2px(context, 2);
		int pi = AppUtils.dip2px(context, 10);
		setPadding(pi, p, pi, p);
		setTextColor(context.getResources().getColorStateList(R.color.primary_text_inv_light_1));
	}

}
