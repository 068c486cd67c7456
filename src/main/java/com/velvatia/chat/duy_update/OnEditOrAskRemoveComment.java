/*
 * Callbacks to open a comment for editing or ask to remove it.
 */
package com.velvatia.chat.duy_update;

import com.velvatia.chat.models.Comment;

public interface OnEditOrAskRemoveComment {
    void onOpenEditComment(Comment comment);

    void onAskRemoveComment(Comment comment);
}
