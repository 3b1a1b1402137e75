/*
 * Adapts OnItemEventListener for callers that only handle long presses: click, touch down and
 * touch up do nothing, leaving only onItemLongPress to implement.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.support.v7.widget.RecyclerView;

public abstract class LongPressItemAdapter implements OnItemEventListener {
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemTouchDown(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemTouchUp(RecyclerView.ViewHolder holder) {

    }
}
