/*
 * Shows four sort options, each a clickable row with its own marker image, and reports the chosen
 * sort code to one registered listener. initView inflates the layout and wires each row to
 * retSortInfo with that row's code and marker. retSortInfo keeps a single marker visible by
 * remembering the last one it showed. refreshView hides all four markers. initView must run before
 * refreshView or any click, so that the views exist.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telnonix.bkxt.R;

import java.util.List;

public class SortHolder extends BaseWidgetHolder<List<String>> {
	private View mDistanceView;
	private View mLowPriceView;
	private View mHighPriceView;
	private View mComprehensiveView;
	private ImageView mDistanceImage;
	private ImageView mLowPriceImage;
	private ImageView mHighPriceImage;
	private ImageView mComprehensiveImage;

	/**
	 * These codes are handed to the listener; the comprehensive row sends the empty string.
	 */
	public static final String SORT_BY_DISTANCE = "5";
	public static final String SORT_BY_PRICELOW = "3";
	public static final String SORT_BY_PRICEHIGH = "2";
	public static final String SORT_BY_NORULE = "";

	/**
	 * Marker shown for the last click, null until the first one; the next click uses it to hide
	 * that marker.
	 */
	private ImageView mRecordImageView;

	public interface OnSortInfoSelectedListener {
		public void onSortInfoSelected(String sortInfo);
	}

	private OnSortInfoSelectedListener mOnSortInfoSelectedListener;

	public SortHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.layout_holder_sort, null);
		mDistanceView = view.findViewById(R.id.re_sort1);
		mLowPriceView = view.findViewById(R.id.re_sort2);
		mHighPriceView = view.findViewById(R.id.re_sort3);
		mComprehensiveView = view.findViewById(R.id.re_sort4);
		mDistanceImage = (ImageView) view.findViewById(R.id.img_sort1);
		mLowPriceImage = (ImageView) view.findViewById(R.id.img_sort2);
		mHighPriceImage = (ImageView) view.findViewById(R.id.img_sort3);
		mComprehensiveImage = (ImageView) view.findViewById(R.id.img_sort4);
		mComprehensiveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retSortInfo(SORT_BY_NORULE, mComprehensiveImage);

			}
		});
		mLowPriceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retSortInfo(SORT_BY_PRICELOW, mLowPriceImage);

			}
		});
		mHighPriceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retSortInfo(SORT_BY_PRICEHIGH, mHighPriceImage);

			}
		});
		mDistanceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retSortInfo(SORT_BY_DISTANCE, mDistanceImage);

			}
		});
		return view;
	}

	@Override
	public void refreshView(List<String> data) {
		mDistanceImage.setVisibility(View.INVISIBLE);
		mLowPriceImage.setVisibility(View.INVISIBLE);
		mHighPriceImage.setVisibility(View.INVISIBLE);
		mComprehensiveImage.setVisibility(View.INVISIBLE);

	}

	/**
	 * Hides the previous marker before showing the new one, so clicks never leave two markers
	 * showing. For example, tapping low price after distance hides mDistanceImage, shows
	 * mLowPriceImage and sends "3". The marker moves even when no listener is set.
	 */
	private void retSortInfo(String sortBy, ImageView tmpImageView) {
		if (mRecordImageView != null) {
			mRecordImageView.setVisibility(View.INVISIBLE);
		}
		mRecordImageView = tmpImageView;
		mRecordImageView.setVisibility(View.VISIBLE);

		if (mOnSortInfoSelectedListener != null) {
			mOnSortInfoSelectedListener.onSortInfoSelected(sortBy);
		}

	}

	/**
	 * Replaces any earlier listener; passing null stops notifications, while the markers still
	 * move on click.
	 */
	public void setOnSortInfoSelectedListener(
			OnSortInfoSelectedListener onSortInfoSelectedListener) {
		this.mOnSortInfoSelectedListener = onSortInfoSelectedListener;
	}
}
