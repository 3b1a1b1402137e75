/*
 * Base holder for list rows that keeps the item view's Context for subclasses. Subclasses fill
 * their views in bindData from data they were given beforehand.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that fills its views from data set on it beforehand.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected final Context context;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public abstract void bindData();
}
