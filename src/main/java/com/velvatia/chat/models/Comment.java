/*
 * Holds one comment: who wrote it, its text, its time and its key. The three-argument constructor
 * leaves commentId null until setCommentId fills it. After creation only the text and the key can
 * change. The empty constructor allows building the object first and filling it afterwards.
 */
package com.velvatia.chat.models;

import java.io.Serializable;

/**
 * A comment, stored under confession/{id}/comments/{commentId}; time is in milliseconds as text.
 */
public class Comment implements Serializable {
    private String userId;
    private String comment;
    private String time;
    private String commentId;

    public Comment() {
    }

    public Comment(String userId, String comment, String time) {
        this.userId = userId;
        this.comment = comment;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
