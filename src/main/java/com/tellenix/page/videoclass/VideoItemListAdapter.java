/*
 * Recycler adapter that lists course videos, marks one as selected and supports partial row
 * refreshes. setVideos and setSelectedPosition rebind every row. refreshItemState and
 * refreshItemProgress post an Integer payload, which RecyclerView hands back through the
 * three-argument onBindViewHolder so that only part of a row is updated. The RecyclerView
 * overrides at the bottom cast holders to VideoItemListViewHolder and forward to the typed methods
 * above them.
 */
package com.tellenix.page.videoclass;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.VideoClass;
import com.tellenix.ui.adapter.BaseRecyclerAdapter;
import com.tellenix.util.CollectionUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

class VideoItemListAdapter extends BaseRecyclerAdapter {

    /**
     * Payload markers posted through notifyItemChanged; their numeric values only need to differ
     * from each other.
     */
    static final int PAYLOAD_STATE_CHANGE = 0;
    static final int PAYLOAD_PROGRESS_CHANGE = 1;
    private final List<VideoClass.Video> videos = new ArrayList<>();
    /**
     * Index of the highlighted video; starts at 0 and is passed to every holder on a full bind.
     */
    private int selectedPosition = 0;

    private VideoItemListViewHolder.ItemClickListener listener;

    public VideoItemListAdapter(VideoItemListViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    public VideoItemListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoItemListViewHolder(view);
    }

    /**
     * Changing the selection restyles two rows at least, so the whole list is rebound instead of
     * posting a payload.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void bindItemViewHolder(VideoItemListViewHolder holder, int position) {
        holder.setData(videos.get(position), selectedPosition);
        holder.setItemClickListener(listener);
        holder.bindData();
    }

    // Partial refresh: payloads carry which part of the item changed
    public void bindViewHolderWithPayloads(VideoItemListViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // RecyclerView may merge several pending payloads for one row into this list, so each one
        // is applied in turn; payloads that are not Integers are ignored.
        if (!CollectionUtils.isEmpty(payloads)) {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    //noinspection RedundantCast
                    int payloadType = (int) payload;
                    if (payloadType == PAYLOAD_STATE_CHANGE) {
                        holder.updateProgressText();
                    } else if (payloadType == PAYLOAD_PROGRESS_CHANGE) {
                        holder.updateDownloadBadge();
                    }
                }
            }
        }
    }

    public void setVideos(List<VideoClass.Video> videos) {
        // A null or empty list is ignored, so the previous items stay on screen rather than being
        // cleared.
        if (!CollectionUtils.isEmpty(videos)) {
            this.videos.clear();
            this.videos.addAll(videos);
            notifyDataSetChanged();
        }
    }

    public void refreshItemState(int position) {
        // Posting a payload lets RecyclerView rebind the row in place through the payload bind,
        // instead of a full rebind.
        notifyItemChanged(position, PAYLOAD_STATE_CHANGE);
    }

    public void refreshItemProgress(int position) {
        notifyItemChanged(position, PAYLOAD_PROGRESS_CHANGE);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((VideoItemListViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((VideoItemListViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
