package com.velvatia.myemoji.listener;

/**
 * Receives the text of a tapped emoji.
 */
public interface OnInput {
    void input(String codeEmoji);
}
