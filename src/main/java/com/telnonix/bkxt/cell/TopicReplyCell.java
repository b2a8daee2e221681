/*
 * Renders one topic reply as a list row: its text, time, optional image, floor label, up to two
 * sub-replies with a "more comments" line, and the author's name, level badge and avatar.
 * setRecord binds the reply's fields first, then rebinds the holder to the nested "member" record
 * so that later lookups read member fields. setLouzhuId must run before setRecord for the poster
 * marker to match.
 */
package com.telnonix.bkxt.cell;

import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import java.util.List;

import org.nutz.lang.Lang;

public class TopicReplyCell extends RecordViewHolder {
	/**
	 * The empty default keeps the equals call in setRecord off null, and a reply with no member id
	 * never matches it.
	 */
	private String louzhuId = "";
	@Gum(resId = R.id.textView7)
	TextView commentNum;
	@Gum(resId = R.id.textView3)
	TextView louzhu;
	@Gum(resId = R.id.imageView1)
	ImageView avatar;
	@Gum(resId = R.id.textView6)
	TextView content;
	@Gum(resId = R.id.imageView2)
	ImageView imageView;
	@Gum(resId = R.id.textView4)
	TextView time;
	@Gum(resId = R.id.textView12)
	TextView r2;
	@Gum(resId = R.id.textView11)
	TextView r1;
	@Gum(resId = R.id.linearLayout1)
	LinearLayout replyLayout;
	@Gum(resId = R.id.textView2)
	TextView dengJi;
	@Gum(resId = R.id.textView1)
	TextView name;
	@Gum(resId = R.id.textView5)
	TextView louceng;
	@Gum(resId = R.id.textView13)
	TextView more;

	
	/**
	 * Computed once per holder and reused to cap the width of the reply's image.
	 */
	private int maxWidth=0;
	public TopicReplyCell(View itemView) {
		super(itemView);

		maxWidth= AppUtils.getWidthOfScreen(itemView.getContext(), 70, 1);
		replyLayout.setVisibility(View.GONE);
		SimpleViewHolder.makeImageClickEffect(imageView);
		// Lets clickable spans that makeReply puts in r1 and r2 receive taps.
		r1.setMovementMethod(LinkMovementMethod.getInstance());
		r2.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Taps and long presses on sub-reply text are passed on to the row, so they act like ones
		// on the whole item; returning true marks the long press as handled.
		r2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				getItemView().performLongClick();
				return true;
			}
		});
		r2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getItemView().performClick();
			}
		});
		r1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				getItemView().performLongClick();
				return true;
			}
		});
		r1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getItemView().performClick();
			}
		});
	}

	public void setRecord(Record record) {
		super.setRecord(record);
		injectEazyDate2TextView(time, "add_time");
		injectTextView(content, "topic_reply_content");
		injectTextView(commentNum, "topic_reply_num");

		// The floor is the adapter position minus three: position 4 shows "1F" and position 10
		// shows "7F".
		int lc = this.getAdapterPosition();
		this.louceng.setText(new StringBuilder(String.valueOf(lc - 3)).append(
				"F").toString());

		String imageUrl = get("topic_reply_image", null);
		if (imageUrl != null) {
			this.imageView.setMaxWidth(maxWidth);
			this.imageView.setAdjustViewBounds(true);
			injectGlideBitmapWithUrl(this.imageView, imageUrl, R.drawable.loading_default_large);

			// The viewer gets the file host followed by the stored value, while the Glide load
			// above is given the stored value alone.
			String complete = new StringBuilder(String.valueOf(Ants.FILE_HOST()))
			.append(imageUrl).toString();
			final
			Uri uri = Uri.parse(complete);

			this.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityDispatchCenter.openImageViewer(imageView.getContext(), uri);
				}
			});
		} else{
			this.imageView.setImageDrawable(null);
		}
		injectMores(record);

		// Read while the holder still points at the reply record.
		String replyId = get("topic_reply_member_id", null);
		if(louzhuId.equals(replyId)){
			louzhu.setVisibility(View.VISIBLE);
		} else{
			louzhu.setVisibility(View.INVISIBLE);
		}
		Record member = record.getRecord("member");
		// From here on, get() and the inject calls read the member record, which stays the
		// holder's record after setRecord returns.
		super.setRecord(member);
		injectTextView(name, "member_name");
		// A missing sex defaults to "男", which gives the male badge colour.
		String sex = get("member_sex", "男");
		injectTextViewF(this.dengJi, "member_level", "Lv%s");
		if ("男".equals(sex)) {
			this.dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			this.dengJi.setBackgroundResource(R.color.burro_female_color);
		}
		
		injectBitmap(this.avatar, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

	}

	public void injectMores(Record record) {
		List<Record> records = record.getRecordList("mores");
		int num = record.getInt("topic_reply_num");
		
		if (Lang.length(records) > 0) {
			this.replyLayout.setVisibility(View.VISIBLE);
			int mainReply = record.getInt("topic_reply_member_id");
			// Two sub-replies fit inline, so a topic_reply_num of 5 shows "更多3条评论" (3 more
			// comments); a count of 2 or fewer hides the line.
			if (num > 2) {
				more.setVisibility(View.VISIBLE);
				more.setText(String.format("更多%d条评论", num - 2));
			} else {
				more.setVisibility(View.GONE);
			}

			// One entry fills r1 only; with two, index 1 goes to r1, above index 0 in r2.
			if (records.size() == 1) {
				makeReply(r1, records.get(0), mainReply);
				r2.setVisibility(View.GONE);
			} else if (records.size() == 2) {
				makeReply(r1, records.get(1), mainReply);
				makeReply(r2, records.get(0), mainReply);
				r2.setVisibility(View.VISIBLE);
			}
		} else {
			this.replyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets "name:content" when the sub-reply targets the parent reply's member or its own author,
	 * and otherwise sets "name 回复@toName:content" with a second span on the target; each span
	 * carries a Reply with the linked name, this sub-reply's id and that member's id.
	 */
	public void makeReply(TextView textView, Record record, int mainReply) {
		String content = record.getString("topic_reply_content");
		String replyId = record.getString("topic_reply_id");
		Record member = record.getRecord("member");

		String name = member.getString("member_name");
		SpannableString spannableString;
		int toMemberId = record.getInt("topic_to_member_id");
		int replyMemberId = record.getInt("topic_reply_member_id");
		// reply to the main reply or to oneself: only the author name is linked
		if (toMemberId == mainReply || toMemberId == replyMemberId) {
			String mainText = String.format("%s:%s", name, content);
			spannableString = new SpannableString(mainText);

			TopicReply2Cell.Reply reply = new TopicReply2Cell.Reply();
			reply.toName = name;
			reply.toReplyId = replyId;
			reply.toMemberId = record.getString("topic_reply_member_id");
			// Covers the author name, for example 0 to 3 for "Ann"; 33 is
			// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
			spannableString.setSpan(new TopicReply2Cell.ToReply(reply, 1), 0,
					Lang.length(name), 33);
		} else {// reply to another member: both names are linked

			Record toMember = record.getRecord("toMember");
			String toName = toMember.getString("member_name");

			String mainText = String.format("%s 回复@%s:%s", name, toName, content);
			spannableString = new SpannableString(mainText);

			TopicReply2Cell.Reply reply = new TopicReply2Cell.Reply();
			reply.toName = name;
			reply.toReplyId = replyId;
			reply.toMemberId = record.getString("topic_reply_member_id");
			spannableString.setSpan(new TopicReply2Cell.ToReply(reply, 1), 0, Lang.length(name), 33);

			TopicReply2Cell.Reply toR2 = new TopicReply2Cell.Reply();
			toR2.toName = toName;
			toR2.toReplyId = replyId;
			toR2.toMemberId = record.getString("topic_to_member_id");
			// from skips the name, the space and 回复 to reach '@', and to ends after the target
			// name: for "Ann 回复@Bo:hi", from = 3 + 3 = 6 and to = 6 + 2 + 1 = 9, which spans
			// "@Bo".
			int from = Lang.length(name) + 3;
			int to = from + Lang.length(toName) + 1;
			spannableString.setSpan(new TopicReply2Cell.ToReply(toR2, 2), from, to, 33);
		}

		textView.setText(spannableString);
	}

	public String getLouzhuId() {
		return louzhuId;
	}

	public void setLouzhuId(String louzhuId) {
		this.louzhuId = louzhuId;
	}

	
}
