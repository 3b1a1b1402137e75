/*
 * Keeps the playback state of a video player and turns incoming action messages into events for
 * three receivers: the player engine, the player view and the listener. The constructor registers
 * one handler per action code with the base store. Each handler reads the message's Bundle,
 * updates shared fields such as the current and tried video ids, the player state and the
 * auto-play and resume flags, and forwards the same message through sendPlayerEvent, sendViewEvent
 * or sendPlayerListenerEvent. An ordered playlist of CVPlayerInfo entries keyed by video id backs
 * the current-item and next-item lookups. Progress is saved to the record database before
 * switching videos, on stop, on destroy and whenever player event 1004 makes the player idle.
 */
package com.oblelio.cvplayer;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfoEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerViewEventReceiver;
import com.oblelio.cvplayer.imples.AbstractStateStore;
import com.oblelio.cvplayer.interfaces.IActionHandler;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;
import com.oblelio.cvplayer.subtitle.SubtitleParser;
import com.oblelio.cvplayer.util.PlayTimeRecorder;
import com.oblelio.cvplayer.util.PlayerLog;
import com.oblelio.cvplayer.util.PlayerNetworkUtil;
import com.oblelio.cvplayer.util.PlayerUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerStateStore extends AbstractStateStore {
    public static final String TAG = "PlayerStateStore";

    /**
     * setCurrentPlayerState derives the ready and buffering flags only for these six values; any
     * other int is still stored but changes neither flag.
     */
    public static final int PLAYER_STATE_IDLE = 0;
    public static final int PLAYER_STATE_PREPARING = 1;
    public static final int PLAYER_STATE_PREPARED = 2;
    public static final int PLAYER_STATE_PLAYING = 3;
    public static final int PLAYER_STATE_PAUSE = 4;
    public static final int PLAYER_STATE_ERROR = 5;

    /**
     * Source-only marker for ints meant to be PLAYER_STATE values; it lists no allowed values
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
    }

    /**
     * Set true by the PREPARED, PLAYING and PAUSE transitions and false by IDLE, PREPARING and
     * ERROR; PlayerReadyActionHandler and ifPausePerformPlaying both gate on it.
     */
    private boolean mPlayerIsReady = false;


    /**
     * Activity lifecycle values, written by actions 1000 (created), 1002 (front), 1001 (stopped)
     * and 1006 (destroyed).
     */
    public static final int ACTIVITY_STATE_CREATED = 0;
    public static final int ACTIVITY_STATE_ON_FRONT = 1;
    public static final int ACTIVITY_STATE_STOPED = 2;
    public static final int ACTIVITY_STATE_DESTROYED = 3;
    /**
     * Playlist keyed by video id. Insertion order follows the list given to action 9, and
     * getNextPlayId and the "index" value depend on that order.
     */
    private final Map<String, CVPlayerInfo> mVideoPlayBeanMap;
    /**
     * Set only when a play request actually starts, local or online. getCurrentCVPlayerInfo
     * resolves it through the map, so it yields null once action 9 drops that id.
     */
    private volatile String mCurrentPlayerInfoId = null;
    /**
     * 尝试播放视频的id
     */
    private volatile String mTryPlayVideoId = null;
    /**
     * Replaced by every action 9, even when the accompanying list is empty.
     */
    private String mChapterName = null;

    /**
     * Starts true, so the first change to a non-buffering state emits view event 7.
     * setPlayerIsBuffering reports only flips of this value.
     */
    private volatile boolean mPlayerIsBuffering = true;
    /**
     * When true, playback should start once preparing (action 101) or buffering (action 108) ends.
     * It is set by a started play request or by action 4, and cleared by pauses, stops and play
     * requests that fail the network checks.
     */
    private boolean mBufferedAutoPlay = false;

    /**
     * Records that playback should resume when the window regains focus or the activity comes back
     * to the front. It is set by started play requests and by ifPlayingPreformPause, and cleared
     * by an explicit pause (action 1) and by the audition limit.
     */
    private boolean mNeedResumePlay = false;

    /**
     * When false, window focus changes in action 12 are only logged.
     */
    private AtomicBoolean mWindowFocusEventEnable = new AtomicBoolean(true);
    /**
     * When true, action 101 does not copy the definition map and code into the entry's bundle.
     */
    private boolean mIsLocalPlay = false;



    /**
     * Handed out as-is by getPlayerInfoBundle.
     */
    private final Bundle mPlayInfoBundle = new Bundle();

    private final PlayerEventReceiver mPlayerEventReceiver;
    private final PlayerViewEventReceiver mPlayerViewEventReceiver;
    private final PlayerListenerInfoEventReceiver mPlayerListenerInfoEventReceiver;
    /**
     * setCurrentPlayerState resets its start time on entering PLAYING and its end time on any
     * other state change. Action 104 calls refreshToday on each progress update.
     */
    private final PlayTimeRecorder mPlayTimeRecorder;
    private final PlayerContext playerContext;
    /**
     * encodeVideoFiles runs on every play request for a known id, before the source is chosen.
     * decodeVideoFile runs only for a video that goes down the local-play branch.
     */
    private final LocalFileEncoder localFileEncoder;

    private int mActivityState = ACTIVITY_STATE_CREATED;

    /**
     * Changed only through setCurrentPlayerState, which needs the old value here to decide whether
     * to touch the play-time recorder.
     */
    private int mCurrentPlayerState = PLAYER_STATE_IDLE;
    private final PlayerViewActionGenerator playerViewActionGenerator;


    /**
     * Registers one handler per action code. playVideoActionHandler and replayActionHandler are
     * field initializers, which Java runs before this body, so they are already non-null when
     * registered here. The receivers and the recorder are assigned after registration, and the
     * handlers that send events use them when they run.
     */
    PlayerStateStore(PlayerContext playerContext,
                     PlayerEventReceiver playerEventReceiver,
                     PlayerViewEventReceiver playerViewEventReceiver,
                     PlayerListenerInfoEventReceiver playerListenerInfoEventReceiver,
                     LocalFileEncoder localFileEncoder) {
        // The synchronized wrapper makes single get, put and clear calls thread-safe.
        // LinkedHashMap keeps playlist order for next-item and index lookups.
        this.mVideoPlayBeanMap = Collections.synchronizedMap(new LinkedHashMap<String, CVPlayerInfo>());

        // Code 0 starts a video by id, and code 10 replays the last tried video.
        addActionHandler(0, playVideoActionHandler);
        addActionHandler(10, replayActionHandler);
        // Action 1 pauses a ready player. It clears both the auto-play and the resume flags so
        // later focus or foreground events leave it paused, and it adds the current videoId for
        // the listener. When the player is not ready, it still clears mBufferedAutoPlay, so a
        // player that is still preparing will not start when action 101 arrives.
        addActionHandler(1, new PlayerReadyActionHandler() {
            @Override
            protected boolean doOnPlayerReady(Message message) {
                mBufferedAutoPlay = false;
                mNeedResumePlay = false;
                sendPlayerEvent(1003, message);
                sendViewEvent(5, message);
                message.getData().putString("videoId", getCurrentPlayerInfoId());
                sendPlayerListenerEvent(103, message);
                return true;
            }

            @Override
            protected boolean doOnPlayerNotReady(Message message) {
                mBufferedAutoPlay = false;
                return false;
            }
        });
        // Action 2 plays a ready player: event 1002 sets PLAYING, view event 4 carries the
        // definitions, and listener event 104 follows. The action is ignored while the player is
        // not ready.
        addActionHandler(2, new PlayerReadyActionHandler() {

            @Override
            protected boolean doOnPlayerReady(Message message) {
                sendPlayerEvent(1002, message);
                sendViewEventShowPlaying(message);
                sendPlayerListenerEvent(104, message);
                return true;
            }

            @Override
            protected boolean doOnPlayerNotReady(Message message) {
                return false;
            }
        });

        // Action 4 applies only to a ready player. It marks buffering, which emits view event 6 if
        // the flag flips, and sends event 1005, which leaves the state unchanged. It then sets
        // auto-play, so the end of buffering (action 108) starts playback.
        addActionHandler(4, new PlayerReadyActionHandler() {
            @Override
            protected boolean doOnPlayerReady(Message message) {
                setPlayerIsBuffering(true, message);
                sendPlayerEvent(1005, message);
                mBufferedAutoPlay = true;
                return true;
            }

            @Override
            protected boolean doOnPlayerNotReady(Message message) {
                return false;
            }
        });
        // Actions 7 and 8 forward events 1007 and 1006 as-is. Neither code is in sendPlayerEvent's
        // switch, so the player state stays the same.
        addActionHandler(7, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendPlayerEvent(1007, message);
                return true;
            }
        });
        addActionHandler(8, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendPlayerEvent(1006, message);
                return true;
            }
        });
        // Adds the current entry's position so player event 1008 carries it. Without a current
        // entry, the event goes out without a position.
        addActionHandler(5, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {

                CVPlayerInfo cvPlayerInfo = getCurrentCVPlayerInfo();
                if (cvPlayerInfo != null) {
                    message.getData().putLong("position",
                            cvPlayerInfo.getCurrentPosition());
                }
                sendPlayerEvent(1008, message);
                return true;
            }
        });
        // Same as action 5, but for player event 1009.
        addActionHandler(6, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {


                CVPlayerInfo cvPlayerInfo = getCurrentCVPlayerInfo();
                if (cvPlayerInfo != null) {
                    message.getData().putLong("position",
                            cvPlayerInfo.getCurrentPosition());
                }
                sendPlayerEvent(1009, message);
                return false;
            }
        });

        // Action 9 replaces the playlist with the List in message.obj, keeping the existing entry
        // object for any id already present so its position, completion mark and subtitle parser
        // survive. Example: map {a:A1, b:B1} and list [B2, C2] give {b:B1, c:C2}, and a is
        // dropped.
        addActionHandler(9, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                mChapterName = message.getData().getString("chapterName");
                // The current video's progress is saved first: its entry may leave the list, and
                // the play handler then finds nothing to save.
                savePlayInfo2DB(getCurrentCVPlayerInfo());
                // The snapshot is needed because the map is cleared before the old entries are
                // looked up.
                LinkedHashMap<String, CVPlayerInfo> oldElement = new LinkedHashMap<>(mVideoPlayBeanMap);

                // Unchecked cast: an obj that is not a List throws ClassCastException here.
                List<CVPlayerInfo> videoIdList = (List<CVPlayerInfo>) message.obj;
                // A null or empty list leaves the current playlist untouched.
                if (videoIdList == null || videoIdList.isEmpty()) {

                } else {
                    mVideoPlayBeanMap.clear();
                    for (CVPlayerInfo cvPlayerInfo : videoIdList) {

                        //当有老对象的时候拿老对象
                        CVPlayerInfo oldCvPlayerInfo = oldElement.get(cvPlayerInfo.getVideoId());
                        // If the new list repeats an id, the later entry replaces the value but
                        // keeps the first one's place in the order.
                        if (oldCvPlayerInfo != null) {
                            mVideoPlayBeanMap.put(cvPlayerInfo.getVideoId(), oldCvPlayerInfo);
                        } else {
                            mVideoPlayBeanMap.put(cvPlayerInfo.getVideoId(), cvPlayerInfo);
                        }
                    }

                }
                return true;
            }
        });

        addActionHandler(11, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendPlayerEvent(1011, message);
                return true;
            }
        });
        // Action 12 handles window focus. Gaining focus resumes only a ready player with auto-play
        // or resume pending. Losing focus pauses a playing one and marks resume pending, so the
        // next focus gain restarts it.
        addActionHandler(12, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle bundle = message.getData();
                boolean hasFocus = bundle.getBoolean("focus");
                if (mWindowFocusEventEnable.get()) {
                    if (hasFocus) {
                        ifPausePerformPlaying(message);
                    } else {
                        ifPlayingPreformPause(message);
                    }
                } else {
                    PlayerLog.d(TAG, "window focus event unable" + " miss:focus" + hasFocus);
                }
                return true;
            }
        });
        addActionHandler(13, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                return true;
            }
        });
        addActionHandler(14, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                return true;
            }
        });

        // Action 100 reports an error. Setting ERROR clears ready and buffering and turns
        // keepScreenOn off. The details come from mTryPlayVideoId rather than the current id,
        // because the tried id is updated on every request for a known video, including ones that
        // never started.
        addActionHandler(100, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                setCurrentPlayerState(PLAYER_STATE_ERROR, message);

                CVPlayerInfo errorCVPlayerInfo = mVideoPlayBeanMap.get(mTryPlayVideoId);
                if (errorCVPlayerInfo != null) {
                    message.getData().putString("videoId", errorCVPlayerInfo.getVideoId());
                    message.getData().putString("videoTitle", errorCVPlayerInfo.getTitle());
                    message.getData().putString("reportDetail", errorCVPlayerInfo.getLevelLowId());
                }
                sendViewEvent(2, message);

                sendPlayerListenerEvent(101, message);
                return true;
            }
        });
        // Action 101 runs when the player is prepared. It stores the duration and, for non-local
        // play, the definitions on the current entry before setting PREPARED, so
        // sendViewEventShowPlaying copies the fresh values back into the message.
        addActionHandler(101, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                if (getCurrentCVPlayerInfo() != null) {
                    getCurrentCVPlayerInfo().setDuration(message.getData().getLong("duration"));
                    //设置清晰度列表
                    Bundle cvPlayerInfoBundle = getCurrentCVPlayerInfo().getBundle();
                    if (!mIsLocalPlay) {
                        cvPlayerInfoBundle.putSerializable("definitionsMap",
                                message.getData().getSerializable("definitionsMap"));
                        cvPlayerInfoBundle.putInt("definitionCode",
                                message.getData().getInt("definitionCode"));
                    }
                }
                setCurrentPlayerState(PLAYER_STATE_PREPARED, message);
                sendViewEventShowPlaying(message);

                // Starts playback only if a play request or a buffering event left auto-play
                // pending; action 1 clears it to keep a prepared video paused.
                if (mBufferedAutoPlay) {
                    sendPlayerEvent(1002, message);
                }
                // Role type 1 marks an audition entry; view event 3 shows the watch limit
                // formatted by ms2SHI_FEN.
                if (getCurrentCVPlayerInfo() != null && getCurrentCVPlayerInfo().getRoleType() == 1) {
                    message.getData().putString("message", MessageFormat.format("试听{0}",
                            PlayerUtil.ms2SHI_FEN(getCurrentCVPlayerInfo().getLimitWatchPosition())));
                    sendViewEvent(3, message);
                }


                return true;
            }
        });
        // Action 103 handles completion. Marking the entry completed makes the next play request
        // for it start at position 0. "nextPlayInfo" is null when there is no next entry or the
        // next one is not playable.
        addActionHandler(103, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {

                CVPlayerInfo cvPlayerInfo = getCurrentCVPlayerInfo();
                if (cvPlayerInfo != null) {
                    cvPlayerInfo.setCompleted(true);
                }
                setCurrentPlayerState(PLAYER_STATE_IDLE, message);
                message.getData().putParcelable("nextPlayInfo",
                        (Parcelable) getVideoPlayBeanMap().get(getNextPlayId()));
                sendViewEvent(8, message);

                sendPlayerListenerEvent(107, message);
                return true;
            }
        });
        addActionHandler(105, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendViewEvent(11, message);
                return true;
            }
        });

        // Action 104 handles progress updates for the videoId in the message, which need not be
        // the current one. An unknown id ends the handler early, with no view, listener, recorder
        // or subtitle events.
        addActionHandler(104, new IActionHandler() {
            // Pauses an audition entry once it reaches its limit. Example: limit 60000 and
            // position 60200 send pause event 1003 plus view events 5 and 20. Clearing both flags
            // keeps focus and foreground events from resuming it.
            private void controlAudition(Message message) {
                if (getCurrentCVPlayerInfo().getRoleType() == 1
                        && getCurrentCVPlayerInfo().getCurrentPosition() >= getCurrentCVPlayerInfo()
                        .getLimitWatchPosition()) {

                    sendPlayerEvent(1003, message);
                    sendViewEvent(5, message);
                    sendViewEvent(20, message);
                    mBufferedAutoPlay = false;
                    mNeedResumePlay = false;
                }
            }

            @Override
            public boolean handleMessage(Message message) {

                String videoId = message.getData().getString("videoId");
                CVPlayerInfo cvPlayerInfo = mVideoPlayBeanMap.get(videoId);
                if (cvPlayerInfo == null) {
                    return true;
                }

                long position = message.getData().getLong("position");
                cvPlayerInfo.setCurrentPosition(position);
                //试听的处理
                controlAudition(message);

                sendViewEvent(12, message);
                sendPlayerListenerEvent(106, message);

                //统计播放时常
                mPlayTimeRecorder.refreshToday();

                // Subtitle text is sent only once the parser created by loadSubtitle reports
                // ready. View event 19 goes out in both cases, with "enable" telling the view
                // whether subtitles are available.
                if (cvPlayerInfo.subtitleParser != null && cvPlayerInfo.subtitleParser.isReady()) {
                    String subTitleStr = cvPlayerInfo.subtitleParser.getSubtitleByTime(position);
                    message.getData().putString("content", subTitleStr);
                    message.getData().putBoolean("enable", true);
                    sendViewEvent(18, message);
                    sendViewEvent(19, message);
                } else {
                    message.getData().putBoolean("enable", false);
                    sendViewEvent(19, message);
                }
                return true;
            }
        });
        addActionHandler(107, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendViewEvent(13, message);
                return true;
            }
        });

        addActionHandler(106, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {

                sendViewEvent(6, message);
                return true;
            }
        });
        //缓冲结束.播放的开始
        addActionHandler(108, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendViewEvent(7, message);
                if (!mBufferedAutoPlay) {
                    sendViewEvent(5, message);
                    sendPlayerEvent(1003, message);
                } else {
                    if (getCurrentPlayerState() != PLAYER_STATE_PLAYING) {
                        sendViewEventShowPlaying(message);
                        sendPlayerEvent(1002, message);
                    }
                }
                return true;
            }
        });
        addActionHandler(109, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                sendViewEvent(16, message);
                return true;
            }
        });
        //重新连接
        addActionHandler(110, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                replayActionHandler.handleMessage(message);
                Bundle messageData = message.getData();
                String errortAddition = messageData.getInt("what") + "," + messageData.getInt("extra");
                messageData.putString("message", "网络异常，正在重连," + "code:" + errortAddition);
                sendViewEvent(3, message);

                CVPlayerInfo errorCVPlayerInfo = mVideoPlayBeanMap.get(mTryPlayVideoId);
                if (errorCVPlayerInfo != null) {
                    message.getData().putString("videoId", errorCVPlayerInfo.getVideoId());
                    message.getData().putString("videoTitle", errorCVPlayerInfo.getTitle());
                    message.getData().putString("reportDetail", errorCVPlayerInfo.getLevelLowId());
                }

                message.getData().putSerializable("cvErrorCode", CVErrorCode.ROUTE_ERROR);
                sendPlayerListenerEvent(101, message);
                return true;
            }
        });

        addActionHandler(1000, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                setActivityState(ACTIVITY_STATE_CREATED);
                return true;
            }
        });
        // Coming to the front resumes only what ifPausePerformPlaying allows: a ready player with
        // auto-play or resume pending.
        addActionHandler(1002, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                setActivityState(ACTIVITY_STATE_ON_FRONT);
                ifPausePerformPlaying(message);
                return true;
            }
        });
        // The order is save progress, mark stopped, then pause. mNeedResumePlay keeps a pending
        // resume request, so the next ACTIVITY_STATE_ON_FRONT event resumes only what was not
        // paused explicitly.
        addActionHandler(1001, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                // A still-pending auto-play, such as one for a video stopped while preparing,
                // becomes a pending resume. Clearing mBufferedAutoPlay stops actions 101 and 108
                // from starting playback while the activity is stopped.
                mNeedResumePlay = mNeedResumePlay || mBufferedAutoPlay;
                mBufferedAutoPlay = false;
                savePlayInfo2DB(getCurrentCVPlayerInfo());
                setActivityState(ACTIVITY_STATE_STOPED);
                ifPlayingPreformPause(message);

                return true;
            }
        });

        // On destroy, event 1004 sets IDLE, and sendPlayerEvent saves the current entry again as
        // part of that event.
        addActionHandler(1006, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                //save info
                savePlayInfo2DB(getCurrentCVPlayerInfo());
                setActivityState(ACTIVITY_STATE_DESTROYED);
                sendPlayerEvent(1004, message);
                return true;
            }
        });

        addActionHandler(1003, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {

                return true;
            }
        });
        // Actions 10011 and 10012 pause only while PLAYING, and mark resume pending like a focus
        // loss.
        addActionHandler(10011, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                ifPlayingPreformPause(message);
                return true;
            }
        });
        addActionHandler(10012, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                ifPlayingPreformPause(message);
                return true;
            }
        });
        addActionHandler(10013, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                return true;
            }
        });


        addActionHandler(10000, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                return false;
            }
        });
        addActionHandler(10002, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                return false;
            }
        });
        addActionHandler(10001, new IActionHandler() {
            @Override
            public boolean handleMessage(Message message) {
                return false;
            }
        });

        this.playerContext = playerContext;
        this.mPlayerEventReceiver = playerEventReceiver;
        this.mPlayerViewEventReceiver = playerViewEventReceiver;
        this.mPlayerListenerInfoEventReceiver = playerListenerInfoEventReceiver;
        this.mPlayTimeRecorder = new PlayTimeRecorder(playerContext, playerContext);

        this.localFileEncoder = localFileEncoder;
        this.playerViewActionGenerator = playerContext.getPlayerViewActionGenerator();

    }


    /**
     * Null until a play request reaches the local or online branch.
     */
    public
    @Nullable
    String getCurrentPlayerInfoId() {
        return mCurrentPlayerInfoId;
    }

    /**
     * 获取下一个播放项
     *
     * @return 获取下一个播放项 返回null时代表没有下一项
     */
    public
    @Nullable
    String getNextPlayId() {
        // Locates the current entry in a snapshot of the playlist order and returns the id right
        // after it, only if that entry is playable; there is no skipping ahead. Example: order [a,
        // b, c] with b current gives c if c is playable, else null; with c current it gives null.
        CVPlayerInfo currentCVPlayerInfo = getCurrentCVPlayerInfo();
        if (currentCVPlayerInfo != null) {
            ArrayList<CVPlayerInfo> cvPlayerInfos = new ArrayList<>(mVideoPlayBeanMap.values());
            int index = cvPlayerInfos.indexOf(currentCVPlayerInfo);
            if (index >= 0 && index < cvPlayerInfos.size() - 1) {
                String nextPlayId = cvPlayerInfos.get(index + 1).getVideoId();

                // Reads the live map, so an entry removed since the snapshot yields null.
                CVPlayerInfo nextPlayCVPlayerInfo = mVideoPlayBeanMap.get(nextPlayId);
                if (nextPlayCVPlayerInfo != null && nextPlayCVPlayerInfo.isPlayable()) {
                    return nextPlayId;
                }
            }
        }
        return null;
    }

    /**
     * Null when nothing has started yet or when action 9 dropped the current id.
     */
    @Nullable
    public CVPlayerInfo getCurrentCVPlayerInfo() {
        return mVideoPlayBeanMap.get(mCurrentPlayerInfoId);
    }


    public
    @PlayerState
    int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }


    public Bundle getPlayerInfoBundle() {
        return mPlayInfoBundle;
    }

    public long getTodayPlayDuration() {
        return mPlayTimeRecorder.getTodayPlayDuration();
    }

    /**
     * 尝试要播放的视频
     */
    public String getTryPlayVideoId() {
        return mTryPlayVideoId;
    }

    /**
     * Returns the live synchronized map, so changes made by callers affect every lookup here.
     */
    public Map<String, CVPlayerInfo> getVideoPlayBeanMap() {
        return mVideoPlayBeanMap;
    }

    public String getChapterName() {
        return mChapterName;
    }


    /**
     * Does not clear either flag, so a later pause or stop decides whether resume stays pending.
     */
    private void ifPausePerformPlaying(Message msg) {
        if (isPlayerReady() && (mBufferedAutoPlay || mNeedResumePlay)) {
            sendPlayerEvent(1002, msg);
            sendViewEventShowPlaying(msg);
            sendPlayerListenerEvent(104, msg);
        }
    }

    /**
     * Gives the entry a new parser on each play and hands it to the context's subtitle getter to
     * fill. Action 104 reads it only after isReady returns true.
     */
    private void loadSubtitle(String videoId) {
        CVPlayerInfo cvPlayerInfo = mVideoPlayBeanMap.get(videoId);
        if(cvPlayerInfo!=null){
            cvPlayerInfo.subtitleParser = new SubtitleParser();
            playerContext.getSubtitleTextGetter().getSubtitle(videoId,cvPlayerInfo.getSubtitleDownloadUrl(), cvPlayerInfo.subtitleParser);
        }
    }

    /**
     * Does nothing unless PLAYING. It marks resume pending so the next focus gain or return to the
     * front restarts playback.
     */
    private void ifPlayingPreformPause(Message msg) {
        if (isPlaying()) {
            sendViewEvent(5, msg);
            sendPlayerEvent(1003, msg);
            mBufferedAutoPlay = false;
            mNeedResumePlay = true;
        }
    }

    public boolean isPlayerReady() {
        return mPlayerIsReady;
    }

    public boolean isPlaying() {
        return getCurrentPlayerState() == PLAYER_STATE_PLAYING;
    }

    /**
     * Saves only when both the database and the entry are present; otherwise it just logs a
     * warning.
     */
    private void savePlayInfo2DB(CVPlayerInfo cvPlayerInfo) {
        IVideoRecordDB iVideoRecordDB = playerContext.getIVideoRecordDB();
        if (iVideoRecordDB != null && cvPlayerInfo != null) {

            PlayerLog.d(TAG, "save playInfo" + iVideoRecordDB.putPlayInfo2DB(cvPlayerInfo));
        } else {
            PlayerLog.w(TAG, "u forget set mIVideoRecordDB");

        }
    }


    private void sendKeepScreenOn(Message msg, boolean keepScreenOn) {
        msg.getData().putBoolean("keepScreenOn", keepScreenOn);
        sendViewEvent(14, msg);
    }

    /**
     * Updates the local state before forwarding, so any view events raised by the change (6, 7,
     * 14) are sent before the player event. Example: 1002 while buffering sends view 7, then view
     * 14 with keepScreenOn true, then player event 1002. Codes outside 1000 to 1004 are only
     * forwarded.
     */
    private void sendPlayerEvent(int what, Message msg) {
        switch (what) {
            case 1000:
            case 1001: {
                setCurrentPlayerState(PLAYER_STATE_PREPARING, msg);
            }
            break;
            case 1002: {
                setCurrentPlayerState(PLAYER_STATE_PLAYING, msg);
            }
            break;
            case 1003: {
                setCurrentPlayerState(PLAYER_STATE_PAUSE, msg);
            }
            break;
            case 1004: {
                setCurrentPlayerState(PLAYER_STATE_IDLE, msg);
                savePlayInfo2DB(getCurrentCVPlayerInfo());
            }
            break;
        }
        Message obtainMessage = mPlayerEventReceiver.obtainMessage(what);
        sendMsgAndCopyData(obtainMessage, msg);
    }

    private void sendPlayerListenerEvent(int what, Message msg) {

        Message obtainMessage = mPlayerListenerInfoEventReceiver.obtainMessage(what);
        sendMsgAndCopyData(obtainMessage, msg);
    }

    private void sendViewEvent(int what, Message msg) {
        Message obtainMessage = mPlayerViewEventReceiver.obtainMessage(what);
        sendMsgAndCopyData(obtainMessage, msg);
    }

    /**
     * Without a current entry, view event 4 goes out without definitions. A missing definitionCode
     * in the entry's bundle is read as 0 by Bundle.getInt.
     */
    private void sendViewEventShowPlaying(Message msg) {
        if (getCurrentCVPlayerInfo() != null) {
            Bundle cvPlayerInfoBundle = getCurrentCVPlayerInfo().getBundle();
            Bundle data = msg.getData();
            data.putSerializable("definitionsMap", cvPlayerInfoBundle.getSerializable("definitionsMap"));
            data.putInt("definitionCode", cvPlayerInfoBundle.getInt("definitionCode"));
        }
        sendViewEvent(4, msg);
    }


    /**
     * Returns this so calls can be chained.
     */
    public PlayerStateStore setActivityState(int activityState) {
        this.mActivityState = activityState;
        return this;
    }

    /**
     * The switch derives the ready and buffering flags and the screen-on event from the new state.
     * PAUSE leaves the buffering flag unchanged.
     */
    private void setCurrentPlayerState(int playerState, Message msg) {
        switch (playerState) {
            case PLAYER_STATE_IDLE: {
                setPlayerIsBuffering(false, msg);
                setPlayerIsReady(false);
            }
            break;
            case PLAYER_STATE_PREPARING: {
                setPlayerIsReady(false);
                setPlayerIsBuffering(true, msg);
            }
            break;
            case PLAYER_STATE_PREPARED: {
                setPlayerIsReady(true);
                setPlayerIsBuffering(false, msg);

            }
            break;
            case PLAYER_STATE_PLAYING: {
                setPlayerIsReady(true);
                setPlayerIsBuffering(false, msg);
                sendKeepScreenOn(msg, true);
            }
            break;
            case PLAYER_STATE_PAUSE: {

                setPlayerIsReady(true);
                sendViewEvent(14, msg);

            }
            break;
            case PLAYER_STATE_ERROR: {
                setPlayerIsBuffering(false, msg);
                setPlayerIsReady(false);
                sendKeepScreenOn(msg, false);

            }
            break;

        }


        // Must run before the assignment below, since it compares against the old state. Example:
        // PAUSE to PLAYING resets the start time; PLAYING to PAUSE, or IDLE to PREPARING, resets
        // the end time; PAUSE to PAUSE touches nothing.
        if (getCurrentPlayerState() != playerState) {
            if (playerState == PLAYER_STATE_PLAYING) {
                mPlayTimeRecorder.resetStartTime();
            } else {
                mPlayTimeRecorder.resetEndTime();
            }
        }

        mCurrentPlayerState = playerState;


    }

    /**
     * Edge-triggered: view event 6 when buffering starts, 7 when it ends, and nothing when the
     * value is unchanged.
     */
    private void setPlayerIsBuffering(boolean playerIsBuffering, Message msg) {
        if (mPlayerIsBuffering != playerIsBuffering) {
            mPlayerIsBuffering = playerIsBuffering;
            sendViewEvent(playerIsBuffering ? 6 : 7, msg);
        }
    }

    private void setPlayerIsReady(boolean playerIsReady) {
        this.mPlayerIsReady = playerIsReady;
    }

    public void setWindowFocusEventEnable(boolean enable) {
        mWindowFocusEventEnable.set(enable);
    }

    /**
     * Routes each message to one of two hooks depending on mPlayerIsReady at dispatch time. The
     * hook's return value becomes the handler's result.
     */
    abstract class PlayerReadyActionHandler implements IActionHandler {
        protected abstract boolean doOnPlayerReady(Message message);

        protected abstract boolean doOnPlayerNotReady(Message message);

        @Override
        public boolean handleMessage(Message message) {
            if (isPlayerReady()) {
                return doOnPlayerReady(message);
            } else {
                return doOnPlayerNotReady(message);
            }
        }
    }

    /**
     * Starts the video whose id is in "videoId". It tries a local file first, then refuses when
     * there is no network or when mobile data is in use without "enableMobileNet", and otherwise
     * streams online.
     */
    IActionHandler playVideoActionHandler=new IActionHandler() {

        @Override
        public boolean handleMessage(Message message) {
            // The outgoing video's progress is saved even if the requested id turns out to be
            // unknown.
            savePlayInfo2DB(getCurrentCVPlayerInfo());
            Bundle data = message.getData();
            String playVideoId = data.getString("videoId");
            CVPlayerInfo cvPlayerInfo = mVideoPlayBeanMap.get(playVideoId);
            // An unknown id shows a message and returns before mTryPlayVideoId is updated, so a
            // later replay or error report still targets the previous request.
            if (cvPlayerInfo == null) {
                data.putString("message", "空的视频Id");
                sendViewEvent(3, message);
                return true;
            }

            message.obj = cvPlayerInfo;
            localFileEncoder.encodeVideoFiles();


            //数据库读 从数据库获取入赋值
            IVideoRecordDB iVideoRecordDB = playerContext.getIVideoRecordDB();
            // Saved position and duration from the database override the in-memory values before
            // the start position is chosen.
            if (iVideoRecordDB != null) {
                ICVPlayerInfoRecord playedInfo = iVideoRecordDB.getPlayInfoFromDB(cvPlayerInfo);
                if (playedInfo != null) {
                    cvPlayerInfo.setCurrentPosition(playedInfo.getCurrentPosition());
                    cvPlayerInfo.setDuration(playedInfo.getDuration());
                }

            }


            ILocalFileProcessor iLocalFileProcessor = playerContext.getLocalFileProcessor();
            if (iLocalFileProcessor != null) {
                String localVideoFilePath = iLocalFileProcessor.getLocalVideoFilePath(playVideoId);
                cvPlayerInfo.setLocalFilePath(localVideoFilePath);

            }

            // By default a local file is preferred ("useLocalFile" true) and mobile data is
            // refused ("enableMobileNet" false).
            boolean useLocal = data.getBoolean("useLocalFile", true);
            boolean mobileNetEnable = data.getBoolean("enableMobileNet", false);

            //有本地地址优先显示本地视频
            if (cvPlayerInfo.canLocalPlay()&&useLocal) {
                mCurrentPlayerInfoId = playVideoId;
                mBufferedAutoPlay = true;
                mNeedResumePlay = true;
                data.putString("fileFullName", cvPlayerInfo.getLocalFilePath());
                data.putBoolean("isLocalPlay", true);
                // A completed video restarts at 0 instead of at its saved end position.
                if (cvPlayerInfo.isCompleted()) {
                    cvPlayerInfo.setCurrentPosition(0);

                }
                // "seekAtStart" defaults to true; replayActionHandler sets it to false when
                // "resetPosition" is requested, so no position is sent.
                if (data.getBoolean("seekAtStart", true)) {
                    data.putLong("position", cvPlayerInfo.getCurrentPosition());
                }

                data.putString("nextVideoId", getNextPlayId());
                // Index of the entry in playlist order, taken from a snapshot copy.
                data.putInt("index", new ArrayList<>(mVideoPlayBeanMap.values()).indexOf(cvPlayerInfo));
                localFileEncoder.decodeVideoFile(playVideoId);
                sendPlayerEvent(1001, message);
                sendViewEvent(1, message);
                sendPlayerListenerEvent(100, message);
                loadSubtitle(playVideoId);
            }
            //是否有网络--有网络继续判断非wifi是否播放
            else if (!PlayerNetworkUtil.isNetworkAvailable(playerContext.getContext())) {
                mBufferedAutoPlay = false;

                sendPlayerEvent(1004, message);
                sendViewEvent(10, message);
            }
            //判断是否允许非wifi播放
            else if (!mobileNetEnable &&
                    PlayerNetworkUtil.isMobileDataEnable(playerContext.getContext())) {
                mBufferedAutoPlay = false;

                sendPlayerEvent(1004, message);
                sendViewEvent(9, message);
            }
            //播放在线视频
            else {
                mBufferedAutoPlay = true;
                mNeedResumePlay = true;
                mCurrentPlayerInfoId = playVideoId;
                data.putBoolean("isLocalPlay", false);
                if (cvPlayerInfo.isCompleted()) {
                    cvPlayerInfo.setCurrentPosition(0);
                }
                if (data.getBoolean("seekAtStart", true)) {
                    data.putLong("position", cvPlayerInfo.getCurrentPosition());
                }

                data.putString("nextVideoId", getNextPlayId());
                data.putInt("index", new ArrayList<>(mVideoPlayBeanMap.values()).indexOf(cvPlayerInfo));
                sendPlayerEvent(1000, message);
                sendViewEvent(1, message);
                sendPlayerListenerEvent(100, message);
                loadSubtitle(playVideoId);
            }
            // Reached for every known id, even when the network checks refused it, so error and
            // replay handling use the latest request.
            mTryPlayVideoId = playVideoId;
            return true;
        }
    };
    /**
     * Plays mTryPlayVideoId again. If nothing was tried yet, the id is null and the play handler
     * shows its empty-id message.
     */
    private final IActionHandler replayActionHandler = new IActionHandler() {
        @Override
        public boolean handleMessage(Message message) {
            Bundle data = message.getData();
            data.putString("videoId", mTryPlayVideoId);
            data.putBoolean("seekAtStart", !data.getBoolean("resetPosition", false));
            playVideoActionHandler.handleMessage(message);
            return true;
        }
    };


    /**
     * Saves the current entry's progress; the player state is left unchanged.
     */
    public void destroy() {
        savePlayInfo2DB(getCurrentCVPlayerInfo());
    }

}
