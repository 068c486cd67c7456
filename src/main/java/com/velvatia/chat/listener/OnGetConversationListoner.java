/*
 * Receives one chat message of a conversation per call.
 */
package com.velvatia.chat.listener;

import com.velvatia.chat.models.ChatMessage;

public interface OnGetConversationListoner {
    void onSuccess(ChatMessage message);
}
