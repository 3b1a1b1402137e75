/*
 * Draws one row of the video list. setData must come before bindData, which reads the stored video
 * and the playing position. bindData sets the title and the highlight for the playing row, the
 * progress text and the duration, and shows a badge when the download has finished. The duration
 * comes from video.cCVideoInfo, which is fetched once through VideoInfoDownloader and then cached
 * on the video. A click on the row is forwarded with the adapter position and polyv id.
 */
package com.tellenix.page.videoclass;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.VideoClass;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.ui.viewholder.BaseRecyclerViewHolder;
import com.tellenix.util.DateUtils;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

public class VideoItemListViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.iv_play_state)
    ImageView ivPlayState;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_video_time)
    TextView tvVideoInfo;
    @BindView(R.id.video_list_container)
    RelativeLayout videoListContainer;
    @BindView(R.id.tv_download_info)
    TextView tvDownloadInfo;
    @BindView(R.id.tv_video_progress)
    TextView tvVideoProgress;


    private VideoClass.Video video;
    /**
     * The adapter position of the row that is playing; bindData compares it with this holder's own
     * adapter position.
     */
    private int playingPosition;

    private ItemClickListener itemClickListener;

    public VideoItemListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * Caches the fetched info on the video so later binds of the same video skip the fetch.
     */
    private VideoInfoDownloader.Listener downloadListener = new VideoInfoDownloader.Listener() {
        @Override
        public void onComplete(CCVideoBean cCVideoInfo, String polyvId) {
            video.cCVideoInfo = cCVideoInfo;
            showDuration(cCVideoInfo);
        }

        @Override
        public void onFail(String polyvId) {

        }

        @Override
        public void onCancel(String polyvId) {

        }
    };


    /**
     * cCVideoInfo must be non-null; the text is the "时长:" prefix, the formatted duration and then
     * a tab.
     */
    private void showDuration(CCVideoBean cCVideoInfo) {
        if (tvVideoInfo != null) {
            String duration = DateUtils.formatDuration(cCVideoInfo.getDuration());
            tvVideoInfo.setText("时长:" + duration+"\t");

        }
    }

    @Override
    public void bindData() {
        // 绑定视频标题
        tvVideoTitle.setText(video.getTitle());
        // The playing row is marked selected and its play icon is tinted with colorAccent; every
        // other row shows the not-playing icon.
        if (getAdapterPosition() == playingPosition) {
            tvVideoTitle.setSelected(true);
            tvVideoProgress.setSelected(true);
            final Drawable drawable = DrawableCompat.wrap(ivPlayState.getResources().getDrawable(R.drawable.icon_video_list_play));
            DrawableCompat.setTint(drawable, ivPlayState.getResources().getColor(R.color.colorAccent));
            ivPlayState.setImageDrawable(drawable);
        } else {
            tvVideoTitle.setSelected(false);
            tvVideoProgress.setSelected(false);
            ivPlayState.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_video_list_not_star));
        }

        updateProgressText();

        // The first bind of a video starts the fetch, and later binds use the cached info.
        if (video.cCVideoInfo == null) {

            tvVideoInfo.setText(R.string.string_loading);

            VideoInfoDownloader.getInstance(context).load(tvVideoInfo, video.getPolyvId(), downloadListener);
        } else {
            showDuration(video.cCVideoInfo);
        }

        // 加载视频的下载状态
        updateDownloadBadge();
    }

    public void setData(VideoClass.Video video, int playingPosition) {
        this.video = video;
        this.playingPosition = playingPosition;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateDownloadBadge() {

        VideoDownloadInfo videoDownloadInfo = video.videoDownloadInfo;
        if (videoDownloadInfo != null) {
            // The badge is visible only for Finished; any other status, or no download info, hides
            // it.
            if (videoDownloadInfo.getDownloadStatus() == DownloadStatus.Finished) {
                tvDownloadInfo.setVisibility(View.VISIBLE);
            } else {
                tvDownloadInfo.setVisibility(View.GONE);
            }
        } else {
            tvDownloadInfo.setVisibility(View.GONE);
        }
    }

    public void updateProgressText() {
        // 更新视频的播放文字信息
        if (video.progress == 0) {
            tvVideoProgress.setText(null);
        } else if (video.progress == 100) {
            tvVideoProgress.setText("已播完");
        } else {
            tvVideoProgress.setText("已播:".concat(video.progress + "%"));
        }
    }

    @OnClick(R.id.video_list_container)
    public void onViewClicked() {
        // The listener is optional; the position is read at click time, so it reflects where the
        // row is now.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), video.getPolyvId());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String vid);
    }
}
