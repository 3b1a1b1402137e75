/*
 * Callbacks that RecyclerItemTouchListener invokes with the view holder of the row under the
 * touch.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.support.v7.widget.RecyclerView;

public interface OnItemEventListener {
    void onItemClick(RecyclerView.ViewHolder holder);

    void onItemLongPress(RecyclerView.ViewHolder holder);

    void onItemTouchDown(RecyclerView.ViewHolder holder);

    void onItemTouchUp(RecyclerView.ViewHolder holder);
}
