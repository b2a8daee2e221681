// Plain stand-in for RongCloud IMKit's conversation-list templates: draws one row of the conversation list (the
// name from the app's user or group info provider, and a summary of the latest message). A subclass registered
// through RongContext.registerConversationTemplate draws the rows of its type.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationProvider {

    public static class ViewHolder {
        public TextView title;
        public TextView content;
    }

    private final Conversation.ConversationType type;

    public ConversationProvider(Conversation.ConversationType type) {
        this.type = type;
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    /**
     * A row in this stub holds only the title and the latest-message summary, with no portrait,
     * time or unread count as in IMKit's conversation list.
     */
    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        ViewHolder holder = new ViewHolder();
        holder.title = new TextView(context);
        holder.title.setTextColor(Color.BLACK);
        holder.title.setTextSize(16);
        holder.content = new TextView(context);
        holder.content.setTextColor(Color.DKGRAY);
        holder.content.setTextSize(14);
        row.addView(holder.title);
        row.addView(holder.content);
        row.setTag(holder);
        return row;
    }

    public void bindView(View view, int position, Conversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(getTitle(data.getTargetId()));
        MessageContent content = data.getLatestMessage();
        if (content instanceof TextMessage) {
            holder.content.setText(((TextMessage) content).getContent());
        } else if (content instanceof ImageMessage) {
            holder.content.setText("[图片]");
        } else {
            holder.content.setText("");
        }
    }

    public String getTitle(String targetId) {
        String name = null;
        if (type == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(targetId);
            name = group != null ? group.getName() : null;
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(targetId);
            name = user != null ? user.getName() : null;
        }
        return name != null ? name : targetId;
    }
}
