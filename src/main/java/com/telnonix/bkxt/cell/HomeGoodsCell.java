/*
 * Shows one floor of goods: a class name, a more link and six product images, each read from
 * numbered fields of the Record. The constructor sizes the cell, routes clicks from the six images
 * and the more view to this holder's onClick, and adds a click effect to each image. onClick
 * matches the clicked view, then opens either the class's goods list or the matching item's detail
 * page, using fields of the currently bound record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

public class HomeGoodsCell extends RecordViewHolder {

	@Gum(resId = R.id.textView1)
	TextView className;

	@Gum(resId = R.id.imageView2)
	ImageView imageView2;
	@Gum(resId = R.id.imageView3)
	ImageView imageView3;
	@Gum(resId = R.id.imageView4)
	ImageView imageView4;
	@Gum(resId = R.id.imageView5)
	ImageView imageView5;
	@Gum(resId = R.id.imageView6)
	ImageView imageView6;
	@Gum(resId = R.id.imageView7)
	ImageView imageView7;
	@Gum(resId = R.id.textView2)
	TextView more;

	public HomeGoodsCell(View itemView) {
		super(itemView);
		setClickable(false);
		ViewGroup.LayoutParams layoutParams = itemView
				.getLayoutParams();
		// The height is AppUtils.getWidthOfScreen(context, 0, 2) plus 42dp converted to pixels; on
		// a density of 2.0 the added part is 84 px. itemView must already carry layout params, as
		// it does when inflated with a parent.
		layoutParams.height = AppUtils.getWidthOfScreen(itemView.getContext(),
				0, 2) + AppUtils.dip2px(itemView.getContext(), 42);

		// The holder itself is the click listener, so every registered view ends up in the onClick
		// below.
		more.setOnClickListener(this);

		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);
		imageView7.setOnClickListener(this);

		makeImageClickEffect(imageView2);
		makeImageClickEffect(imageView3);
		makeImageClickEffect(imageView4);
		makeImageClickEffect(imageView5);
		makeImageClickEffect(imageView6);
		makeImageClickEffect(imageView7);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(className, "sc_floor_class_name");
		// Item n loads into imageView(n+1): sc_floor_item_1_img goes to imageView2 and so on up to
		// item 6 in imageView7. onClick keeps the same mapping for the _url fields.
		injectBitmap(imageView2, "sc_floor_item_1_img",
				R.drawable.loading_default_large, R.anim.telnonix_fade_in);
		injectBitmap(imageView3, "sc_floor_item_2_img",
				R.drawable.loading_default_large, R.anim.telnonix_fade_in);
		injectBitmap(imageView4, "sc_floor_item_3_img",
				R.drawable.loading_default_large, R.anim.telnonix_fade_in);
		injectBitmap(imageView5, "sc_floor_item_4_img",
				R.drawable.loading_default_large, R.anim.telnonix_fade_in);
		injectBitmap(imageView6, "sc_floor_item_5_img",
				R.drawable.loading_default_large, R.anim.telnonix_fade_in);
		injectBitmap(imageView7, "sc_floor_item_6_img",
				R.drawable.loading_default_large, R.anim.telnonix_fade_in);
	}

	@Override
	public void onClick(View v) {
		// The base holder handles the click first, and the floor-specific dispatch follows.
		super.onClick(v);

		if (v == more) {
			// A missing class id or name is passed as an empty string, never null.
			ActivityDispatchCenter.openGoodsListOfClass(more.getContext(),
					get("sc_floor_class_id", ""),
					get("sc_floor_class_name", ""));
		} else if (v == imageView2) {
			ActivityDispatchCenter.openGoodsDetail(imageView2.getContext(),
					get("sc_floor_item_1_url", ""));
		} else if (v == imageView3) {
			ActivityDispatchCenter.openGoodsDetail(imageView3.getContext(),
					get("sc_floor_item_2_url", ""));
		} else if (v == imageView4) {
			ActivityDispatchCenter.openGoodsDetail(imageView4.getContext(),
					get("sc_floor_item_3_url", ""));
		} else if (v == imageView5) {
			ActivityDispatchCenter.openGoodsDetail(imageView5.getContext(),
					get("sc_floor_item_4_url", ""));
		} else if (v == imageView6) {
			ActivityDispatchCenter.openGoodsDetail(imageView6.getContext(),
					get("sc_floor_item_5_url", ""));
		} else if (v == imageView7) {
			ActivityDispatchCenter.openGoodsDetail(imageView7.getContext(),
					get("sc_floor_item_6_url", ""));
		}
	}

}
