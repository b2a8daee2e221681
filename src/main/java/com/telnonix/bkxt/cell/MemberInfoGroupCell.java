/*
 * Renders a list of group records as inflated rows inside one LinearLayout, with a count label and
 * a theme divider between rows. Clicking a row opens that group's info screen by its group_id.
 * setGroups rebuilds every row on each call.
 */
package com.telnonix.bkxt.cell;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;

import java.util.List;

import org.nutz.lang.Lang;

public class MemberInfoGroupCell extends RecordViewHolder {
	private LinearLayout linearLayout;
	private TextView textView2;
	List<Record> groups;

	public MemberInfoGroupCell(View itemView) {
		super(itemView);
		setClickable(false);
		textView2 = (TextView) itemView.findViewById(R.id.textView2);
		linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout1);
	}

	public void setGroups(List<Record> gRecords) {
		groups = gRecords;
		textView2.setText("" + Lang.length(gRecords));
		// Clearing first keeps rows from piling up when the same holder is bound again.
		linearLayout.removeAllViews();
		// The last element is passed along so no divider follows it. The comparison is by
		// reference, so a repeated object identical to the last also gets no divider.
		Record last = Lang.isEmpty(gRecords) ? null : gRecords.get(Lang.length(gRecords) - 1);
		for (final Record record : gRecords) {
			makeGroupViewOf(record, last);
		}
	}

	private void makeGroupViewOf(final Record record, Record last) {
		View view = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.cell_member_group_item, linearLayout, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		textView.setText(record.getString("group_name"));
		injectBitmapWithUrl(imageView, record.getString("group_avatar"), R.drawable.loading_default, 0);
		linearLayout.addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads group_id from the captured record, so each row opens its own group.
				ActivityDispatchCenter.openGroupInfo(linearLayout.getContext(), record.getString("group_id"));
			}
		});
		if (record != last) {
			View v = new View(linearLayout.getContext());
			int[] ATTRS = new int[] { android.R.attr.listDivider };
			TypedArray a = linearLayout.getContext().obtainStyledAttributes(ATTRS);
			Drawable mDivider = a.getDrawable(0);
			a.recycle();
			v.setBackgroundDrawable(mDivider);
			// Halves the 1dp pixel size with integer division: 3px becomes 1, 2px becomes 1, and
			// 1px becomes 0, which leaves no visible divider.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					AppUtils.dip2px(linearLayout.getContext(), 1.0F) / 2);
			linearLayout.addView(v, layoutParams);
		}
	}

}
