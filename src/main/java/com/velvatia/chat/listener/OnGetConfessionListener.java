/*
 * Receives either the whole list of confessions or one looked-up confession.
 */
package com.velvatia.chat.listener;

import com.velvatia.chat.models.Confession;

import java.util.List;

public interface OnGetConfessionListener {
    void onGetAllConfessionSuccess(List<Confession> list);

    void onGetConfessionSucces(Confession confession);
}
