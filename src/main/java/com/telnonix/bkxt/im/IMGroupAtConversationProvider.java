/*
 * Decorates the base group row: super.bindView fills the row first, then bindView checks the
 * latest message against the current member's nick and, on a match, rewrites the holder's content
 * text.
 */
package com.telnonix.bkxt.im;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.telnonix.bkxt.ext.UserService;

import io.rong.imkit.widget.provider.ConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.nutz.lang.Strings;

/**
 * Group row of the conversation list: when the unread latest message is a text that mentions the
 * member ("@" + nick), a red "[有人@我]" goes before the summary.
 */
public class IMGroupAtConversationProvider extends ConversationProvider {

	public IMGroupAtConversationProvider() {
		super(Conversation.ConversationType.GROUP);
	}

	@Override
	public void bindView(View view, int position, Conversation data) {
		// Runs first so holder.content already holds the base summary that gets prefixed.
		super.bindView(view, position, data);
		MessageContent content = data.getLatestMessage();
		if (data.getUnreadMessageCount() <= 0 || !(content instanceof TextMessage)) {
			return;
		}
		String nick = UserService.service(view.getContext()).getMemberNick();
		String text = ((TextMessage) content).getContent();
		// A blank nick skips the marker, so only a real nick can trigger it.
		if (Strings.isBlank(nick) || text == null || !text.contains("@" + nick)) {
			return;
		}
		// The row's ViewHolder is read from the view tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		SpannableStringBuilder summary = new SpannableStringBuilder("[有人@我]");
		// The span is set before the append, and EXCLUSIVE_EXCLUSIVE keeps it from growing over
		// the appended summary.
		summary.setSpan(new ForegroundColorSpan(Color.RED), 0, summary.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		summary.append(holder.content.getText());
		holder.content.setText(summary);
	}
}
