/*
 * Shows the downloads that have not finished as a list and keeps it in step with the download
 * manager. When the view is created, a background load reads the unfinished records, sorts them
 * oldest first and fills mVideoDownloadInfos on the main thread. A registered observer then drops
 * rows whose download reaches Finished or Canceled. Taps send pause, resume or retry actions to
 * VideoDownloadService. Long presses and the multi-select bottom bar delete records through
 * DeleteDownloadInfoTask. Edit mode lives in the adapter; its listener shows the bottom bar and
 * refreshes the menu icon. The observer is unregistered and the adapter released when the view is
 * destroyed.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.UserInfoManager;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.adapter.DownloadingRecyclerViewAdapter;
import com.tellenix.ui.adapter.base.multiselect.OnMultiSelectListener;
import com.tellenix.ui.listeners.OnItemActionListener;
import com.tellenix.ui.listeners.TabSwitchListener;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.ui.view.DividerItemDecoration2;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.DeleteDownloadInfoTask;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 正在下载列表
 */
public class VideoDownloadingFragment extends BaseFragment implements OnItemActionListener<VideoDownloadInfo> {

    /**
     * The root view returned from onCreateView; it swaps between its success, empty and error
     * states.
     */
    private ChangingFaces mChangingFaces;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.btn_selectall)
    PressAlphaTextView mBtnSelectall;
    @BindView(R.id.btn_delete)
    PressAlphaTextView mBtnDelete;
    @BindView(R.id.btn_startall)
    PressAlphaTextView mBtnStartall;
    @BindView(R.id.btn_pauseall)
    PressAlphaTextView mBtnPauseall;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    ChangingFaces mChangeFaces;
    /**
     * The rows shown by the adapter; the fragment changes this list in place and then notifies the
     * adapter, so the object is never replaced.
     */
    private List<VideoDownloadInfo> mVideoDownloadInfos = new ArrayList<>();
    private Unbinder unBinder;
    private DownloadingRecyclerViewAdapter mVideoDownloadingRecyclerViewAdapter;

    /**
     * 多选状态改变的监听，本界面只用于
     * <ul>
     * <li>设置底部操作栏的可见与隐藏</li>
     * <li>更新menu图标状态</li>
     * </ul>
     */
    private OnMultiSelectListener mOnMultiSelectedListChangeListener = new OnMultiSelectListener() {
        @Override
        public void onItemUnselected(int position) {
        }

        @Override
        public void onItemCheckedChange(int position, boolean checked, int totalSelectSize) {
        }

        @Override
        public void onItemSelected(int position) {
        }

        // Showing the bar and invalidating the menu makes onPrepareOptionsMenu run again, which
        // swaps the delete icon to match the new mode.
        @Override
        public void onEditModeChange(boolean isEditing) {
            mLlBottom.setVisibility(isEditing ? View.VISIBLE : View.GONE);
            getActivity().supportInvalidateOptionsMenu();
        }
    };

    @OnClick({R.id.btn_selectall, R.id.btn_delete, R.id.btn_startall, R.id.btn_pauseall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_startall:
                VideoDownloadService.doAllFilesAction(getContext(),
                        Action4DownloadVideo.AllFiles.StartAll);
                break;
            case R.id.btn_pauseall:
                VideoDownloadService.doAllFilesAction(getContext(),
                        Action4DownloadVideo.AllFiles.PauseAll);
                break;
            // The select-all button toggles: if every row is already selected it clears the
            // selection, otherwise it selects all rows.
            case R.id.btn_selectall:
                if (mVideoDownloadingRecyclerViewAdapter.isAllSelected()) {
                    mVideoDownloadingRecyclerViewAdapter.unselectAll();
                } else {
                    mVideoDownloadingRecyclerViewAdapter.selectAll();
                }
                break;
            case R.id.btn_delete:
                deleteItems();
                break;
        }
    }

    public static VideoDownloadingFragment newInstance() {
        Bundle args = new Bundle();
        VideoDownloadingFragment fragment = new VideoDownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // ButterKnife binds against the success view inside ChangingFaces, so every @BindView
        // field resolves within that subtree and not within the root.
        mChangingFaces = (ChangingFaces) inflater.inflate(R.layout.fragment_video_downloading, null);
        final View view = mChangingFaces.getView(ViewStatus.SuccessView);
        unBinder = ButterKnife.bind(this, view);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getContext(),
                0, 1, getResources().getColor(R.color.gray_line_color)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mVideoDownloadingRecyclerViewAdapter = new DownloadingRecyclerViewAdapter(mVideoDownloadInfos, this);
        mVideoDownloadingRecyclerViewAdapter.setOnMultiSelectListener(mOnMultiSelectedListChangeListener);
        mRecyclerView.setAdapter(mVideoDownloadingRecyclerViewAdapter);
        return mChangingFaces;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts before the observer is registered, so a status change that arrives before
        // the load delivers acts on the still empty list and removes nothing.
        loadDataAndRefreshView();
        VideoDownloadManager.getInstance().registeDownloadObserver(videoDownloadObserver);
        getFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the observer from touching the adapter and mChangingFaces after the
        // view is gone; unbind comes last because the release call still uses the adapter.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(videoDownloadObserver);
        mVideoDownloadingRecyclerViewAdapter.release();
        unBinder.unbind();
    }

    private void getFocus() {
        // The root view has to take focus so that it receives key events. Back is handled only on
        // ACTION_UP: in edit mode it leaves edit mode and consumes the key. In any other case
        // false is returned, so back keeps its normal behaviour.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mVideoDownloadingRecyclerViewAdapter != null && mVideoDownloadingRecyclerViewAdapter.isEditing()) {
                                mVideoDownloadingRecyclerViewAdapter.exitEditMode();
                                return true;
                            }
                            break;

                    }
                }
                return false;
            }
        });
    }

    private void loadDataAndRefreshView() {
        final VideoDBManager dbManager = VideoDBManager.getInstance();
        // The query and queue setup run on the io scheduler, and the result is delivered on the
        // main thread, where the views may be touched.
        final Subscription subscribe =
                Observable.create(new Observable.OnSubscribe<List<VideoDownloadInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<VideoDownloadInfo>> subscriber) {
                        //初始化下载队列
                        VideoDownloadManager.getInstance().initDownloaderQueueFromDB();
                        final List<VideoDownloadInfo> videoDownloadInfos =
                                dbManager.getHasnotFinishDownloadInfos();
                        Collections.sort(videoDownloadInfos, new CreateTimeComparator());
                        subscriber.onNext(videoDownloadInfos);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new CancelableSubscriber<List<VideoDownloadInfo>>() {
                                    @Override
                                    public void onNext(List<VideoDownloadInfo> videoDownloadInfos) {
                                        // An empty result shows the empty state and leaves the
                                        // list and adapter as they were.
                                        if (CollectionUtils.isEmpty(videoDownloadInfos)) {
                                            mChangingFaces
                                                    .setViewStatus(ViewStatus.EmptyView);
                                            return;
                                        }
                                        mVideoDownloadInfos.clear();
                                        mVideoDownloadInfos.addAll(videoDownloadInfos);
                                        mVideoDownloadingRecyclerViewAdapter.notifyDataSetChanged();
                                        mChangingFaces
                                                .setViewStatus(ViewStatus.SuccessView);
                                        // Only a host activity that implements TabSwitchListener
                                        // is switched to page 1, and only when there are
                                        // unfinished downloads.
                                        final FragmentActivity activity = getActivity();
                                        if (activity instanceof TabSwitchListener) {
                                            ((TabSwitchListener) activity).setCurrentPage(1, false);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        mChangingFaces.setViewStatus(ViewStatus.ErrorView);
                                    }
                                });
        // The subscription is handed to the fragment's cancel helper so the load can be cancelled
        // with the fragment.
        getCancelHelper().add(subscribe);
    }

    VideoDownloadObserver videoDownloadObserver = new VideoDownloadObserver() {
        @Override
        public void onProgressChange(String videoUniqueMark, VideoDownloadInfo downloadInfo) {

        }

        @Override
        public void onStatusChange(String videoUniqueMark, DownloadStatus downloadStatus, VideoDownloadInfo downloadInfo) {
            // The incoming info is matched to a row by equals and the two are synced with
            // copyProperties; the loop stops at the first match.
            for (VideoDownloadInfo info : mVideoDownloadInfos) {
                if (info.equals(downloadInfo)) {
                    downloadInfo.copyProperties(info);
                    break;
                }
            }
            switch (downloadStatus) {
                case Finished:
                case Canceled:
                    // The loop does not break, so the last matching id wins. For example, with ids
                    // [a, b, a] and mark a, positionToRemove ends at 2 and only that row is
                    // removed.
                    int positionToRemove = -1;
                    for (int i = 0; i < mVideoDownloadInfos.size(); i++) {
                        if (TextUtils.equals(mVideoDownloadInfos.get(i).getVideoId(), videoUniqueMark)) {
                            positionToRemove = i;
                        }
                    }
                    if (positionToRemove != -1) {
                        mVideoDownloadInfos.remove(positionToRemove);
                        mVideoDownloadingRecyclerViewAdapter.notifyItemRemoved(positionToRemove);
                    }
                    refreshViewIfItemCountZero();
                    // Removing a row can make the adapter's selected positions stale, so edit mode
                    // is left after any removal.
                    if (mVideoDownloadingRecyclerViewAdapter.isEditing()) {
                        mVideoDownloadingRecyclerViewAdapter.exitEditMode();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void refreshViewIfItemCountZero() {
        if (CollectionUtils.isEmpty(mVideoDownloadInfos)) {
            mChangingFaces.setViewStatus(ViewStatus.EmptyView);
        }
    }


    @Override
    public void onclick(VideoDownloadInfo item, int position, int extra) {
        if (item == null) {
            return;
        }
        if (!item.isUsernameMatch(UserInfoManager.getInstance().getUsername2())) {
            ToastUtil2.show(getResources().getString(R.string.downloadinfoVideoAccountNotMatch), false);
            return;
        }
        Action4DownloadVideo.SingleFile action = null;
        switch (item.getDownloadStatus()) {
            case Waiting:
                action = Action4DownloadVideo.SingleFile.Pause;
                break;
            case Finished:
                return;
            case Downloading:
                action = Action4DownloadVideo.SingleFile.Pause;
                break;
            case Paused:
                action = Action4DownloadVideo.SingleFile.Resume;
                break;
            case Error:
                action = Action4DownloadVideo.SingleFile.ErrorRetry;
                break;
        }
        if (action != null) {
            VideoDownloadService
                    .doSingleFileAction(getContext(), OriginalVideoBean.create(item), action);
        }

    }

    @Override
    public boolean onLongClick(VideoDownloadInfo item, int position, int extra) {
        // Returning true consumes the long press after the confirm dialog is shown.
        askIfDelete(item, position);
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The icon shows open while editing and closed otherwise; the adapter must exist, so this
        // relies on onCreateView having run.
        menu.findItem(R.id.action_delete).setIcon(mVideoDownloadingRecyclerViewAdapter.isEditing() ? R.drawable.ic_action_delete_open : R.drawable.ic_action_delete_close);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so selecting any item from this menu toggles edit mode.
        mVideoDownloadingRecyclerViewAdapter.toggleEditMode();
        return true;
    }

    /**
     * 根据文件的添加时间进行排序（从早到晚）
     */
    public static class CreateTimeComparator implements Comparator<VideoDownloadInfo> {
        /**
         * @return a与b添加时间的比较结果
         */
        public int compareCreateTime(VideoDownloadInfo a, VideoDownloadInfo b) {
            // Sorts ascending by creation time: for timestamps 200 and 100 the result is positive,
            // so the record with 100 comes first.
            return Long.compare(a.getCreateTimeStamp(), b.getCreateTimeStamp());
        }

        @Override
        public int compare(VideoDownloadInfo a, VideoDownloadInfo b) {
            return compareCreateTime(a, b);
        }
    }


    /**
     * 删除item
     */
    private void delete(final int position, VideoDownloadInfo... infos) {

        // infos is passed as varargs; onFinish gets counts of deleted and failed records.
        new DeleteDownloadInfoTask(getContext()) {
            @Override
            public void onFinish(int deleteCount, int failCount) {
                // This callback does not change mVideoDownloadInfos: the Canceled status of each
                // deleted download has already removed its row. The view is gone if the user left
                // before the task finished.
                if (getView() == null) {
                    return;
                }
                // If the list is now empty, the empty state is shown here, since no row removal
                // happened in this callback.
                Snackbar.make(getView(), "已经删除" + deleteCount + "个文件", Snackbar.LENGTH_SHORT).show();
                if (CollectionUtils.isEmpty(mVideoDownloadInfos)) {
                    mChangingFaces.setViewStatus(ViewStatus.EmptyView);
                }
            }
        }.startWork(infos);
    }

    /**
     * 对Item进行删除操作<br>
     * 先展示一个AlertDialog提示确认删除<br>
     * 如果用户点击Ok， 则删除
     *
     * @param videoDownloadInfo 被删除的item
     */
    private void askIfDelete(final VideoDownloadInfo videoDownloadInfo, final int position) {
        // The buttons are recolored after show(), because AlertDialog.getButton returns the
        // buttons only once the dialog has been shown. Cancel only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("确定删除")
                .setMessage("将会删除下载记录和文件")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(position, videoDownloadInfo);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.TextColorLightGray));
    }

    /**
     * 删除多选状态下被选中的items
     */
    private void deleteItems() {
        // With nothing selected, the method leaves edit mode unchanged and starts no task.
        if (mVideoDownloadingRecyclerViewAdapter.getSelectedCount() == 0) {
            return;
        }
        final List<VideoDownloadInfo> deletedInfos = new ArrayList<>();
        // Selected positions are turned into item references now, so onFinish removes the same
        // records with removeAll (by equals) even if rows move in the meantime.
        final List<Integer> list = mVideoDownloadingRecyclerViewAdapter.getSelectedPositions();
        VideoDownloadInfo[] infos = new VideoDownloadInfo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            deletedInfos.add(infos[i] = mVideoDownloadInfos.get(list.get(i)));
        }

        new DeleteDownloadInfoTask(getContext()) {
            @Override
            public void onFinish(int deleteCount, int failCount) {
                // A missing view means the user left before the task finished, so neither the
                // Snackbar nor the list update is attempted.
                if (getView() == null) {
                    return;
                }
                Snackbar.make(getView(), "已经删除" + deleteCount + "个文件", Snackbar.LENGTH_SHORT).show();
                mVideoDownloadInfos.removeAll(deletedInfos);
                mVideoDownloadingRecyclerViewAdapter.notifyDataSetChanged();
                refreshViewIfItemCountZero();
            }
        }.startWork(infos);
        // Edit mode is left as soon as the task starts, before onFinish runs.
        mVideoDownloadingRecyclerViewAdapter.exitEditMode();
    }
}
