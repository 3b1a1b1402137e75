/*
 * Lists downloaded videos on top of MultiSelectAdapter, which supplies isEditMode, isSelected and
 * bindRowClicks. Each row shows the title, a human-readable size from Formatter.formatFileSize and
 * the watch progress from progressText. The checkbox is visible only in edit mode and cannot be
 * clicked itself, so taps reach the row, where bindRowClicks handles them. The list is held by
 * reference, not copied.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.ui.adapter.base.multiselect.MultiSelectAdapter;
import com.tellenix.ui.listeners.OnItemActionListener;
import com.tellenix.video.model.DownloadedVideoInfo;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;

/**
 * The finished downloads with their size and how far they were watched. In edit mode a tap
 * selects a row; otherwise it goes to the listener.
 */
public class VideoDownloadedAdapter extends MultiSelectAdapter<VideoDownloadedAdapter.ViewHolder> {
    private final List<DownloadedVideoInfo> infos;
    /**
     * The constructor accepts a raw-type listener; the unchecked warning is suppressed when it is
     * stored under this typed field.
     */
    private final OnItemActionListener<DownloadedVideoInfo> listener;

    @SuppressWarnings("unchecked")
    public VideoDownloadedAdapter(List<DownloadedVideoInfo> infos, OnItemActionListener listener) {
        this.infos = infos;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_downloaded_adapter_item, parent, false));
    }

    /**
     * "未观看", "已看完" or "已看到 35%".
     */
    private static String progressText(DownloadedVideoInfo info) {
        VideoPlayInfoBean playInfo = info.getVideoPlayInfoBean();
        // No play info, or a duration of zero or less, counts as unwatched. This also prevents a
        // division by zero below.
        if (playInfo == null || playInfo.getDuration() <= 0) {
            return "未观看";
        }
        // Checked before the percentage so a finished video shows the finished text rather than a
        // figure such as 99%.
        if (playInfo.isCompleted()) {
            return "已看完";
        }
        // Computed in float and then truncated. For example, position 350 and duration 1000 give
        // 35.0, shown as "已看到 35%". With integer division the result would be 0 for any position
        // below the duration.
        return "已看到 " + (int) (playInfo.getPosition() * 100f / playInfo.getDuration()) + "%";
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DownloadedVideoInfo info = infos.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.tvSize.setText(Formatter.formatFileSize(holder.itemView.getContext(), info.getDownloadInfo().getTotalSize()));
        holder.tvProgress.setText(progressText(info));
        holder.cbSelect.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        // Reset on every bind from the adapter's selection state, so a recycled checkbox reflects
        // its current position.
        holder.cbSelect.setChecked(isSelected(position));
        bindRowClicks(holder, infos, listener);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cbSelect;
        final TextView tvTitle;
        final TextView tvSize;
        final TextView tvProgress;

        ViewHolder(View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cb_select);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            // Not clickable, so a tap on the box does not toggle it on its own and passes to the
            // row. Selection then stays in the adapter's state.
            cbSelect.setClickable(false);
        }
    }
}
