/*
 * Holds one confession: its author, text, time and key, plus the ids of users who like it and its
 * comments. Every field starts null and is set only through setters, since there is no filling
 * constructor. logConfession writes a one-line summary at error level; an id built by
 * MXHAppUtils.getConfessionId from user "u1" and time "5000" logs as "u1_5000 by u1 at 5000:
 * text".
 */
package com.velvatia.chat.models;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

/**
 * A confession, stored under confession/{confesstionId}; time is in milliseconds as text. On the
 * server userLike and comments are maps keyed by user id and comment id.
 */
public class Confession implements Serializable {
    private String userId;
    private String confesstionText;
    private String time;
    private String confesstionId;
    /**
     * Stays null until setUserLike runs, so readers must check for null before iterating; the same
     * holds for comments.
     */
    private List<String> userLike;
    private List<Comment> comments;

    public void logConfession() {
        Log.e("Confession", confesstionId + " by " + userId + " at " + time + ": " + confesstionText);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConfesstionText() {
        return confesstionText;
    }

    public void setConfesstionText(String confesstionText) {
        this.confesstionText = confesstionText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConfesstionId() {
        return confesstionId;
    }

    public void setConfesstionId(String confesstionId) {
        this.confesstionId = confesstionId;
    }

    public List<String> getUserLike() {
        return userLike;
    }

    public void setUserLike(List<String> userLike) {
        this.userLike = userLike;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
