/*
 * Single no-argument callback that implementers fill in to handle a backspace press.
 */
package com.velvatia.myemoji.listener;

public interface OnBackspacePress {
    void onBackspace();
}
