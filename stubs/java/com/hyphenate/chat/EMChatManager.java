// Stand-in for the Hyphenate chat SDK chat manager (com.hyphenate.chat.EMChatManager): conversations kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    /**
     * Stores the message at once, with no network send or status callback, unlike Hyphenate's
     * asynchronous send.
     */
    public synchronized void sendMessage(EMMessage message) {
        if (message.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            body.remoteUrl = body.getLocalUrl();
        }
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).messages.add(message);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
