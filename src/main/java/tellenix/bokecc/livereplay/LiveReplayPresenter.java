/*
 * Drives a recorded live-class replay and keeps its view in step with playback. startPlayback logs
 * in through ReplayManager. When loginListener reports success, startReplay runs on the main
 * thread, hands replayListener, the player and the document view to the manager, and starts
 * playback once the view supplies a Surface. Player callbacks registered in onViewCreated turn
 * buffering, seek, completion and error events into view states, and a timer task reports
 * progress. SDK and timer callbacks touch the view only through mainHandler, and
 * onBeforeViewDestroy tears everything down.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntRange;
import android.util.Log;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播回放播放视图理器
 */

class LiveReplayPresenter extends LiveReplayContract.AbsLiveReplayPresenter {

    /**
     * Period in milliseconds of the progress timer, so the view gets about three progress updates
     * per second.
     */
    private static final int PROGRESS_INTERVAL = 300;
    private final ReplayManager replayManager = new ReplayManager();
    private static final String TAG = "LiveReplayPresenter";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IjkMediaPlayerWrapper player = new IjkMediaPlayerWrapper();
    /**
     * Makes sure progressTask is scheduled only once: a TimerTask that has already been scheduled
     * throws IllegalStateException if scheduled again. The flag is never reset, so later prepares
     * do not schedule it again.
     */
    private volatile boolean prepared;
    /**
     * Set by the completion listener and cleared by startReplay. While it is true, seekTo restarts
     * the replay instead of seeking.
     */
    private volatile boolean completed;
    /**
     * Set by the player's error listener and cleared by startReplay. Like completed, it makes
     * seekTo restart the replay instead of seeking.
     */
    private volatile boolean hasError;
    /**
     * Runs on the timer's own thread. It reads the player there and posts to the main thread only
     * while playing and only when both position and duration are non-negative, so the view never
     * receives a negative value.
     */
    private final TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (player.isPlaying()) {
                final long position = player.getCurrentPosition();
                final long duration = player.getDuration();
                if (position >= 0 && duration >= 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().onProgressChange(position, duration);
                        }
                    });
                }
            }
        }
    };
    /**
     * Its background thread is started on creation, but the task is scheduled only from
     * onPrepared. It is cancelled in onBeforeViewDestroy.
     */
    private final Timer progressTimer = new Timer("update progress");


    @Inject
    LiveReplayPresenter(Context context, LiveReplayContract.View2 view) {
        super(context, view);
        prepared = false;
    }


    /**
     * Receives replay data from the SDK. Every handler that touches the view first posts to
     * mainHandler.
     */
    private final DWLiveReplayListener replayListener = new DWLiveReplayListener() {

        @Override
        public void onInitFinished() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

        @Override
        public void onException(final DWLiveException exception) {
            Log.d(TAG, "onException:" + exception);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null exception message is passed on as an empty string, so the view always
                    // gets a non-null text.
                    getView().onShowPlayingError(org.apache.commons.lang3.ObjectUtils.defaultIfNull(exception.getMessage(), ""));
                }
            });
        }

        @Override
        public void onPageInfoList(final ArrayList<ReplayPageInfo> pageInfos) {
            Log.d(TAG, "onPageInfoList:" + pageInfos);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty list is skipped. Otherwise every page title is sent in list
                    // order, so the last page's title is the final one the view receives.
                    if (CollectionUtils.isNotEmpty(pageInfos))
                        for (ReplayPageInfo replayPageInfo : pageInfos)
                            getView().onShowTitle(replayPageInfo.getPageTitle());
                }
            });
        }

        @Override
        public void onPageChange(String s, String s1, int i, int i1) {
        }

        @Override
        public void onQuestionAnswer(TreeSet<ReplayQAMsg> treeSet) {

        }

        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> treeSet) {
            Log.d(TAG, "onChatMessage:" + treeSet);
            // Copies the set into a list before posting, so the runnable works on a snapshot in
            // the set's iteration order. The view is cast to View2 to reach onReceiveMessage.
            final List<ReplayChatMsg> messages = new ArrayList<>(treeSet);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((LiveReplayContract.View2) getView()).onReceiveMessage(messages);
                }
            });
        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> arrayList) {
        }
    };
    /**
     * Handles the login started by startPlayback. Success leads to startReplay on the main thread,
     * and failure is shown as a playing error.
     */
    private final DWLiveReplayLoginListener loginListener = new DWLiveReplayLoginListener() {
        @Override
        public void onException(final DWLiveException e) {
            Log.d(TAG, "onException:" + e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getView().onShowPlayingError(org.apache.commons.lang3.ObjectUtils.defaultIfNull(e.getMessage(), ""));
                }
            });
        }

        @Override
        public void onLogin(final TemplateInfo templateInfo) {
            Log.d(TAG, "onLogin:" + templateInfo);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startReplay();
                }
            });
        }
    };


    private void showPlayingState() {
        getView().onShowPlaying();
        getView().onShowCurrentSpeed(player.getPlaybackSpeed());
    }

    /**
     * Must run after a successful login, because it configures the manager with the listener,
     * context, player and document view before starting. Playback begins only when the view
     * delivers a Surface through the callback.
     */
    private void startReplay() {
        replayManager.setReplayParams(replayListener,
                getContext(),
                player, getView().getDocView());
        getView().onShowLoading();
        getView().getSurface(new SurfaceCallbacks.SurfaceCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                replayManager.start(surface);
            }
        });
        // The flags are cleared right away, before the surface callback has started playback.
        hasError = false;
        completed = false;
    }

    /**
     * Exceptions from stopping are printed and swallowed, so retry and seekTo always go on to
     * startReplay.
     */
    private void stopReplay() {
        try {
            replayManager.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    void seekTo(@IntRange(from = 0L, to = 100L) int percent) {
        long duration = player.getDuration();
        // The percentage is turned into milliseconds and clamped to at most 100 ms before the end.
        // For example, with a duration of 600000, 50% gives 300000, and 100% gives 600000, which
        // is clamped to 599900.
        final long position = Math.min(duration - 100, Math.max(0, (long) ((float) percent / 100f * duration)));
        // after an error or the end of playback the replay has to be restarted instead of seeking
        if (hasError || completed) {
            stopReplay();
            startReplay();
        } else
            player.seekTo(position);
    }


    /**
     * Only builds the login info and starts the login; playback itself starts later from
     * loginListener.onLogin. The description is sent as the viewer token.
     */
    @Override
    void startPlayback(String userId, String roomId, String replayId, long startTime, String nickName, String description) {
        ReplayLoginInfo info = new ReplayLoginInfo();

        info.setUserId(userId);
        info.setRoomId(roomId);
        info.setRecordId(replayId);
        info.setViewerName(nickName);
        info.setViewerToken(description);
        replayManager.setLoginParams(loginListener, info);
        replayManager.startLogin();
        getView().onShowLogging("");
        Log.d(TAG, "doLogin");
    }

    @Override
    void pause() {
        // pause() is called only while playing, but onShowPause is shown in either case.
        if (player.isPlaying())
            player.pause();
        getView().onShowPause();
    }

    @Override
    void resume() {
    }

    @Override
    void stop() {

    }

    @Override
    void toggleFullScreen() {
    }

    @Override
    void togglePlay() {
        // When playing, this delegates to pause(). Otherwise it starts the player and shows the
        // playing state together with the current speed.
        if (player.isPlaying())
            pause();
        else {
            player.start();
            showPlayingState();
        }
    }

    @Override
    void setPlaybackSpeed(float speed) {
        // The speed goes to the player first and is then echoed to the view.
        player.setPlaybackSpeed(speed);
        getView().onShowCurrentSpeed(speed);
    }

    @Override
    void retry() {
        stopReplay();
        startReplay();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Marks the error so the next seek restarts the replay. Returning true reports the error
        // as handled to the player.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                hasError = true;
                getView().onShowPlayingError("");
                return true;
            }
        });
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // prepared is checked so progressTask is scheduled only once, even if the player
                // prepares again after a retry.
                if (!prepared) {
                    prepared = true;
                    progressTimer.schedule(progressTask, 0, PROGRESS_INTERVAL);
                }
            }
        });

        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                getView().onVideoSizeChange(width, height);
            }
        });

        // Buffering start shows loading; rendering start and buffering end both restore the
        // playing state. Other codes are ignored, and false is always returned.
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        getView().onShowLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        showPlayingState();
                        break;
                }
                return false;
            }

        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                showPlayingState();
            }
        });
        // Sets completed, so that a later seek restarts the replay, and shows the end state.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                completed = true;
                getView().onShowComplete();
            }
        });
    }

    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
        // The timer is cancelled first so no more progress posts are queued. Then the replay is
        // stopped, the manager destroyed and the player released. Finally every pending
        // main-thread post is removed, so none reaches a destroyed view.
        progressTimer.cancel();
        stopReplay();
        replayManager.onDestroy();
        player.release();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
