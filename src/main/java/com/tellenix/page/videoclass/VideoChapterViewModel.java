/*
 * Holds one chapter's video list and turns player and download callbacks into per-row events.
 * loadChapter fills each video on an IO thread with its chapter id, saved progress and download
 * info, then posts the chapter and picks the most recently watched video to play. Callbacks find a
 * video's index by id in the current chapter. They update that Video object in place and emit a
 * VideoPosition so the list redraws one row. bindPlayer must be called before player events
 * arrive; onCleared removes the download observer and cancels loading.
 */
package com.tellenix.page.videoclass;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.tellenix.bean.VideoClass.Chapter;
import com.tellenix.bean.VideoClass.Video;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoChapterViewModel extends AndroidViewModel {

    /**
     * Listeners mutate the Video objects inside this value without setting it again, so observers
     * of chapter are not told; the position events carry those changes instead.
     */
    public final MutableLiveData<Chapter> chapter = new MutableLiveData<>();

    public final MutableLiveData<VideoPosition> playInfoChange = new MutableLiveData<>();

    public final MutableLiveData<VideoPosition> progressChange = new MutableLiveData<>();

    public final MutableLiveData<VideoPosition> downloadFinished = new MutableLiveData<>();
    public final MutableLiveData<String> videoIdToPlay = new MutableLiveData<>();

    /**
     * Assigned by bindPlayer; stays null until then.
     */
    public CVPlayer player;

    /**
     * Registered in the constructor and unregistered in onCleared, so it lives exactly as long as
     * the view model.
     */
    private final VideoDownloadObserver downloadObserver = new VideoDownloadObserver() {

        @Override
        public void onProgressChange(String videoId, VideoDownloadInfo videoDownloadInfo) {

        }

        @Override
        public void onStatusChange(String videoId, DownloadStatus status, VideoDownloadInfo videoDownloadInfo) {
            // Only a finished download matters here; intermediate progress is ignored by the empty
            // method above.
            if (status == DownloadStatus.Finished) {
                // 先更新VideoDownloadInfo
                int index = indexOfVideo(videoId);
                if (index >= 0) {
                    Chapter chapter = VideoChapterViewModel.this.chapter.getValue();
                    if (null != chapter) {
                        chapter.videos.get(index).videoDownloadInfo = videoDownloadInfo;
                    }
                    // postValue hands the event to the main thread, so this callback may arrive on
                    // any thread.
                    downloadFinished.postValue(new VideoPosition(videoId, index));

                }
            }
        }
    };
    private final PlayerListenerInfo.OnPlayerProgressListener2 progressListener = new PlayerListenerInfo.OnPlayerProgressListener2() {
        @Override
        public void onProgressChange(String videoId, long progress, long total) {
            int index = indexOfVideo(videoId);
            if (index >= 0) {

                Chapter chapter = VideoChapterViewModel.this.chapter.getValue();
                if (null != chapter && 0 != total) {
                    // Example: progress 30000 of total 120000 gives 30000*100/120000 = 25; a zero
                    // total is skipped because the float division would give Infinity, which casts
                    // to Integer.MAX_VALUE.
                    chapter.videos.get(index).progress = (int) (progress * 100f / total);
                    chapter.videos.get(index).progressUpdateTime = System.currentTimeMillis();
                }
                // The row event fires even when the percentage could not be updated, so the row is
                // still redrawn.
                progressChange.setValue(new VideoPosition(videoId, index));
            }
        }

    };
    private final PlayerListenerInfo.OnPlayInfoChangeListener playInfoListener = new PlayerListenerInfo.OnPlayInfoChangeListener() {
        @Override
        public void onPlayInfoChange(int type, String videoId) {
            int index = indexOfVideo(videoId);
            if (index >= 0) {
                playInfoChange.setValue(new VideoPosition(videoId, index));
            }

        }
    };
    private final PlayerListenerInfo.OnPlayerEventListener playerEventListener = new PlayerListenerInfo.OnPlayerEventListener() {
        @Override
        public void onPause(String videoId) {

        }

        @Override
        public void onComplete(String videoId, @Nullable String exception) {
            int index = indexOfVideo(videoId);
            if (index >= 0) {

                Chapter chapter = VideoChapterViewModel.this.chapter.getValue();
                if (null != chapter) {
                    Video video = chapter.videos.get(index);
                    // Completion always records 100 percent and a fresh update time, whether or
                    // not an exception string was passed.
                    video.progress = 100;
                    video.progressUpdateTime = System.currentTimeMillis();

                }

                progressChange.setValue(new VideoPosition(videoId, index));

            }
        }

        @Override
        public void onStartPlay(String videoId, long startPosition) {

        }
    };

    public VideoChapterViewModel(@NonNull Application application) {
        super(application);
        VideoDownloadManager.getInstance().registeDownloadObserver(downloadObserver);

    }

    /**
     * Linear scan of the current chapter; returns -1 when there is no chapter, no video list, or
     * no match, and the first match when ids repeat. TextUtils.equals treats two nulls as equal.
     */
    private int indexOfVideo(String videoId) {
        Chapter chapter = this.chapter.getValue();
        for (int i = 0; null != chapter && null != chapter.videos && i < chapter.videos.size(); i++) {
            if (TextUtils.equals(videoId, chapter.videos.get(i).getVideoId())) {
                return i;
            }
        }
        return -1;

    }


    /**
     * The empty check is needed because Collections.max throws NoSuchElementException on an empty
     * list.
     */
    private void postMostRecentVideoId(List<Video> videos) {
        if (videos.isEmpty()) {
            return;
        }
        Video video = Collections.max(videos, new Comparator<Video>() {
            @Override
            public int compare(Video o1, Video o2) {
                // Comparing the sign of the long difference avoids the overflow that casting it to
                // int could cause; with equal times Collections.max keeps the earlier video, so
                // times 500, 900, 900 pick the second.
                long diff = o1.progressUpdateTime - o2.progressUpdateTime;
                return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
            }
        });

        videoIdToPlay.postValue(video.getVideoId());
    }

    /**
     * Example: position 45000 of duration 90000 gives 50; a completed record gives 100 whatever
     * its position; null or zero duration gives 0.
     */
    private static int computeProgress(@Nullable VideoPlayInfoBean videoPlayInfoBean) {
        if (null == videoPlayInfoBean || 0 == videoPlayInfoBean.getDuration()) {
            return 0;
        } else {
            int progress = (int) (videoPlayInfoBean.getPosition() * 100f / videoPlayInfoBean.getDuration());
            if (videoPlayInfoBean.isCompleted()) {
                progress = 100;
            }
            return progress;
        }

    }


    /**
     * Holds the loading subscription so onCleared can cancel it.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each call stores the player and adds all three listeners to it again.
     */
    public void bindPlayer(CVPlayer player) {
        this.player = player;
        player.addOnVideoProgressListener2(progressListener);
        player.addOnPlayInfoChangeListener(playInfoListener);
        player.addPlayerEventListener(playerEventListener);
    }

    public void loadChapter(final Chapter chapter) {

        // A null video list becomes an empty one, so the chain still completes and
        // postMostRecentVideoId returns early. subscribeOn moves the database work onto the IO
        // scheduler, which is why results are sent with postValue.
        Observable.fromIterable(null == chapter.videos ? new ArrayList<Video>() : chapter.videos).subscribeOn(Schedulers.io()).doOnNext(new Consumer<Video>() {
            @Override
            public void accept(Video video) throws Exception {
                video.setChapterId(chapter.chapterId);
            }
        }).doOnNext(new Consumer<Video>() {
            @Override
            public void accept(Video video) throws Exception {
                // Saved progress and update time replace the video's values only when a play
                // record exists.
                VideoPlayInfoBean videoPlayInfoBean = VideoDBManager.getInstance(getApplication()).queryVideoPlayInfo(video.getVideoId());
                if (null != videoPlayInfoBean) {
                    video.progress = computeProgress(videoPlayInfoBean);
                    video.progressUpdateTime = videoPlayInfoBean.getUpdateTime();
                }
            }

        }).doOnNext(new Consumer<Video>() {
            @Override
            public void accept(Video video) throws Exception {
                video.videoDownloadInfo = VideoDBManager.getInstance(getApplication()).getDownloadInfoIfFileExists(video.getVideoId());
            }
        }).sorted(new Comparator<Video>() {
            @Override
            public int compare(Video o1, Video o2) {
                return 0;
            }
        })

                .toList()
                .doOnSuccess(new Consumer<List<Video>>() {
                    @Override
                    public void accept(List<Video> videos) throws Exception {
                        // The posted chapter is the same object whose videos were just mutated,
                        // and it is posted before the play request so the fragment can find it
                        // when videoIdToPlay arrives.
                        VideoChapterViewModel.this.chapter.postValue(chapter);
                        postMostRecentVideoId(videos);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Adding the subscription as soon as it is made lets onCleared cancel a
                        // load still in progress.
                        disposables.add(disposable);
                    }
                })
                .subscribe();


    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Without this the download manager would keep calling back into a cleared view model.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(downloadObserver);
        disposables.dispose();
    }

    /**
     * Pairs a video id with its index in the chapter at the moment the event was built.
     */
    static class VideoPosition {
        public final String videoId;
        public final int position;

        VideoPosition(String videoId, int position) {
            this.videoId = videoId;
            this.position = position;
        }

    }
}
