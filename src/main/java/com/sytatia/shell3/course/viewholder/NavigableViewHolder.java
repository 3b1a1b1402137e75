/*
 * Base for list view holders that both bind data and navigate. It inflates an item layout against
 * a parent without attaching it and keeps a required IPageNavigator for click handlers. Each
 * subclass supplies bindData, which receives the base URL and the item.
 */
package com.sytatia.shell3.course.viewholder;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.contract.IPageNavigator;

import org.apache.commons.lang3.Validate;

public abstract class NavigableViewHolder<T> extends BaseViewHolder {
    private final IPageNavigator navigator;

    public NavigableViewHolder(View itemView, IPageNavigator navigator) {
        super(itemView);
        this.navigator = navigator;
        // Validate.notNull throws NullPointerException for a null navigator.
        Validate.notNull(navigator);
    }

    public NavigableViewHolder(ViewGroup parent, @LayoutRes int layoutRes, IPageNavigator navigator) {
        // Passing attachToRoot as false leaves adding the view to the list itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false), navigator);
    }

    public IPageNavigator getNavigator() {
        return navigator;
    }

    public abstract void bindData(String baseUrl, T t);
}
