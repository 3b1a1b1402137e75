/*
 * Feeds a fixed list of channels into ChannelViewHolder rows. The constructor copies the given
 * entries into its own list once, so later changes to the caller's list do not reach the adapter,
 * and it keeps the base path and navigator that every row needs. The RecyclerView then asks for
 * holders and binds positions through the typed helper methods.
 */
package com.sytatia.shell3.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.contract.IPageNavigator;
import com.tellenix.shell_basic.bean.NewsPageBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

class ChannelsAdapter extends RecyclerView.Adapter {

    private final List<NewsPageBean.ChannelsBean> items = new ArrayList<>();
    private final String basePath;
    private final IPageNavigator pageNavigator;

    public ChannelsAdapter(IPageNavigator pageNavigator,String basePath, List<NewsPageBean.ChannelsBean> channels) {
        org.apache.commons.lang3.Validate.notNull((Object) basePath);
        org.apache.commons.lang3.Validate.notNull(pageNavigator);
        this.pageNavigator = pageNavigator;
        this.basePath = basePath;
        // A null or empty list leaves the adapter with zero items rather than failing.
        if (CollectionUtils.isNotEmpty(channels)) {
            items.addAll(channels);
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The raw adapter type hands back plain ViewHolders, so the holder is cast; every holder
        // comes from createChannelViewHolder, which keeps the cast valid.
        bindViewHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, because every row has the same layout.
        return new ChannelViewHolder(parent,pageNavigator);
    }

    public void bindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        holder.bind(items.get(position), basePath);
    }
}
