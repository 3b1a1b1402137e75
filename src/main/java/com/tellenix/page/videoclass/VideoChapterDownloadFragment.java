/*
 * Lists one chapter's videos for download and lets each one be started, paused, resumed, cancelled
 * or retried. It also lets the user pick the download definition. The chapter comes from an
 * activity-scoped VideoChapterViewModel, and each emission rebuilds the adapter. Row state changes
 * two ways: a tap sends an action to VideoDownloadService, and the registered download observer
 * copies each status change onto the matching video and refreshes that row. The queue observer
 * refreshes the free-space label whenever the task count changes. Both observers are registered in
 * onViewCreated and removed in onDestroyView.
 */
package com.tellenix.page.videoclass;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.VideoClass;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.download.VideoDownloader;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.util.List;

public class VideoChapterDownloadFragment extends Fragment {
    private Unbinder bind;

    @BindView(R.id.tv_free_space)
    TextView mTvFreeSpace;
    @BindView(R.id.tv_select_definition)
    TextView mTvSelectDefinition;
    @BindView(R.id.rl_free_space)
    RelativeLayout mRlFreeSpace;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_download_manager)
    TextView mTvDownloadManager;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    private VideoChapterViewModel videoChapterViewModel;
    /**
     * The definition code used to display rows. It is loaded from the "definitionCode" preference
     * and changed through the definition dialog.
     */
    private int definition;
    /**
     * Null until the first chapter arrives, which is why the observer and click handlers check it
     * before refreshing a row.
     */
    private ChapterDownloadAdapter chapterDownloadAdapter;

    private final VideoDownloadObserver videoDownloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String s, VideoDownloadInfo videoDownloadInfo) {
        }

        @Override
        public void onStatusChange(String videoId, DownloadStatus status, VideoDownloadInfo info) {
            if (videoChapterViewModel == null || videoChapterViewModel.chapter.getValue() == null) {
                return;
            }
            List<VideoClass.Video> videos = videoChapterViewModel.chapter.getValue().videos;
            for (int i = 0; videos != null && i < videos.size(); i++) {
                VideoClass.Video video = videos.get(i);
                if (TextUtils.equals(videoId, video.getVideoId())) {
                    video.videoDownloadInfo = info;

                    if (chapterDownloadAdapter != null) {
                        chapterDownloadAdapter.refreshItem(i);
                    }
                    return;
                }
            }
        }
    };

    private final VideoDownloadQueueObserver videoDownloadQueueObserver = new VideoDownloadQueueObserver() {
        @Override
        public void onTotalDownloadProgressChange(List<VideoDownloadInfo> infoList) {
        }

        @Override
        public void onFinishDownload() {

        }

        @Override
        public void onDownloadTaskCountChange(int i, List<VideoDownloadInfo> infoList) {
            // Recomputes the free-space label each time the number of download tasks changes.
            showSdcardSpace();
        }
    };

    private void dismiss() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video_chapter_download_fragment, container, false);
        // The binding must exist before onViewCreated, which reads the bound views.
        bind = ButterKnife.bind(this, root);

        // An empty listener makes the root consume taps so they do not fall through to views
        // underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //处理物理返回键
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        // Only the release of the back key dismisses, and it is consumed. Other keys return false
        // and pass on.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //退出
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in onViewCreated, so the manager stops calling back into
        // this fragment once its views are released.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(videoDownloadObserver);
        VideoDownloadManager.getInstance().unregisteDownloadQueueObserver(videoDownloadQueueObserver);
        // Shuts down the VideoInfoDownloader instance returned by getInstance.
        VideoInfoDownloader.getInstance(requireContext()).shutdown();
        // Nulls the @BindView fields and detaches the two click listeners wired by the ViewBinding
        // class.
        bind.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the code of the first DEFINITIONS_PAIRS entry when no preference is
        // stored.
        definition = PreferenceUtils.getInt(requireContext(), "definitionCode", VideoDownloader.DEFINITIONS_PAIRS[0].first);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // These calls come after the definition is loaded and the views are bound, because
        // setDefinition needs both and showSdcardSpace writes to a bound view.
        setDefinition();
        showSdcardSpace();
        // The observers are registered before any chapter is observed. Status callbacks that
        // arrive earlier return at the null-chapter check.
        VideoDownloadManager.getInstance().registeDownloadObserver(videoDownloadObserver);
        VideoDownloadManager.getInstance().registeDownloadQueueObserver(videoDownloadQueueObserver);

        videoChapterViewModel = ViewModelProviders.of(requireActivity()).get(VideoChapterViewModel.class);
        videoChapterViewModel.chapter.observe(getViewLifecycleOwner(), new Observer<VideoClass.Chapter>() {
            public void updateVideos(@Nullable final VideoClass.Chapter chapter) {
                if (chapter == null || chapter.videos == null) {
                    return;
                }
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // The adapter copies the current definition. Later changes reach it only through
                // setDefinition2.
                chapterDownloadAdapter = new ChapterDownloadAdapter(chapter.videos, definition);
                mRecyclerView.setAdapter(chapterDownloadAdapter);

                chapterDownloadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // Uses the chapter captured for this emission, the same list the adapter
                        // was built from, so position indexes it directly.
                        VideoClass.Video video = chapter.videos.get(position);
                        ImageView ivStatus = view.findViewById(R.id.iv_status);

                        Action4DownloadVideo.SingleFile action = null;
                        //根据下载状态决定点击之后的操作
                        if (video.videoDownloadInfo == null) {
                            //要变成下载状态
                            action = Action4DownloadVideo.SingleFile.Download;
                        } else {
                            // The chosen action reverses the current status: waiting cancels,
                            // downloading pauses, paused resumes and error retries. Finished
                            // leaves action null, and any other status downloads again.
                            switch (video.videoDownloadInfo.getDownloadStatus()) {
                                case Waiting: {
                                    action = Action4DownloadVideo.SingleFile.Cancel;
                                    break;
                                }
                                case Downloading: {
                                    action = Action4DownloadVideo.SingleFile.Pause;
                                    break;
                                }
                                case Paused: {
                                    action = Action4DownloadVideo.SingleFile.Resume;
                                    break;
                                }
                                case Finished: {
                                    //已下载完成，不指定操作
                                    break;
                                }
                                case Error: {
                                    action = Action4DownloadVideo.SingleFile.ErrorRetry;
                                    break;
                                }
                                default:
                                    action = Action4DownloadVideo.SingleFile.Download;
                            }
                        }

                        //下载需要权限控制，取消/暂停/继续不需要权限控制
                        if (action == Action4DownloadVideo.SingleFile.Download && !video.haveDownloadRole()) {
                            //没有下载权限
                            ToastUtil2.show(getString(R.string.downloadNoPermission), 0);
                            return;
                        }

                        //准备发送指令
                        VideoDownloadService.startAction(requireContext(), video, action);
                        // Redraws the tapped row right away. Status changes reported later arrive
                        // through videoDownloadObserver.
                        if (chapterDownloadAdapter != null) {
                            chapterDownloadAdapter.refreshItem(position);
                        }
                    }
                });
            }

            @Override
            public void onChanged(@Nullable VideoClass.Chapter chapter) {
                updateVideos(chapter);
            }
        });
    }

    /**
     * Asks the download manager for free space and formats it with Formatter.formatFileSize. The
     * label reads as the freeSpace string, then the size, then a trailing comma.
     */
    public void showSdcardSpace() {
        long freeSpace = VideoDownloadManager.getInstance().getSdCradFreeSpace4VideoDownload();
        String freeSpaceText = Formatter.formatFileSize(mTvFreeSpace.getContext(), freeSpace);
        mTvFreeSpace.setText(getString(R.string.freeSpace) + freeSpaceText + ",");
    }

    /**
     * A raw BaseQuickAdapter whose rows are VideoDownloadViewHolder instances made in
     * onCreateDefViewHolder. convert casts each item to Video.
     */
    static class ChapterDownloadAdapter extends BaseQuickAdapter {
        /**
         * The definition code passed to every row's bind call.
         */
        private int definition;

        public ChapterDownloadAdapter(@Nullable List<VideoClass.Video> list, int definition) {
            super(list);
            this.definition = definition;
        }

        protected VideoDownloadViewHolder createVideoViewHolder(ViewGroup group, int i) {
            return new VideoDownloadViewHolder(group);
        }

        /**
         * Every row is rebound because each row's display takes the definition as input.
         */
        public void setDefinition2(int definitionCode) {
            this.definition = definitionCode;
            notifyDataSetChanged();
        }

        protected void bindVideo(VideoDownloadViewHolder holder, VideoClass.Video video) {
            holder.bind(definition, video);
        }

        public void refreshItem(int position) {
            // The non-null payload marks this as a partial change, which lets RecyclerView rebind
            // the existing holder in place.
            notifyItemChanged(position, 1);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object o) {
            bindVideo(((VideoDownloadViewHolder) holder), (VideoClass.Video) o);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int i) {
            return createVideoViewHolder(viewGroup, i);
        }
    }

    //显示当前清晰度
    private void setDefinition() {
        // Only NORMAL_DEFINITION shows the first pair's label. Any other code shows the second
        // pair's label.
        mTvSelectDefinition.setText(
                definition == DWMediaPlayer.NORMAL_DEFINITION
                        ? VideoDownloader.DEFINITIONS_PAIRS[0].second
                        : VideoDownloader.DEFINITIONS_PAIRS[1].second
        );
    }

    @OnClick({R.id.tv_download_manager, R.id.tv_select_definition})
    public void onClick(View view) {
        // Both ids reach this method through the listeners set in the ViewBinding class.
        switch (view.getId()) {
            // 查看下载
            case R.id.tv_download_manager: {
                VideoDownloadActivity.start(requireContext());
                break;
            }
            case R.id.tv_select_definition: {
                // The dialog lists the labels of the first two DEFINITIONS_PAIRS. Index 0 is
                // pre-checked only when definition equals the first pair's code, and any other
                // code checks index 1. For example, a stored code equal to
                // DEFINITIONS_PAIRS[1].first checks index 1.
                String[] itemsArray = new String[2];
                int selecteIndex;
                itemsArray[0] = VideoDownloader.DEFINITIONS_PAIRS[0].second;
                itemsArray[1] = VideoDownloader.DEFINITIONS_PAIRS[1].second;

                if (definition == VideoDownloader.DEFINITIONS_PAIRS[0].first) {
                    selecteIndex = 0;
                } else {
                    selecteIndex = 1;
                }
                final int checkedIndex = selecteIndex;
                new AlertDialog.Builder(requireContext())
                        .setSingleChoiceItems(itemsArray, selecteIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking the already checked item only closes the dialog. A new
                                // pick stores the code, saves the preference and rebinds every
                                // row. The label is refreshed in either case.
                                if (which != checkedIndex) {
                                    definition = VideoDownloader.DEFINITIONS_PAIRS[which].first;
                                    PreferenceUtils.putInt(requireContext(), "definitionCode", definition);

                                    if (chapterDownloadAdapter != null) {
                                        chapterDownloadAdapter.setDefinition2(definition);
                                    }
                                }
                                dialog.dismiss();
                                setDefinition();
                            }
                        }).show();

                break;
            }
        }
    }
}
