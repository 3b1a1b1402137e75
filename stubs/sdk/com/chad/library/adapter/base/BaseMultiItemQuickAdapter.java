// Stand-in for BaseRecyclerViewAdapterHelper (not served): an adapter whose items are MultiItemEntity rows, each row's view type being the item's type.
package com.chad.library.adapter.base;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * Items that are not MultiItemEntity throw ClassCastException in this stub; the library
     * returns its default view type instead.
     */
    @Override
    protected int getDefItemViewType(int position) {
        Object item = getData().get(position);
        return ((MultiItemEntity) item).getItemType();
    }
}
