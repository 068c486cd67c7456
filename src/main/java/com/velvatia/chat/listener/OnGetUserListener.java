package com.velvatia.chat.listener;

import com.velvatia.chat.models.MXHUser;

/**
 * Receives a looked-up user (null when there is none) with the tag the caller passed.
 */
public interface OnGetUserListener {
    void onSuccess(MXHUser user, int tag);
}
