// Plain stand-in for RongCloud IMKit's RongContext: the application context of the IM kit, holding the
// conversation-list templates and handing out the input providers registered through RongIM.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.widget.provider.ConversationProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class RongContext extends ContextWrapper {

    private static RongContext instance;
    private final Map<Conversation.ConversationType, ConversationProvider> templates =
            new HashMap<Conversation.ConversationType, ConversationProvider>();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context);
    }

    /** Null until RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    public void registerConversationTemplate(ConversationProvider provider) {
        templates.put(provider.getConversationType(), provider);
    }

    /** The registered template for the type, else a plain one. */
    public ConversationProvider getConversationTemplate(Conversation.ConversationType type) {
        ConversationProvider provider = templates.get(type);
        return provider != null ? provider : new ConversationProvider(type);
    }

    public InputProvider.MainInputProvider getPrimaryInputProvider() {
        return RongIM.primaryInputProvider;
    }

    public InputProvider.ExtendProvider[] getExtendProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] providers = RongIM.extendProviders.get(type);
        return providers != null ? providers : new InputProvider.ExtendProvider[0];
    }
}
