/*
 * Swipeable banner of goods images in which each list entry is an image URL. Every page inflates
 * banner_image and fills it with a center-cropped ImageView. The URL is loaded through
 * RecordViewHolder, which shows loading_default_large until the image arrives. The banner also
 * holds an AntsQueue that callers pass in.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.telnonix.ants.AntsQueue;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;

public class GoodsImageBanner extends BaseIndicatorBanner<String, GoodsImageBanner> {

	private AntsQueue antsQueue;

	public GoodsImageBanner(Context context) {
		this(context, null, 0);
	}

	public GoodsImageBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsImageBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View onCreateItemView(int position) {
		View view = View.inflate(context, R.layout.banner_image, null);
		ImageView iv = (ImageView) ViewFindUtils.find(view, R.id.imageView1);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Replaces the layout's own size rules so the image fills the page on both axes.
		iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		RecordViewHolder.injectGlideBitmapWithUrl(iv, list.get(position), R.drawable.loading_default_large);
		return view;
	}

	@Override
	public void onTitleSlect(TextView tv, int position) {

	}

	public AntsQueue getAntsQueue() {
		return antsQueue;
	}

	public void setAntsQueue(AntsQueue antsQueue) {
		this.antsQueue = antsQueue;
	}

}
