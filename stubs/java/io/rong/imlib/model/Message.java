// Plain stand-in for RongCloud IMLib's Message: one message kept by the RongIM stand-in for this run.
package io.rong.imlib.model;

public class Message {

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;

    /**
     * Values come only through this constructor; RongCloud's Message has obtain and setters such
     * as setContent.
     */
    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
            String senderUserId, MessageContent content) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }
}
