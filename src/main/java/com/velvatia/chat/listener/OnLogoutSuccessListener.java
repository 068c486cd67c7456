/*
 * Tells whether signing out succeeded or failed, by one of two calls.
 */
package com.velvatia.chat.listener;

public interface OnLogoutSuccessListener {
    void OnSuccess();

    void OnFailue();
}
