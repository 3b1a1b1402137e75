/*
 * Draws one row of the download list. bind stores the position and video, sets the title and
 * status icon, shows a loading text for the size and asks VideoInfoDownloader for the video's
 * info. When that info arrives, the listener replaces the loading text with the file-size text.
 * refresh redraws only the status icon of the last bound video. The icon is chosen by download
 * permission first, then by download state, and otherwise the plain download icon is used.
 */
package com.tellenix.page.videoclass;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.VideoClass;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

public class VideoDownloadViewHolder extends BaseViewHolder {
    @BindView(R.id.ll_video_list_item)
    View mLlVideoItem;
    @BindView(R.id.tv_centre)
    TextView mTvCentre;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_file_size)
    TextView mTvFileSize;
    private VideoClass.Video video;
    /**
     * Passed to getDownloadFileSizeText when the video info arrives; it holds the value from the
     * latest bind.
     */
    private int position;

    public VideoDownloadViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_download_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    private void playAnimation(ImageView imageView) {

        Drawable drawable = imageView.getDrawable();
        // Only an AnimationDrawable is started; any other drawable stays static.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    private void showDownloadStatus(VideoDownloadInfo videoDownloadInfo) {
        // Waiting and Downloading get animated icons, while Paused, Finished, Error and Canceled
        // get static ones. Any other status leaves the current icon unchanged.
        switch (videoDownloadInfo.getDownloadStatus()) {
            case Waiting:
                mIvStatus.setImageResource(R.drawable.anim_download_btn_waiting);
                playAnimation(mIvStatus);

                break;
            case Downloading:
                mIvStatus.setImageResource(R.drawable.anim_download_btn_downloading);
                playAnimation(mIvStatus);
                break;
            case Paused:
                mIvStatus.setImageResource(R.drawable.ic_resume);
                break;
            case Finished:
                mIvStatus.setImageResource(R.drawable.ic_download_finish);
                break;
            case Error:
                mIvStatus.setImageResource(R.drawable.ic_redownload);

                break;
            case Canceled:
                mIvStatus.setImageResource(R.drawable.ic_download);
                break;
        }
    }

    /**
     * A single listener per holder is reused across binds, so a late result is written using the
     * position field as it is at completion time.
     */
    private VideoInfoDownloader.Listener listener = new VideoInfoDownloader.Listener() {
        @Override
        public void onComplete(CCVideoBean cCVideoInfo, String polyvId) {
            // A null result or an already unbound size view ends the callback without changes.
            if (cCVideoInfo == null ||mTvFileSize==null) {
                return;
            }

            mTvFileSize.setText(cCVideoInfo.getDownloadFileSizeText(itemView.getContext(), position));

        }

        @Override
        public void onFail(String polyvId) {

        }

        @Override
        public void onCancel(String polyvId) {

        }
    };

    public void refresh() {
        if (video != null) {
            showVideoStatus(video);
        }

    }

    public void bind(int position, VideoClass.Video video) {
        this.position = position;
        this.video = video;
        mTvCentre.setText(video.getTitle());
        showVideoStatus(video);
        // Shows the loading text until the listener's onComplete replaces it.
        mTvFileSize.setText(R.string.string_loading);
        VideoInfoDownloader.getInstance(mTvCentre.getContext()).load(mTvFileSize, video.getVideoId(), listener);

    }

    void showVideoStatus(VideoClass.Video video) {
        // The permission check comes first, so the no-permission icon wins even when download info
        // exists.
        if (!video.haveDownloadRole()) {
            /*没有下载权限，禁止下载*/
            mIvStatus.setImageResource(R.drawable.ic_download_no_permission);
        } else if (video.videoDownloadInfo != null) {

            showDownloadStatus(video.videoDownloadInfo);

        } else {
            mIvStatus.setImageResource(R.drawable.ic_download);
        }
    }
}
