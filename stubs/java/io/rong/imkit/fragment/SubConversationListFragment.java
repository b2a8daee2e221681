// Plain stand-in for RongCloud IMKit's SubConversationListFragment: lists the conversations of this run whose
// type is the "type" query parameter of the host activity's URI (all of them for any other value); a tap opens
// the conversation.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SubConversationListFragment extends Fragment implements Runnable {

    private SubConversationListAdapter adapter;

    public void setAdapter(SubConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new SubConversationListAdapter(inflater.getContext());
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), null);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeWatcher(this);
        run();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeChangeWatcher(this);
        super.onPause();
    }

    /** Reloads the list. */
    @Override
    public void run() {
        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        String type = intent != null && intent.getData() != null ? intent.getData().getQueryParameter("type") : null;
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conversation : RongIM.getInstance().getConversationList()) {
            if (!isType(type) || conversation.getConversationType().getName().equals(type)) {
                list.add(conversation);
            }
        }
        adapter.setConversations(list);
    }

    private static boolean isType(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
