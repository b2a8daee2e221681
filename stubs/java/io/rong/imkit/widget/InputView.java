// Plain stand-in for RongCloud IMKit's InputView: the chat input bar; it hosts the primary input provider's view,
// a "+" button and the row of extension plugins registered for the conversation type.
package io.rong.imkit.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

public class InputView extends LinearLayout {

    public InputView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Builds the bar for the conversation; the providers come from RongContext. */
    public void setConversation(final Fragment fragment, final Conversation conversation) {
        removeAllViews();
        RongContext rong = RongContext.getInstance();
        if (rong == null) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        InputProvider.MainInputProvider main = rong.getPrimaryInputProvider();
        if (main != null) {
            main.setCurrent(fragment, conversation);
            bar.addView(main.onCreateView(LayoutInflater.from(getContext()), bar, this),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        final InputProvider.ExtendProvider[] extend = rong.getExtendProviders(conversation.getConversationType());
        if (extend.length == 0) {
            return;
        }
        final LinearLayout plugins = new LinearLayout(getContext());
        plugins.setVisibility(GONE);
        addView(plugins, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button more = new Button(getContext());
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plugins.setVisibility(plugins.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        bar.addView(more);
        for (final InputProvider.ExtendProvider provider : extend) {
            TextView plugin = new TextView(getContext());
            plugin.setGravity(Gravity.CENTER);
            plugin.setPadding(24, 12, 24, 12);
            plugin.setText(provider.obtainPluginTitle(getContext()));
            plugin.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(getContext()), null, null);
            plugin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.setCurrent(fragment, conversation);
                    provider.onPluginClick(v);
                }
            });
            plugins.addView(plugin);
        }
    }

    /** The main provider and the plugins serve the conversation on screen. */
    public void resume(Fragment fragment, Conversation conversation) {
        RongContext rong = RongContext.getInstance();
        if (rong == null) {
            return;
        }
        for (InputProvider.ExtendProvider provider : rong.getExtendProviders(conversation.getConversationType())) {
            provider.setCurrent(fragment, conversation);
        }
        InputProvider.MainInputProvider main = rong.getPrimaryInputProvider();
        if (main != null) {
            main.setCurrent(fragment, conversation);
            main.onInputResume(this, conversation);
        }
    }
}
