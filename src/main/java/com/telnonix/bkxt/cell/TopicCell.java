/*
 * Binds one forum topic row: its title, text, location, image strip, reply and like counts, time
 * and the poster's name, level and avatar. Three buttons act on the topic: reply opens the topic
 * detail, gift checks login and then opens the detail in another mode, and like sends a toggle
 * request. That request also flips a per-topic flag kept in CacheService. setRecord first binds
 * the topic and then switches the holder's record to the nested "member" record. topicRecord keeps
 * the topic for the button actions and the like count.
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
import java.util.Iterator;
import java.util.List;

import org.nutz.lang.Lang;

public class TopicCell extends RecordViewHolder {

	@Gum(resId = R.id.awesomeButton1)
	AwesomeButton			awesomeButton1;
	@Gum(resId = R.id.awesomeButton2)
	AwesomeButton			awesomeButton2;
	@Gum(resId = R.id.awesomeButton3)
	AwesomeButton			awesomeButton3;

	@Gum(resId = R.id.textView1)
	TextView				jinTextView;
	@Gum(resId = R.id.textView2)
	TextView				Title;
	@Gum(resId = R.id.textView3)
	TextView				leiPong;
	@Gum(resId = R.id.textView4)
	TextView				name;
	@Gum(resId = R.id.textView5)
	TextView				dengJi;
	@Gum(resId = R.id.textView6)
	TextView				loc;
	@Gum(resId = R.id.textView7)
	TextView				imageNumber;
	@Gum(resId = R.id.textView8)
	TextView				plrNumber;
	@Gum(resId = R.id.textView9)
	TextView				time;
	@Gum(resId = R.id.textView10)
	TextView				zanNumber;
	@Gum(resId = R.id.linearLayout1)
	LinearLayout			imagesLayout;						
	@Gum(resId = R.id.circleImageView1)
	ImageView				imageViewTouXiang;

	/**
	 * One listener serves all three buttons and picks the action by comparing the clicked view
	 * with each button field.
	 */
	private View.OnClickListener	onClickListener	= new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													if (v == awesomeButton1) {
														reply(v.getContext());
													} else if (v == awesomeButton2) {
														gift(v.getContext());
													} else if (v == awesomeButton3) {
														zan(v.getContext());
													}
												}

											};

	private void zan(Context context) {
		try {
			UserService.service(context).requireLogin();
		} catch (Exception e) {
			return;
		}
		final CacheService cacheService = CacheService.service(context);
		// The cached flag key is "_topic_zan" followed by the topic id, so topic 42 uses
		// "_topic_zan42". makeZanStatus builds the same key and reads it back.
		final String key = "_topic_zan"
							+ topicRecord.getString("topic_id");
		String type = "0";
		// The request sends type "1" when the cache reports the flag and "0" otherwise; after a
		// successful reply the cached flag is stored as the opposite value.
		if (cacheService.hasBool(key)) {
			type = "1";
		}
		AntsGet u = new AntsGet();
		u.setUrl("/BookMis/app/tb/topic/zan");
		u.param("topic_id", topicRecord.getString("topic_id"));
		u.param("type", type);
		final String t = type;
		u.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean ok, String message, Record data,
					Record body) {
				if (ok) {
					if ("1".equals(t)) {
						cacheService.putKey(key, false).commit();
					} else {
						cacheService.putKey(key, true).commit();
					}
					// Passing true makes makeZanStatus change the shown count by one, besides
					// recoloring the button.
					makeZanStatus(true);
				}
			}
		});

		u.setAntsQueue(this.getNetworkAble().getAntsQueue());
		u.request();
	}

	private void gift(Context context) {
		try {
			UserService.service(context).requireLogin();
			// The detail opens only after a successful login check, because the exception skips
			// this call.
			ActivityDispatchCenter.openTopicDetail(context, topicRecord, false,
					true);
		} catch (Exception e) {
			return;
		}

	}

	private void reply(Context context) {
		// Reply opens the detail without a login check.
		ActivityDispatchCenter.openTopicDetail(context, topicRecord, true);

	}

	Record	topicRecord;

	/**
	 * Runs once per holder: it hides the badge, counter and image strip until a record is bound
	 * and fixes the strip height. It adds the click effect to each strip child once, so binding
	 * does not repeat that work.
	 */
	public TopicCell(View itemView) {
		super(itemView);
		jinTextView.setVisibility(View.INVISIBLE);
		imageNumber.setVisibility(View.INVISIBLE);
		imagesLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = imagesLayout
				.getLayoutParams();
		params.height = AppUtils.getWidthOfScreen(
				imagesLayout.getContext(), 40, 3);
		imagesLayout.setLayoutParams(params);
		for (int i = 0; i < imagesLayout.getChildCount(); i++) {
			ImageView iv = (ImageView) imagesLayout
					.getChildAt(i);
			SimpleViewHolder.makeImageClickEffect(iv);
		}
		awesomeButton1.setOnClickListener(onClickListener);
		awesomeButton2.setOnClickListener(onClickListener);
		awesomeButton3.setOnClickListener(onClickListener);
	}

	@Override
	public void setRecord(Record r) {
		super.setRecord(r);
		// The topic is kept here because the call to super.setRecord(member) below changes what
		// getRecord() and the inject helpers read.
		topicRecord = r;
		injectVisibility(jinTextView, "jinghua");
		injectTextView(Title, "topic_title");
		injectTextView(leiPong, "topic_content");
		injectTextView(this.loc, "location");
		int totalImage = injectImages2LinearLayout(this.imagesLayout, "topic_images");
		// The counter is shown only when there are more images than the three-item strip can hint
		// at; for example, 5 images shows "共5张", while 3 or fewer hide it.
		if(totalImage>3){
			this.imageNumber.setText("共"+totalImage+"张");
			this.imageNumber.setVisibility(View.VISIBLE);
		}else{
			this.imageNumber.setVisibility(View.INVISIBLE);
		}

		injectTextView(plrNumber, "topic_reply_num");
		injectTextView(zanNumber, "topic_zan_num");
		// With false the count text is left as bound, and only the like button color is set from
		// the cached flag.
		this.makeZanStatus(false);
		injectEazyDate2TextView(time, "add_time");

		Record member = r.getRecord("member");
		// From here on, the inject calls and the avatar click read the nested member record; the
		// topic fields must therefore be bound before this switch. A missing "member" field makes
		// every inject below read from it too.
		super.setRecord(member);
		injectTextView(name, "member_name");
		// A missing sex falls back to "男" and so to the male color.
		String sex = get("member_sex", "男");
		injectTextViewF(dengJi, "member_level", "Lv%s");
		if ("男".equals(sex)) {
			dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			dengJi.setBackgroundResource(R.color.burro_female_color);
		}
		injectBitmap(imageViewTouXiang, "member_avatar",
				R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
		imageViewTouXiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityDispatchCenter.openMemberDetail(
						imageViewTouXiang.getContext(), getRecord());

			}
		});

	}

	@SuppressLint("ResourceAsColor")
	private void makeZanStatus(boolean flipType) {
		CacheService cacheService = CacheService
				.service(this.zanNumber.getContext());
		int newValue = 0;
		// With flipType set, the new count is the shown count plus one when the flag is present
		// and minus one, floored at zero, when it is absent. For example, "0" with no flag gives
		// -1, which is clamped to 0.
		if (cacheService.hasBool("_topic_zan" + topicRecord.getString("topic_id"))) {
			if (flipType) {
				int number = Integer.parseInt(this.zanNumber.getText().toString());
				newValue = number + 1;
				this.zanNumber.setText(newValue + "");
			}
			awesomeButton3.setTextColor(R.color.burro_blue_color);
		} else {
			if (flipType) {
				int number = Integer.parseInt(this.zanNumber.getText().toString());
				newValue = number - 1;
				if(newValue<0){
					newValue = 0 ;
				}
				this.zanNumber.setText(newValue + "");
			}
			awesomeButton3.setTextColor(R.color.burro_text_gray_color);

		}
		if(flipType){
			// The new count is written back into the topic's map so that binding the same record
			// again shows it; with flipType false, newValue stays 0 and is not stored.
			this.topicRecord.getMap().put("topic_zan_num", newValue);
		}
	}

	private int injectImages2LinearLayout(final LinearLayout imageLayout, String name2) {
		List<String> actImages = getRecord().getAsList(name2,
				String.class);
		// The full image count is returned even when it is larger than the number of child views,
		// and it feeds the "共N张" counter.
		int totalImage = Lang.length(actImages);
		if (!Lang.isEmpty(actImages)) {
			final ArrayList<String> complete = new ArrayList<String>();
			for (String t : actImages) {
				// The viewer gets full URLs made by prefixing the file host to every path, while
				// the strip below loads thumbnail URLs.
				complete.add(Ants.FILE_HOST() + t);
			}
			int count = imageLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				ImageView iv = (ImageView) imageLayout.getChildAt(i);
				// Each child is first made unclickable; setOnClickListener makes a child clickable
				// again, so only children that hold an image respond to taps.
				iv.setClickable(false);
				if (i < totalImage) {
					// The index is captured per child, so tapping the third child opens the viewer
					// at position 2 of the full list.
					final int index = i;
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityDispatchCenter.openImageViewer(
									imageLayout.getContext(), complete, index);
						}
					});
					String url = getThumbUrlOf(actImages.get(i));
					this.injectBitmapWithUrl(iv, url,
							R.drawable.loading_default, R.anim.telnonix_fade_in);

				} else {
					// Children beyond the image count are cleared so that a recycled row does not
					// show another topic's pictures.
					iv.setImageDrawable(null);
				}
			}
			imageLayout.setVisibility(View.VISIBLE);
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		return totalImage;

	}
}
