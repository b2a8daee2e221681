/*
 * Drives a scrolling topic banner from a list of banner records. setRecords stores the list and
 * starts scrolling, the banner calls back for each image view it needs filled, and a tap on a
 * slide opens that slide's topic. Both callbacks index the same stored list by position.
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

public class TopicBannerCell extends RecordViewHolder implements
		BaseBanner.OnItemClickL, OnInitDatas {

	public TopicBannerCell(View itemView) {
		super(itemView);
		// The cell itself is made not clickable, so taps are handled only by the banner's own item
		// listener.
		this.setClickable(false);
		topicBarBanner.setOnItemClickL(this);
		topicBarBanner.setOnInitDatas(this);
	}

	@Gum(resId = R.id.simpleImageBanner1)
	TopicBarBanner	topicBarBanner;
	private List<Record>	records;

	public void setRecords(List<Record> rows) {
		// A null or empty list is ignored, so the banner keeps the records and scroll it already
		// had.
		if (!Lang.isEmpty(rows)) {
			this.records = rows;
			topicBarBanner.setSelectAnimClass(ZoomInEnter.class).setSource(rows)
					.startScroll();
		}
	}

	@Override
	public void onItemClick(int position) {
		ActivityDispatchCenter.openTopicDetail(topicBarBanner.getContext(), records.get(position).getString("banner_topic"),
										null, records.get(position)
												.getRecord("topicBar"),
										false, false);
	}

	@Override
	public void onInitImageViewAt(int position, ImageView iv) {
		// This switches the holder's current record to the slide being filled, so that the image
		// can be read from that slide's "banner_image" field; afterwards getRecord() refers to
		// whichever slide was filled last.
		this.setRecord(records.get(position));
		injectGlideBitmap(iv, "banner_image", R.drawable.loading_default_large);
	}
}
