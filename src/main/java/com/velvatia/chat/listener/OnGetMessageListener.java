/*
 * Receives the chat histories, the latest message with each partner.
 */
package com.velvatia.chat.listener;

import com.velvatia.chat.models.ChatHistory;

import java.util.Collection;

public interface OnGetMessageListener {
    void onSuccess(Collection<ChatHistory> chatHistory);
}
