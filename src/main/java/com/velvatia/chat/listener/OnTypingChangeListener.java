/*
 * Receives the new typing state, true while typing.
 */
package com.velvatia.chat.listener;

public interface OnTypingChangeListener {
    void onSuccess(boolean typing);
}
