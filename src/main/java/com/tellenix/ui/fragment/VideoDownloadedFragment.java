/*
 * Shows finished video downloads in a RecyclerView inside a ChangingFaces root that switches
 * between content, empty and error states. Records are read from VideoDBManager on an IO thread,
 * sorted, paired with their play info, and swapped on the main thread into mDownloadedVideoInfos,
 * the same list the adapter reads. Tapping a row checks expiry, user match and file existence
 * before starting full-screen playback; a long press or edit-mode deletion runs
 * DeleteDownloadInfoTask and removes rows when it finishes. A VideoPlayInfoMessage on EventBus
 * reloads everything, and a download observer adds newly finished downloads at the top. Both
 * registrations are made as the view is created and undone in onDestroyView.
 */
package com.tellenix.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.UserInfoManager;
import com.tellenix.ui.activity.FullScreenVideoActivity;
import com.tellenix.ui.adapter.VideoDownloadedAdapter;
import com.tellenix.ui.adapter.base.multiselect.OnMultiSelectListener;
import com.tellenix.ui.listeners.OnItemActionListener;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.PressAlphaTextView;
import com.tellenix.ui.view.DividerItemDecoration2;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.rx.CancelableSubscriber;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.DeleteDownloadInfoTask;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.DownloadedVideoInfo;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.VideoUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoDownloadedFragment extends BaseFragment {
    public static final String TAG = "VideoDownloadedFragment";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_delete)
    PressAlphaTextView mBtnDelete;
    @BindView(R.id.btn_selectall)
    PressAlphaTextView mBtnSelectall;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    VideoDownloadedAdapter mVideoDownloadedRecyclerViewAdapter;

    ChangingFaces mChangingFaces;

    /**
     * Backing list handed to the adapter's constructor, so the adapter reads this same list. Each
     * change to it in this class is followed by a notify call on the adapter, which keeps rows and
     * data in step.
     */
    private final List<DownloadedVideoInfo> mDownloadedVideoInfos = new ArrayList<>();

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unBinder;

    /**
     * Passed to the adapter as the handler for taps and long presses on rows.
     */
    private OnItemActionListener mOnItemClickListener = new OnItemActionListener<DownloadedVideoInfo>() {


        // Deletes the given records and files through DeleteDownloadInfoTask. When it finishes, it
        // removes the row at the position captured when the item was pressed, so the list must not
        // have changed in between.
        private void deleteDownloadInfos(final int position, VideoDownloadInfo... downloadInfos) {
            new DeleteDownloadInfoTask(getContext()) {

                @Override
                public void onFinish(int deleteCount, int failCount) {
                    // getView is null once the view is gone. The Snackbar is then skipped, but the
                    // row removal below still runs.
                    if (getView() != null) {
                        Snackbar.make(getView(), "已经删除" + deleteCount + "个文件", Snackbar.LENGTH_SHORT).show();
                    }
                    mDownloadedVideoInfos.remove(position);
                    mVideoDownloadedRecyclerViewAdapter.notifyItemRemoved(position);

                    // Switches to the empty state when this removal leaves the list empty.
                    refreshViewIfItemCountZero();
                }

            }.startWork(downloadInfos);
        }


        // Only the OK button deletes. Cancel has an empty handler, so the dialog just closes.
        private void showDeleteConfirmDialog(final VideoDownloadInfo downloadInfo, final int position) {
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("确定删除")
                    .setMessage("将会删除下载记录和文件")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDownloadInfos(position, downloadInfo);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            // Recoloring must follow show(), because AlertDialog creates its buttons only then and
            // getButton returns null before that.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.TextColorLightGray));
        }


        @Override
        public boolean onLongClick(DownloadedVideoInfo downloadedVideoInfo, final int clickPosition, int code) {
            VideoDownloadInfo downloadInfo = downloadedVideoInfo.getDownloadInfo();
            showDeleteConfirmDialog(downloadInfo, clickPosition);
            // Returning true consumes the long press, so it is not also handled as a tap.
            return true;
        }


        @Override
        public void onclick(final DownloadedVideoInfo downloadedVideoInfo, final int clickPosition, int code) {
            // The builder is prepared once with shared buttons, and each failing branch below
            // replaces the message before showing it. The positive slot carries the cancel label
            // and only dismisses. The negative slot carries delete and opens the confirmation
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setMessage("视频文件不存在，请删除下载记录后重新下载")
                    .setPositiveButton(android.R.string.cancel, null)
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDeleteConfirmDialog(downloadedVideoInfo.getDownloadInfo(), clickPosition);
                        }
                    });
            // Checks run in order (expiry, then owner, then file on disk), and the first one that
            // fails picks the message. For example, an expired download belonging to another user
            // shows only the expiry message.
            if (downloadedVideoInfo.getDownloadInfo().isDownloadFileTimeout()) {
                builder.setMessage("此视频文件下载超过180天，已失效，请删除重新下载。").show();
            } else if (!downloadedVideoInfo.getDownloadInfo().isUsernameMatch(UserInfoManager.getInstance().getUsername2())) {
                builder.setMessage("和下载的用户不匹配，无法继续操作,请登录原账户后重试").show();
            } else if (!VideoUtil.videoFileExists(VideoUtil.getVideoFileById(downloadedVideoInfo.getVideoId()))) {
                builder.setMessage("视频文件不存在，请删除下载记录后重新下载").show();
            } else {
                // The playlist keeps only rows that pass the same three checks, so the player gets
                // playable items only. The tapped row passed them above, so it is always included.
                List<DownloadedVideoInfo> downloadedVideoInfoList = new ArrayList<>();
                for (DownloadedVideoInfo downloadedVideoInfo1 : mDownloadedVideoInfos) {
                    if (!downloadedVideoInfo1.getDownloadInfo().isDownloadFileTimeout()
                            && downloadedVideoInfo1.getDownloadInfo().isUsernameMatch(UserInfoManager.getInstance().getUsername2())
                            && VideoUtil.videoFileExists(VideoUtil.getVideoFileById(downloadedVideoInfo1.getVideoId()))) {
                        downloadedVideoInfoList.add(downloadedVideoInfo1);
                    }
                }
                FullScreenVideoActivity.start(getContext(), downloadedVideoInfo.getVideoId(),
                        "离线视频", new ArrayList<>(downloadedVideoInfoList));

            }


        }
    };

    private OnMultiSelectListener mOnMultiSelectedListChangeListener = new OnMultiSelectListener() {

        @Override
        public void onEditModeChanged(boolean isEditMode) {
            // The bottom bar with select-all and delete is visible only in edit mode. Invalidating
            // the menu makes onPrepareOptionsMenu swap the delete icon.
            mLlBottom.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            getActivity().supportInvalidateOptionsMenu();
        }


        @Override
        public void onItemCheckedChanged(int position, boolean checked, int selectedCount) {

        }

        @Override
        public void onSelectCountChanged(int selectedCount) {
        }

        @Override
        public void onItemRemoved(int position) {
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, menu);
    }

    ///////////////生命周期
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is a ChangingFaces. Binding targets its success-state view, where the
        // RecyclerView and bottom bar live, so the bound fields come from that subtree.
        mChangingFaces = (ChangingFaces) inflater.inflate(R.layout.fragment_videodownloaded, null);
        unBinder = ButterKnife.bind(this, mChangingFaces.getView(ViewStatus.SuccessView));

        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getContext(),
                0,
                1,
                getResources().getColor(R.color.gray_line_color)));
        mVideoDownloadedRecyclerViewAdapter = new VideoDownloadedAdapter(mDownloadedVideoInfos, mOnItemClickListener);
        mVideoDownloadedRecyclerViewAdapter.setOnMultiSelectListener(mOnMultiSelectedListChangeListener);
        mVideoDownloadedRecyclerViewAdapter.setEditMode(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        mRecyclerView.setAdapter(mVideoDownloadedRecyclerViewAdapter);
        // Registered here and unregistered in onDestroyView, so messages arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        return mChangingFaces;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getFocus uses getView(), which is non-null only from this callback on, so it cannot move
        // into onCreateView.
        getFocus();
        loadDataAndRefreshView();
        // Paired with the unregister call in onDestroyView.
        VideoDownloadManager.getInstance().registeDownloadObserver(videoDownloadObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        VideoDownloadManager.getInstance().unregisteDownloadObserver(videoDownloadObserver);
        unBinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item toggles edit mode, since the item id is not checked.
        mVideoDownloadedRecyclerViewAdapter.toggleEditMode();
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again after supportInvalidateOptionsMenu in onEditModeChanged, so the icon follows
        // the adapter's edit mode.
        menu.findItem(R.id.action_delete).setIcon(mVideoDownloadedRecyclerViewAdapter.isEditMode() ? R.drawable.ic_action_delete_open : R.drawable.ic_action_delete_close);
    }

    public static VideoDownloadedFragment newInstance() {
        Bundle args = new Bundle();

        VideoDownloadedFragment fragment = new VideoDownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    ///////////////View点击

    @OnClick({R.id.btn_selectall, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selectall:
                // Select-all works as a toggle: when every row is already selected, a press clears
                // the selection.
                if (mVideoDownloadedRecyclerViewAdapter.isAllSelected()) {
                    mVideoDownloadedRecyclerViewAdapter.deselectAll();
                } else {
                    mVideoDownloadedRecyclerViewAdapter.selectAll();
                }
                break;
            case R.id.btn_delete:
                deleteItems();
                break;

        }

    }
    ////////////////私有方法

    private void deleteItems() {
        // With nothing selected, the method returns early: no task starts and edit mode stays on.
        if (mVideoDownloadedRecyclerViewAdapter.getSelectedCount() == 0) {
            return;
        }
        final List<DownloadedVideoInfo> selectedInfos = new ArrayList<>();
        // The positions index mDownloadedVideoInfos. For example, positions [0, 2] fill a
        // two-entry downloadInfos array and put the same two row objects into selectedInfos.
        List<Integer> selectedIds = mVideoDownloadedRecyclerViewAdapter.getSelectedPositions();
        VideoDownloadInfo[] downloadInfos = new VideoDownloadInfo[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            DownloadedVideoInfo downloadedVideoInfo = mDownloadedVideoInfos.get(selectedIds.get(i));
            downloadInfos[i] = downloadedVideoInfo.getDownloadInfo();
            selectedInfos.add(downloadedVideoInfo);
        }
        new DeleteDownloadInfoTask(getContext()) {

            @Override
            public void onFinish(int deleteCount, int failCount) {
                if (getView() != null) {
                    Snackbar.make(getView(), "已经删除" + deleteCount + "个文件", Snackbar.LENGTH_SHORT).show();
                }
                // Rows are removed by object, not by index, so deleting several rows cannot shift
                // the remaining targets.
                mDownloadedVideoInfos.removeAll(selectedInfos);
                mVideoDownloadedRecyclerViewAdapter.notifyDataSetChanged();
                refreshViewIfItemCountZero();
            }

        }.startWork(downloadInfos);

        // Edit mode ends immediately, before the background delete reports back through onFinish.
        mVideoDownloadedRecyclerViewAdapter.exitEditMode();
    }

    /**
     * Makes the root view focusable and focused so it receives key events. The listener acts only
     * on key-up: Back while in edit mode leaves edit mode and consumes the key. Otherwise it
     * returns false, so Back goes on to the activity.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {//监听按键Up事件
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            if (mVideoDownloadedRecyclerViewAdapter != null
                                    && mVideoDownloadedRecyclerViewAdapter.isEditMode()) {
                                mVideoDownloadedRecyclerViewAdapter.exitEditMode();
                                return true;
                            } else {
                                return false;//正常退出就行
                            }

                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Loads every downloaded record and replaces the list contents in a single update. It also
     * runs again on reload messages and when the first download finishes while the empty state is
     * shown.
     */
    private void loadDataAndRefreshView() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<VideoDownloadInfo>>() {

            @Override
            public void call(Subscriber<? super List<VideoDownloadInfo>> subscriber) {
                //加载前短暂延迟
                SystemClock.sleep(300);
                List<VideoDownloadInfo> downloadedInfos = VideoDBManager.getInstance().getDownloadedInfos();

                // Collections.sort uses VideoDownloadInfo's own natural ordering, so the shown
                // order comes from its compareTo.
                Collections.sort(downloadedInfos);

                subscriber.onNext(downloadedInfos);
                subscriber.onCompleted();

            }
        }).concatMap(new Func1<List<VideoDownloadInfo>, Observable<VideoDownloadInfo>>() {
            @Override
            public Observable<VideoDownloadInfo> call(List<VideoDownloadInfo> videoDownloadInfos) {
                return Observable.from(videoDownloadInfos);
            }
        }).map(new Func1<VideoDownloadInfo, DownloadedVideoInfo>() {
            @Override
            public DownloadedVideoInfo call(VideoDownloadInfo videoDownloadInfo) {
                // Play info is looked up by both chapter id and video id for each record.
                VideoPlayInfoBean videoPlayInfoBean = VideoDBManager.getInstance().queryVideoPlayInfo(videoDownloadInfo.getChapterId(), videoDownloadInfo.getVideoId());
                DownloadedVideoInfo downloadedVideoInfo = new DownloadedVideoInfo(videoDownloadInfo);
                downloadedVideoInfo.setVideoPlayInfoBean(videoPlayInfoBean);
                return downloadedVideoInfo;
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber<DownloadedVideoInfo>() {
                    private List<DownloadedVideoInfo> loadedInfos = new ArrayList<>();

                    public void collect(DownloadedVideoInfo downloadedInfo) {
                        loadedInfos.add(downloadedInfo);
                    }

                    @Override
                    public void onCompleted() {
                        // On an empty result, only the empty view is shown, and
                        // mDownloadedVideoInfos keeps its earlier contents.
                        if (CollectionUtils.isEmpty(loadedInfos)) {
                            mChangingFaces.showEmptyView();
                        } else {
                            mChangingFaces.showContentView();
                            mDownloadedVideoInfos.clear();
                            mDownloadedVideoInfos.addAll(loadedInfos);
                            mVideoDownloadedRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure in the chain, including database reads, lands here. The
                        // error state is shown, plus a toast with the message when an exception is
                        // present.
                        mChangingFaces.showErrorView();

                        if (e != null) {
                            ToastUtil2.show(e.getMessage(), false);
                        }
                    }

                    @Override
                    public void onNext(DownloadedVideoInfo downloadedVideoInfo) {
                        collect(downloadedVideoInfo);
                    }
                });
        // Registered with the base fragment's cancel helper so the subscription can be cancelled
        // along with the fragment.
        getCancelHelper().add(subscription);


    }

    //刷新状态
    private void refreshViewIfItemCountZero() {
        // Only ever moves to the empty state. Returning to content happens through
        // loadDataAndRefreshView.
        if (CollectionUtils.isEmpty(mDownloadedVideoInfos)) {
            mChangingFaces.setViewStatus(ViewStatus.EmptyView);
        }
    }


    //收到播放信息消息后重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void holdOrderMessage(VideoPlayInfoMessage message) {
        // Any non-null VideoPlayInfoMessage triggers a full reload of the list.
        if (message != null) {
            loadDataAndRefreshView();
        }
    }
    VideoDownloadObserver videoDownloadObserver = new VideoDownloadObserver() {
        @Override
        public void onStatusChange(String id, final DownloadStatus downloadStatus, final VideoDownloadInfo downloadInfo) {
            // Only transitions to Finished are handled. Every other status is ignored.
            if (downloadStatus != DownloadStatus.Finished) {
                return;
            }

            // In the empty state, a full reload is needed, because only loadDataAndRefreshView
            // switches to the content view. Otherwise the single new item is inserted without
            // reloading.
            if (TextUtils.equals(mChangingFaces.getCurrentViewStatus(), ViewStatus.EmptyView.name())) {
                loadDataAndRefreshView();
            } else {
                if (mVideoDownloadedRecyclerViewAdapter != null) {
                    // Edit mode is left first, because selected positions index into the list and
                    // would all shift by one after an insert at 0.
                    if (mVideoDownloadedRecyclerViewAdapter.isEditMode()) {
                        mVideoDownloadedRecyclerViewAdapter.exitEditMode();
                    }


                    // Emits the single finished record and never calls onCompleted. The play info
                    // lookup runs on the IO thread.
                    Observable.create(new Observable.OnSubscribe<VideoDownloadInfo>() {


                        @Override
                        public void call(Subscriber<? super VideoDownloadInfo> subscriber) {
                            subscriber.onNext(downloadInfo);
                        }
                    }).map(new Func1<VideoDownloadInfo, DownloadedVideoInfo>() {
                        @Override
                        public DownloadedVideoInfo call(VideoDownloadInfo videoDownloadInfo) {
                            DownloadedVideoInfo downloadedVideoInfo = new DownloadedVideoInfo(downloadInfo);
                            // Unlike the full load, this looks up play info by video id alone.
                            downloadedVideoInfo.setVideoPlayInfoBean(VideoDBManager.getInstance().queryVideoPlayInfo(downloadInfo.getVideoId()));
                            return downloadedVideoInfo;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<DownloadedVideoInfo>() {
                                @Override
                                public void call(DownloadedVideoInfo downloadedVideoInfo) {
                                    // New downloads go to the top, whatever position the sort in a
                                    // full reload would give them.
                                    mDownloadedVideoInfos.add(0, downloadedVideoInfo);
                                    mVideoDownloadedRecyclerViewAdapter.notifyItemInserted(0);
                                }
                            });


                }
            }

        }

        @Override
        public void onProgressChange(String id, VideoDownloadInfo downloadInfo) {

        }
    };
}
