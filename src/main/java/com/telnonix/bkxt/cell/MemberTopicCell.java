/*
 * Binds a topic record to a list row: title, content, thumbnails for as many slots as the image
 * row has children, reply and like counts, a relative time and the bar name. The like button sends
 * a toggle request whose direction comes from a per-topic flag in CacheService. On success the
 * flag is flipped and the shown count moves by one. Tapping the bar name opens that bar by its
 * topic_bar_id.
 */
package com.telnonix.bkxt.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesome.material.AwesomeButton;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;

public class MemberTopicCell extends RecordViewHolder {
	@Gum(resId = R.id.textView3)
	TextView leiPong;
	@Gum(resId = R.id.textView2)
	TextView Title;
	@Gum(resId = R.id.textView7)
	TextView imageNumber;
	@Gum(resId = R.id.linearLayout1)
	LinearLayout imagesLayout;
	@Gum(resId = R.id.textView8)
	TextView plrNumber;
	@Gum(resId = R.id.awesomeButton1)
	AwesomeButton awesomeButton1;

	@Gum(resId = R.id.textView9)
	TextView time;

	@Gum(resId = R.id.textView4)
	TextView barName;

	/**
	 * The bound record, kept for the click handlers and for building the cache key "_topic_zan"
	 * plus topic_id.
	 */
	Record topicRecord;

	public MemberTopicCell(View itemView) {

		super(itemView);

		imageNumber.setVisibility(View.INVISIBLE);
		imagesLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = imagesLayout.getLayoutParams();
		// The row height is set once per holder, not on each bind.
		layoutParams.height = AppUtils.getWidthOfScreen(imagesLayout.getContext(), 40, 3);

		imagesLayout.setLayoutParams(layoutParams);
		// Assumes every child of the image row is an ImageView; the casts here and in
		// injectImages2LinearLayout fail otherwise.
		for (int i = 0; i < imagesLayout.getChildCount(); i++) {
			ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
			SimpleViewHolder.makeImageClickEffect(imageView);
		}
		awesomeButton1.setOnClickListener(onClickListener);
		barName.setOnClickListener(onClickListener);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		topicRecord = record;
		injectTextView(Title, "topic_title");
		injectTextView(leiPong, "topic_content");

		int count = injectImages2LinearLayout(imagesLayout, "topic_images");
		// The total label appears only when there are more than 3 images, for example "共5张" for 5.
		// With 3 or fewer it stays hidden but keeps its space.
		if (count > 3) {
			imageNumber.setText("共" + count + "张");
			imageNumber.setVisibility(View.VISIBLE);
		} else {
			imageNumber.setVisibility(View.INVISIBLE);
		}

		injectTextView(plrNumber, "topic_reply_num");
		injectTextView(awesomeButton1.getTextView(), "topic_zan_num");
		// Passing false only recolours the button by the cached flag and leaves the server count
		// just injected.
		makeZanStatus(false);
		injectEazyDate2TextView(time, "add_time");
		String barNameStr = record.getRecord("topicBar").getString("topic_bar_name");
		barName.setText(barNameStr);
	}

	/**
	 * Returns the full list size, which can exceed the slots filled. For example, 5 images and 3
	 * child views load thumbnails 0 to 2, and each click opens the viewer on all 5 full URLs at
	 * its own index. With 2 images, slot 2 is cleared. An empty list hides the row.
	 */
	private int injectImages2LinearLayout(final LinearLayout imageLayout, String key) {
		List<String> images = getRecord().getAsList(key, String.class);
		int imageCount = Lang.length(images);
		if (!Lang.isEmpty(images)) {
			final ArrayList<String> complete = new ArrayList<String>();
			for (String image : images) {
				complete.add(Ants.FILE_HOST() + image);
			}
			int childCount = imageLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final int index = i;
				ImageView imageView = (ImageView) imageLayout.getChildAt(i);
				// Reset before the branch because setOnClickListener makes a view clickable again.
				// Only filled slots end up clickable, and emptied slots stop reacting to a
				// listener left from an earlier bind.
				imageView.setClickable(false);
				if (i < imageCount) {
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityDispatchCenter.openImageViewer(imageLayout.getContext(), complete, index);
						}
					});
					String url = getThumbUrlOf(images.get(i));
					injectBitmapWithUrl(imageView, url, R.drawable.loading_default, R.anim.telnonix_fade_in);
				} else {
					imageView.setImageDrawable(null);
				}
			}
			imageLayout.setVisibility(View.VISIBLE);
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		return imageCount;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == awesomeButton1) {
				zan(v.getContext());
			} else if (v == barName) {
				String barId = topicRecord.getRecord("topicBar").getString("topic_bar_id");
				ActivityDispatchCenter.openTopicBar(barName.getContext(), barId, null);
			}
		}
	};

	private void zan(Context context) {
		try {
			// Any exception from requireLogin ends the tap without sending a request.
			UserService.service(context).requireLogin();
		} catch (Exception e) {
			return;
		}
		final CacheService cacheService = CacheService.service(context);
		final String key = "_topic_zan" + topicRecord.getString("topic_id");
		String zanState;
		// Type "1" is sent when the flag is present and "0" otherwise; the flag itself changes
		// only after the server reports success.
		if (cacheService.hasBool(key)) {
			// 已赞，取消
			zanState = "1";
		} else {
			// 未赞，点赞
			zanState = "0";
		}
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/tb/topic/zan");
		antsGet.param("topic_id", topicRecord.getString("topic_id"));
		antsGet.param("type", zanState);
		final String type = zanState;
		antsGet.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				if (success) {
					if ("1".equals(type)) {
						// 已赞，取消
						cacheService.putKey(key, false).commit();
					} else {
						// 未赞，点赞
						cacheService.putKey(key, true).commit();
					}
					// Re-reads the flipped flag and moves the shown count: +1 when the flag is now
					// set (7 becomes 8), and -1 floored at 0 when it is cleared.
					makeZanStatus(true);
				}
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();

	}

	@SuppressLint("ResourceAsColor")
	private void makeZanStatus(boolean update) {
		CacheService cacheService = CacheService.service(awesomeButton1.getContext());
		if (cacheService.hasBool("_topic_zan" + topicRecord.getString("topic_id"))) {
			// zan
			if (update) {
				// Parses the label text, so a non-numeric topic_zan_num throws
				// NumberFormatException here.
				int num = Integer.parseInt(awesomeButton1.getTextView().getText().toString());
				num++;
				awesomeButton1.getTextView().setText("" + num);
			}
			awesomeButton1.setTextColor(R.color.burro_blue_color);
		} else {
			// not zan
			if (update) {
				int num = Integer.parseInt(awesomeButton1.getTextView().getText().toString());
				num--;
				if (num < 0) {
					num = 0;
				}
				awesomeButton1.getTextView().setText("" + num);
			}
			awesomeButton1.setTextColor(R.color.burro_text_gray_color);
		}
	}

}
