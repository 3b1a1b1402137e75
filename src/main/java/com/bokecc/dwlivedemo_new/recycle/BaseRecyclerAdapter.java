/*
 * Supplies a RecyclerView adapter that inflates one layout for every row and hands typed holders
 * and positions to subclasses. onCreateViewHolder goes through inflateViewHolder to the subclass's
 * getItemLayoutId and createViewHolder. onBindViewHolder casts the holder back to VH for
 * bindViewHolder, and the row count is the size of items.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder2, T> extends RecyclerView.Adapter {
    protected ArrayList<T> items;
    private Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public abstract int getItemLayoutId();

    public abstract VH createViewHolder(View itemView);

    /**
     * viewType is ignored, so every row uses the same layout; inflating with attachToRoot false
     * leaves the attaching to the RecyclerView.
     */
    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(this.getItemLayoutId(), parent, false);
        return this.createViewHolder(v);
    }

    public abstract void bindViewHolder(VH holder, int position);

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers must request a
     * refresh themselves; items must not be null because getItemCount reads its size.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindViewHolder((VH) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Binding here fills a subclass's annotated view fields before the subclass constructor body
     * runs.
     */
    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
