package com.velvatia.chat.listener;

import java.util.List;

/**
 * Receives the ids of the users who like a confession.
 */
public interface OnLikeChangeListener {
    void onLikeChange(List<String> userLike);
}
