/*
 * Receives each comment that is added, changed or removed, one call per event.
 */
package com.velvatia.chat.listener;

import com.velvatia.chat.models.Comment;

public interface OnCommentChangeListener {
    void onCommentAdded(Comment comment);

    void onCommentChanged(Comment comment);

    void onCommentRemoved(Comment comment);
}
