/*
 * Drives a scrolling image banner. setRecords hands a list of Records to the banner and starts
 * scrolling. The banner then calls back onInitImageViewAt to load each slide and onItemClick when
 * a slide is tapped, and both index into the stored list.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.OnInitDatas;
import com.telnonix.bkxt.ext.TopicBarBanner;
import com.telnonix.gum.Gum;

import java.util.List;

import org.nutz.lang.Lang;

public class HomeBannerCell extends RecordViewHolder implements BaseBanner.OnItemClickL, OnInitDatas {

	@Gum(resId = R.id.simpleImageBanner1)
	TopicBarBanner topicBarBanner;

	private List<Record> records;

	public void setRecords(List<Record> records) {
		// A null or empty list is ignored, which leaves earlier records and banner content in
		// place.
		if (!Lang.isEmpty(records)) {
			this.records = records;
			topicBarBanner.setSelectAnimClass(ZoomInEnter.class).setSource(
					records).startScroll();
		}
	}

	public HomeBannerCell(View itemView) {
		super(itemView);
		setClickable(false);

		topicBarBanner.setOnItemClickL(this);
		topicBarBanner.setOnInitDatas(this);
	}

	@Override
	public void onItemClick(int position) {
		ActivityDispatchCenter.openGoodsDetail(topicBarBanner.getContext(),
				records.get(position).getString("slide_img_url"));
	}

	@Override
	public void onInitImageViewAt(int position, ImageView imageView) {
		// Rebinding the holder to each slide's record lets injectGlideBitmap read that slide's
		// slide_img. Afterwards the holder's record is the last slide initialized.
		setRecord(records.get(position));
		injectGlideBitmap(imageView, "slide_img",
				R.drawable.loading_default_large);
	}

}
