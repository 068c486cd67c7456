/*
 * Reports a tapped item's position together with the adapter it belongs to.
 */
package com.velvatia.chat.listener;

import android.support.v7.widget.RecyclerView;

public interface OnRecycleViewItemClickListener {
    void onItemClickLitener(int position, RecyclerView.Adapter adapter);
}
