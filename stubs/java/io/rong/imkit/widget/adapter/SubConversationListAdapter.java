// Plain stand-in for RongCloud IMKit's SubConversationListAdapter: the rows of the conversation list, each drawn
// by the template registered for its conversation type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.ConversationProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SubConversationListAdapter extends BaseAdapter {

    private final List<Conversation> list = new ArrayList<Conversation>();

    /**
     * The context argument is ignored in this stub; rows are built with the context of the list
     * they are drawn into.
     */
    public SubConversationListAdapter(Context context) {
    }

    public void setConversations(List<Conversation> conversations) {
        list.clear();
        list.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Conversation getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Conversation conversation = list.get(position);
        ConversationProvider provider = RongContext.getInstance() != null
                ? RongContext.getInstance().getConversationTemplate(conversation.getConversationType())
                : new ConversationProvider(conversation.getConversationType());
        // A new row is built on every call and convertView is never reused in this stub, while
        // IMKit's adapters bind recycled rows.
        View view = provider.newView(parent.getContext(), parent);
        provider.bindView(view, position, conversation);
        return view;
    }
}
