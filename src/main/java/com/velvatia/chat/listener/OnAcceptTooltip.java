/*
 * Called when the user accepts a tooltip; showTooltip calls it on OK.
 */
package com.velvatia.chat.listener;

public interface OnAcceptTooltip {
    void onAccept();
}
