// Plain stand-in for RongCloud IMKit's ConversationFragment: shows the messages of one conversation sent in this
// run (sender name from the app's user info provider, text or image) above the input bar hosting the app's input
// providers; taps on names and messages go to the app's ConversationBehaviorListener.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.InputView;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements Runnable {

    private Conversation conversation;
    private InputView inputView;
    private final List<Message> messages = new ArrayList<Message>();
    private final MessageAdapter adapter = new MessageAdapter();

    /** rong://<package>/conversation/<type>?targetId=... */
    public void setUri(Uri uri) {
        conversation = new Conversation(Conversation.ConversationType.valueOf(
                uri.getLastPathSegment().toUpperCase(Locale.US)), uri.getQueryParameter("targetId"), null);
        if (inputView != null) {
            inputView.setConversation(this, conversation);
            if (isResumed()) {
                inputView.resume(this, conversation);
            }
        }
        run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(inflater.getContext());
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputView = new InputView(inflater.getContext());
        root.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (conversation != null) {
            inputView.setConversation(this, conversation);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeWatcher(this);
        if (conversation != null) {
            inputView.resume(this, conversation);
        }
        run();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeChangeWatcher(this);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (conversation != null && RongContext.getInstance() != null) {
            for (InputProvider.ExtendProvider provider : RongContext.getInstance()
                    .getExtendProviders(conversation.getConversationType())) {
                provider.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Reloads the messages of the conversation. */
    @Override
    public void run() {
        if (conversation == null) {
            return;
        }
        RongIM.getInstance().getLatestMessages(conversation.getConversationType(), conversation.getTargetId(),
                Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> list) {
                        Collections.reverse(list);
                        messages.clear();
                        messages.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = getItem(position);
            final UserInfo user = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            // Each message row shows the sender's name as text in this stub, with the portrait
            // click and long-click callbacks attached to that name, while IMKit's conversation
            // screen shows the sender's portrait image.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            if (message.getSenderUserId() != null && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                row.setGravity(Gravity.END);
            }
            TextView name = new TextView(context);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setTextColor(Color.DKGRAY);
            name.setText(user != null && user.getName() != null ? user.getName() : message.getSenderUserId());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RongIM.getConversationBehaviorListener() != null) {
                        RongIM.getConversationBehaviorListener().onUserPortraitClick(context, message.getConversationType(), user);
                    }
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return RongIM.getConversationBehaviorListener() != null && RongIM.getConversationBehaviorListener()
                            .onUserPortraitLongClick(context, message.getConversationType(), user);
                }
            });
            row.addView(name);
            View body = body(context, message.getContent());
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RongIM.getConversationBehaviorListener() != null) {
                        RongIM.getConversationBehaviorListener().onMessageClick(context, v, message);
                    }
                }
            });
            body.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return RongIM.getConversationBehaviorListener() != null
                            && RongIM.getConversationBehaviorListener().onMessageLongClick(context, v, message);
                }
            });
            row.addView(body);
            return row;
        }

        /**
         * Only text and readable local images are drawn in this stub; any other content, and an
         * image whose file can't be decoded, falls back to the "[图片]" text. IMKit instead draws
         * each content type through the message provider registered for it.
         */
        private View body(Context context, MessageContent content) {
            if (content instanceof ImageMessage && ((ImageMessage) content).getLocalUri() != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                Bitmap bitmap = null;
                try {
                    java.io.InputStream in = new java.io.FileInputStream(((ImageMessage) content).getLocalUri().getPath());
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }
                } catch (java.io.IOException e) {
                    // not readable: shown as [图片]
                }
                if (bitmap != null) {
                    ImageView image = new ImageView(context);
                    image.setAdjustViewBounds(true);
                    image.setMaxHeight(400);
                    image.setImageBitmap(bitmap);
                    return image;
                }
            }
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setTextSize(16);
            text.setBackgroundColor(0xFFE8F0FE);
            text.setPadding(20, 12, 20, 12);
            text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "[图片]");
            return text;
        }
    }
}
