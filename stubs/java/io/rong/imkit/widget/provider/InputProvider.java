// Plain stand-in for RongCloud IMKit's InputProvider: the base of the chat input's main provider (the text box)
// and of its extension plugins, bound by ConversationFragment to the conversation on screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.InputView;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {

    private final RongContext context;
    private Fragment fragment;
    private Conversation conversation;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public Conversation getCurrentConversation() {
        return conversation;
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }

    /** Set by the conversation screen that shows this provider. */
    public void setCurrent(Fragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    public static abstract class MainInputProvider extends InputProvider {

        public MainInputProvider(RongContext context) {
            super(context);
        }

        public abstract View onCreateView(LayoutInflater inflater, ViewGroup parent, InputView inputView);

        public void onInputResume(InputView inputView, Conversation conversation) {
        }
    }

    public static abstract class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        /** The result comes back to onActivityResult through the conversation fragment. */
        public void startActivityForResult(Intent intent, int requestCode) {
            getCurrentFragment().startActivityForResult(intent, requestCode);
        }
    }
}
