// Plain stand-in for RongCloud IMLib's Conversation: a conversation type and target, with its latest message.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    /**
     * Fewer types than the real enum, which also has CHATROOM and CUSTOMER_SERVICE.
     */
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        /** The lower-case name used in the rong:// URIs. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final MessageContent latestMessage;

    public Conversation(ConversationType conversationType, String targetId, MessageContent latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /** No message comes in without an IM server, so nothing is ever unread. */
    public int getUnreadMessageCount() {
        return 0;
    }
}
