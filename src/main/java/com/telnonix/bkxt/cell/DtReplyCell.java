/*
 * Shows one reply under a post, with the nested replies listed in its mores field. setRecord binds
 * content and time from the reply, then switches the current record to the reply's member for
 * name, level, sex colour and avatar. It then passes the original reply record to injectMores,
 * which builds one emoji-capable text line per nested reply. makeReply turns each line into
 * spannable text whose name segments carry TopicReply2Cell.ToReply spans. A tap on a line posts a
 * DT_REPLY event on the EventBus.
 */
package com.telnonix.bkxt.cell;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.gum.Gum;
import com.rockerhieu.emojicon.EmojiconTextView;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;

public class DtReplyCell extends RecordViewHolder {
	/**
	 * 回复的内容
	 */
	@Gum(resId = R.id.textView4)
	TextView content;

	/**
	 * 回复的时间
	 */
	@Gum(resId = R.id.textView3)
	TextView time;

	/**
	 * 用户的姓名
	 */
	@Gum(resId = R.id.textView1)
	TextView name;

	@Gum(resId = R.id.textView2)
	TextView dengJi;

	@Gum(resId = R.id.imageView1)
	ImageView imageView;

	@Gum(resId = R.id.linearLayout1)
	LinearLayout replyLayout;

	/**
	 * Top-level reply id, reset on every bind and read by the line listeners when they fire.
	 */
	String toReplyId = null;

	public DtReplyCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record r) {
		super.setRecord(r);
		
		toReplyId = r.getString("dt_reply_id");

		injectTextView(content, "dt_reply_content");
		injectEazyDate2TextView(time, "add_time");
		Record mRecord = r.getRecord("member");
		// From here the holder's record is the member, which is why injectMores receives r
		// explicitly.
		super.setRecord(mRecord);
		// 注入用户信息
		injectTextView(name, "member_name");
		injectTextViewF(dengJi, "member_level", "Lv%s");
		String gender = get("member_sex", "男");
		if ("男".equals(gender)) {
			dengJi.setBackgroundResource(R.color.burro_male_color);
		} else {
			dengJi.setBackgroundResource(R.color.burro_female_color);
		}
		injectBitmap(imageView, "member_avatar",
				R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

		injectMores(r);

	}

	public void injectMores(Record r) {
		// The first child is a fixed header kept across rebinds: it is removed with the rest and
		// added back before the new lines.
		View firstChild = replyLayout.getChildAt(0);
		List<Record> mores = r.getRecordList("mores");
		// Null or empty mores hides the block; old lines stay in place but are not shown.
		if (Lang.length(mores) == 0) {
			replyLayout.setVisibility(View.GONE);
		} else {
			replyLayout.removeAllViews();
			replyLayout.addView(firstChild);

			// 主要回复者
			final int mainReply = r.getInt("dt_reply_member_id");

			int topMargin = AppUtils.dip2px(replyLayout.getContext(), 6.0F);
			for (Record record : mores) {
				EmojiconTextView textView = new EmojiconTextView(replyLayout.getContext());
				// LinkMovementMethod is what lets the clickable spans receive taps.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = topMargin;
				makeReply(textView, record, mainReply);
				replyLayout.addView(textView, layoutParams);
			}
			replyLayout.setVisibility(View.VISIBLE);
		}
	}

	public void makeReply(TextView textView, final Record record, int mainReply) {
		String str = record.getString("dt_reply_content");
		final String replyId = record.getString("dt_reply_id");
		// Each nested record needs a member sub-record, and a toMember one in the long form, since
		// getString is called on them directly.
		final String name = record.getRecord("member").getString("member_name");

		final int toMemberId = record.getInt("dt_to_member_id");
		final int replyMemberId = record.getInt("dt_reply_member_id");
		
		// A tap on the whole line targets this line's author but carries toReplyId, the top
		// reply's id, not the nested reply's own id.
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TopicReply2Cell.Reply rr = new TopicReply2Cell.Reply();
				rr.toName = name;
				rr.toReplyId = toReplyId;
				rr.toMemberId = record.getString("dt_reply_member_id");
				EventBus.getDefault().post(BurroEvent.event(BurroEvent.DT_REPLY, rr));
			}
		});
		SpannableString spannableString;
		// The short form, "AB:text" with one span on the name, is used when the line answers the
		// top reply's author or its own author; any other target gets the long form with two
		// spans.
		if (toMemberId == mainReply || toMemberId == replyMemberId) {
			// name:content
			str = String.format("%s:%s", name, str);
			spannableString = new SpannableString(str);
			TopicReply2Cell.Reply reply = new TopicReply2Cell.Reply();
			reply.toName = name;
			reply.toReplyId = replyId;
			reply.toMemberId = record.getString("dt_reply_member_id");
			// Both name spans carry this line's own replyId, unlike the whole-line tap.
			TopicReply2Cell.ToReply toReply = new TopicReply2Cell.ToReply(reply, 1);
			spannableString.setSpan(toReply, 0, Lang.length(name),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			// name 回复@toName
			Record toMember = record.getRecord("toMember");
			
			String toName = toMember.getString("member_name");
			
			str = String.format("%s 回复@%s:%s", name,toName, str);
			spannableString = new SpannableString(str);
			// 回复者
			TopicReply2Cell.Reply reply0 = new TopicReply2Cell.Reply();
			reply0.toName = name;
			reply0.toReplyId = replyId;
			reply0.toMemberId = record.getString("dt_reply_member_id");
			TopicReply2Cell.ToReply toReply0 = new TopicReply2Cell.ToReply(reply0, 1);
			spannableString.setSpan(toReply0, 0, Lang.length(name),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// The offset skips the name, a space and the two-character word, so the span starts at
			// '@'. With name "AB" the base is 5, and for target "CD" the span covers 5 up to 8
			// exclusive, that is "@CD".
			int replyBaseIndex = Lang.length(name) + 3;
			// 被回复者
			TopicReply2Cell.Reply reply = new TopicReply2Cell.Reply();
			reply.toName = toName;
			reply.toReplyId = replyId;
			reply.toMemberId =record.getString("dt_to_member_id");
			TopicReply2Cell.ToReply toReply = new TopicReply2Cell.ToReply(reply, 2);
			spannableString.setSpan(toReply, 
					replyBaseIndex,replyBaseIndex+ Lang.length(toName) + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannableString);
	}

}
