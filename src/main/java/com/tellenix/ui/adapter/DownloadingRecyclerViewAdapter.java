/*
 * Shows unfinished downloads with title, progress bar, sizes and status, on top of
 * MultiSelectAdapter's edit mode and selection. The constructor registers an observer with the
 * VideoDownloadManager singleton. Every progress or status event is matched to a row in the shared
 * list, and only that row is redrawn. Calling release stops these updates. Row taps are wired by
 * bindRowClicks from the base class on each bind.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.adapter.base.multiselect.MultiSelectAdapter;
import com.tellenix.ui.listeners.OnItemActionListener;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.List;

/**
 * The unfinished downloads with their state and progress. The rows follow the download manager
 * themselves until {@link #release()}. In edit mode a tap selects a row; otherwise it goes to the
 * listener.
 */
public class DownloadingRecyclerViewAdapter extends MultiSelectAdapter<DownloadingRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference and searched with indexOf, so an event finds its row through
     * VideoDownloadInfo's equals.
     */
    private final List<VideoDownloadInfo> infos;
    private final OnItemActionListener<VideoDownloadInfo> listener;

    /**
     * Both callbacks take the same path through refresh, whatever the videoId or the new status.
     */
    private final VideoDownloadObserver observer = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo downloadInfo) {
            refresh(downloadInfo);
        }

        @Override
        public void onStatusChange(String videoId, DownloadStatus downloadStatus, VideoDownloadInfo downloadInfo) {
            refresh(downloadInfo);
        }
    };

    public DownloadingRecyclerViewAdapter(List<VideoDownloadInfo> infos, OnItemActionListener<VideoDownloadInfo> listener) {
        this.infos = infos;
        this.listener = listener;
        VideoDownloadManager.getInstance().registeDownloadObserver(observer);
    }

    private void refresh(VideoDownloadInfo changed) {
        // An event for a download not in this list gives -1 and is ignored.
        int index = infos.indexOf(changed);
        if (index >= 0) {
            // copyProperties runs on the event's object with the list's entry as argument, then
            // only that one row is redrawn instead of the whole list.
            changed.copyProperties(infos.get(index));
            notifyItemChanged(index);
        }
    }

    /**
     * Stops following the download manager.
     */
    public void release() {
        VideoDownloadManager.getInstance().unregisteDownloadObserver(observer);
    }

    /**
     * These two expose the base class's edit mode and deselection under the names callers use.
     */
    public boolean isEditing() {
        return isEditMode();
    }

    public void unselectAll() {
        deselectAll();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloading_recycler_view_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoDownloadInfo info = infos.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.pbProgress.setProgress(info.getProgress());
        // Shows downloaded over total size, for example "1.2 MB/5.0 MB". A total of 0 or less
        // shows "--", so an unknown size is not displayed as 0 B.
        holder.tvSize.setText(Formatter.formatFileSize(holder.itemView.getContext(), info.getDownloadedSize())
                + "/" + (info.getTotalSize() > 0 ? Formatter.formatFileSize(holder.itemView.getContext(), info.getTotalSize()) : "--"));
        holder.tvStatus.setText(statusText(info));
        // The box follows edit mode and this position's selection on every bind, so a recycled row
        // never keeps another row's check.
        holder.cbSelect.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(isSelected(position));
        // Taps are wired again on each bind with the current list and listener, so they act on the
        // item now at this position.
        bindRowClicks(holder, infos, listener);
    }

    private static String statusText(VideoDownloadInfo info) {
        // Downloading adds the percent, for example "下载中 42%"; any status not listed gives an
        // empty label.
        switch (info.getDownloadStatus()) {
            case Waiting:
                return "等待中";
            case Downloading:
                return "下载中 " + info.getProgress() + "%";
            case Paused:
                return "已暂停";
            case Error:
                return "下载失败，点击重试";
            case Finished:
                return "已完成";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cbSelect;
        final TextView tvTitle;
        final ProgressBar pbProgress;
        final TextView tvStatus;
        final TextView tvSize;

        ViewHolder(View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cb_select);
            tvTitle = itemView.findViewById(R.id.tv_title);
            pbProgress = itemView.findViewById(R.id.pb_progress);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvSize = itemView.findViewById(R.id.tv_size);
            // Not clickable, so taps fall through to the row, where edit-mode selection is
            // handled.
            cbSelect.setClickable(false);
        }
    }
}
