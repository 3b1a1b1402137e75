/*
 * Adds a single selected row to BaseRecyclerAdapter. Position 0 starts selected, and changing the
 * selection rebinds every row so subclasses can redraw both the old and the new selection.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.content.Context;

public abstract class SelectableRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder2, T> extends BaseRecyclerAdapter<VH, T> {

    protected int selectedPosition = 0;

    public SelectableRecyclerAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
