/*
 * Renders one reply line as styled text in which member names are clickable and open that member's
 * detail page. setRecord chooses between "name:content" and "name 回复@target:content" and attaches
 * a ToReply span to each name. Each ToReply holds a Reply carrying the member id to open.
 * mainReply, set through setMainReply before binding, is one of the ids that selects the short
 * form.
 */
package com.telnonix.bkxt.cell;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import org.nutz.lang.Lang;

public class TopicReply2Cell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView reply;

    /**
     * Stays -1 until set, so by default only a reply addressed to its own author gets the short
     * form.
     */
    private int mainReply = -1;

    public TopicReply2Cell(View itemView) {
        super(itemView);
        // LinkMovementMethod lets the spans receive taps. Because the text view then consumes
        // clicks, the two listeners below forward them to the item view so that row-level click
        // and long-click keep working.
        reply.setMovementMethod(LinkMovementMethod.getInstance());
        reply.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                TopicReply2Cell.this.getItemView().performLongClick();
                return true;
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TopicReply2Cell.this.getItemView().performClick();
            }
        });
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        String content = record.getString("topic_reply_content");
        String replyId = record.getString("topic_reply_id");// 评论id
        String name = record.getRecord("member").getString("member_name");
        int toMemberId = record.getInt("topic_to_member_id");
        int replyMemberId = record.getInt("topic_reply_member_id");
        SpannableString ss;
        // Example: with mainReply 10, a reply addressed to member 10, or to its own author, shows
        // "Al:hi" with only "Al" clickable.
        if (toMemberId == mainReply || toMemberId == replyMemberId) {
            String s = String.format("%s:%s", name, content);
            ss = new SpannableString(s);
            Reply replyR = new Reply();
            replyR.toName = name;
            replyR.toReplyId = replyId;
            replyR.toMemberId = record.getString("topic_reply_member_id");
            ToReply toReply = new ToReply(replyR, 1);
            ss.setSpan(toReply, 0, Lang.length(name), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String toReplyName = record.getRecord("toMember").getString("member_name");
            String s = String.format("%s 回复@%s:%s", name, toReplyName, content);
            ss = new SpannableString(s);
            Reply replyR = new Reply();
            replyR.toName = name;
            replyR.toReplyId = replyId;
            replyR.toMemberId = record.getString("topic_reply_member_id");
            ToReply toReply = new ToReply(replyR, 1);
            ss.setSpan(toReply, 0, Lang.length(name), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Reply replyR2 = new Reply();
            replyR2.toName = toReplyName;
            replyR2.toReplyId = replyId;
            replyR2.toMemberId = record.getString("topic_to_member_id");
            // Skips the name plus the three characters " 回复" to land on "@". With name "Al" and
            // target "Bo" the text is "Al 回复@Bo:...", staet is 5, and the span covers indices 5 to
            // 7, which is "@Bo".
            int staet = Lang.length(name) + 3;
            ToReply toReply2 = new ToReply(replyR2, 2);
            // The end adds one for the "@", so the span covers the sign and the target name but
            // not the ":".
            ss.setSpan(toReply2, staet, (staet + Lang.length(toReplyName) + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        reply.setText(ss);
    }

    public static class ToReply extends ClickableSpan {

        private Reply reply;

        private int type;

        public ToReply(Reply reply, int type) {
            this.reply = reply;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            if (reply != null) {
                // Opens the member whose id this span was built with: the reply author for the
                // first name, or topic_to_member_id for the target.
                ActivityDispatchCenter.openMemberDetail(widget.getContext(), reply.toMemberId, null);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Every span gets the same fixed link color and no underline.
            ds.setColor(Color.parseColor("#4fb9d8"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Plain holder whose fields are filled one by one in setRecord.
     */
    public static class Reply {

        public Reply() {
            super();
        }

        public String toName;

        public String toReplyId;

        public String toMemberId;
    }

    public int getMainReply() {
        return mainReply;
    }

    /**
     * Affects only rows bound after the call, since the comparison happens inside setRecord.
     */
    public void setMainReply(int mainReply) {
        this.mainReply = mainReply;
    }
}
