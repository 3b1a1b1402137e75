/*
 * Wires the player's collaborators together and exposes the app-facing API. The private
 * constructor, reached through Builder, creates one EventDispatcher whose handler is shared by the
 * view action generator, the media controller and the device monitor. A PlayerStateStore takes the
 * player, view and listener event receivers and is registered with that dispatcher. Pause, resume
 * and play go out as actions through PlayerViewActionGenerator, while stop calls the media
 * controller directly. Listener methods only forward to a PlayerListenerInfo, and destroy must be
 * called to tear down the store, receivers and device monitor and to run the local file encoder.
 */
package com.oblelio.cvplayer;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.controller.PlayerController;
import com.oblelio.cvplayer.controller.PlayerViewController;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfoEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerViewEventReceiver;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;
import com.oblelio.cvplayer.interfaces.IPlayerController;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;
import com.oblelio.cvplayer.subtitle.ISubtitleTextGetter;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器
 */

public final class CVPlayer implements IObtainContext {
    private static final String TAG = "CVPlayer";
    private final Context mContext;

    private final PlayerEventReceiver mPlayerEventReceiver;
    private final PlayerViewActionGenerator mPlayerViewActionGenerator;
    private final PlayerViewEventReceiver mPlayerViewEventReceiver;
    private final IPlayerView mPlayerViewController;
    private final PlayerContext playerContext;
    private final IPlayerController mMediaPlayerController;
    private final PlayerStateStore mPlayerStateStore;
    private final EventDispatcher mEventDispatcher;
    /**
     * Chapter of the loaded play list. playVideo replaces the list only when this changes; it
     * starts null, so the first successful call always loads the list.
     */
    private volatile String currentChapterId;
    private final LocalFileEncoder localFileEncoder;
    private final PlayerListenerInfoEventReceiver mPlayerListenerInfoEventReceiver;
    /**
     * Holds the listeners added through this class. It is handed to the listener-info receiver,
     * which the state store uses to reach them.
     */
    private final PlayerListenerInfo mPlayerListenerInfo = new PlayerListenerInfo();
    private final CVDeviceMonitor mDeviceMonitor;

    private CVPlayer(Builder builder) {
        // 注入上下文
        mContext = builder.context;
        // The dispatcher must exist first, because its event handler is passed to the action
        // generator, the controller and the device monitor.
        mEventDispatcher = new EventDispatcher();
        mPlayerViewActionGenerator = new PlayerViewActionGenerator(mEventDispatcher.getEventHandler());
        // The context receives this player as its context source, plus the action generator. Its
        // state store is attached only after the store is built, because the store's constructor
        // takes the context.
        playerContext = new PlayerContext(this, builder.localFileProcessor, builder.iVideoRecordDB,
                builder.errorReporter, builder.obtainUserInfo, builder.subtitleTextGetter, mPlayerViewActionGenerator);
        mPlayerViewController = new PlayerViewController(playerContext);
        mPlayerViewEventReceiver = new PlayerViewEventReceiver(mPlayerViewController);

        mMediaPlayerController = new PlayerController(this, builder.appId, builder.appKey, playerContext, mEventDispatcher.getEventHandler());
        mPlayerEventReceiver = new PlayerEventReceiver(mMediaPlayerController, Looper.getMainLooper());


        mPlayerListenerInfoEventReceiver = new PlayerListenerInfoEventReceiver(mPlayerListenerInfo);
        localFileEncoder = new LocalFileEncoder(playerContext.getLocalFileProcessor());
        mPlayerStateStore = new PlayerStateStore(playerContext, mPlayerEventReceiver, mPlayerViewEventReceiver, mPlayerListenerInfoEventReceiver, localFileEncoder);
        playerContext.setPlayerStateStore(mPlayerStateStore);
        // The store is registered only after it and every receiver it holds are fully built.
        mEventDispatcher.registerEventStore(mPlayerStateStore);
        // Created last; its constructor at once registers a broadcast receiver on this player's
        // context and schedules the volume check.
        mDeviceMonitor = new CVDeviceMonitor(this, mEventDispatcher.getEventHandler());
    }


    /**
     * 添加播放信息变化的监听
     */
    public CVPlayer addOnPlayInfoChangeListener(PlayerListenerInfo.OnPlayInfoChangeListener playInfoChangeListener) {
        mPlayerListenerInfo.addOnPlayInfoChangeListener(playInfoChangeListener);
        return this;
    }

    /**
     * 播放进度监听，专注于视频进度的改变
     */
    public CVPlayer addOnVideoProgressListener2(PlayerListenerInfo.OnPlayerProgressListener2 onVideoProgressListener) {
        mPlayerListenerInfo.addOnVideoProgressListener2(onVideoProgressListener);
        return this;
    }

    /**
     * 添加播放事件的监听
     */
    public CVPlayer addPlayerEventListener(PlayerListenerInfo.OnPlayerEventListener playerEventListener) {
        mPlayerListenerInfo.addPlayerEventListener(playerEventListener);
        return this;
    }


    public void clearPlayList() {
        // Locks on the class object, so it is serialized with any other code that synchronizes on
        // CVPlayer.class, across all instances. currentChapterId is left unchanged, so a later
        // playVideo with the same chapter id does not reload a list.
        synchronized (CVPlayer.class) {
            mPlayerStateStore.getVideoPlayBeanMap().clear();
        }
    }


    public void destroy() {
        // The store and event receivers are torn down before the dispatcher. Local files are
        // encoded after that, and the device monitor's receiver is unregistered last.
        mPlayerStateStore.destroy();
        mPlayerEventReceiver.onDestroy();
        mEventDispatcher.onDestroy();
        localFileEncoder.encodeVideoFiles();
        mDeviceMonitor.onDestroy();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取鼓励语
     */
    public String getEncourageWord() {
        // Prefixes the text "studied today" to today's play duration in milliseconds, as formatted
        // by PlayerUtil.ms2SHI_FEN.
        return "今天已学习".concat(PlayerUtil.ms2SHI_FEN(mPlayerStateStore.getTodayPlayDuration()));
    }

    public PlayerContext getPlayerContext() {
        return playerContext;
    }


    public void pause() {
        mPlayerViewActionGenerator.pause();
    }

    /**
     * 播放视频
     *
     * @param videoId   视频id
     * @param chapterId 章节id，变化时重置播放列表
     */

    @UiThread
    public boolean playVideo(Context context, String videoId, @NonNull String chapterId, @NonNull String playListId, @NonNull List<? extends ICVPlayerInfo> playList) {
        // Checks run in this order, and the first failure shows a toast and returns false without
        // changing any player state: empty chapter id, empty video id, empty list, the same video
        // already playing, then a requested entry whose role type is -1. The chapter id is checked
        // even though it is annotated non-null.
        if (TextUtils.isEmpty(chapterId)) {
            PlayerToastUtil.showToast(context, "章节id不能为空");
            return false;
        }
        if (TextUtils.isEmpty(videoId)) {
            PlayerToastUtil.showToast(context, "视频id不能为空");
            return false;
        }

        if (playList == null || playList.isEmpty()) {
            PlayerToastUtil.showToast(context, "播放列表不能为空");
            return false;
        }
        // Asking for the current video again is refused only while it is playing. If it is paused
        // or stopped, the call falls through and plays it again.
        if (TextUtils.equals(videoId, mPlayerStateStore.getCurrentPlayerInfoId())) {
            if (mPlayerStateStore.isPlaying()) {
                PlayerToastUtil.showToast(context, context.getString(R.string.cv_current_video_is_playing));
                return false;
            }
        }
        // Only entries whose id matches videoId are checked, so other entries with role type -1 do
        // not block playback.
        for (ICVPlayerInfo vp : playList) {
            if (TextUtils.equals(videoId, vp.getVideoId()) && vp.getRoleType() == -1) {
                PlayerToastUtil.showToast(context, context.getString(R.string.cv_no_play_role));
                return false;
            }
        }
        // A new chapter copies each entry into a CVPlayerInfo and resets the list under
        // playListId. For the same chapter the existing list is kept, even if playList or
        // playListId differ.
        if (!TextUtils.equals(currentChapterId, chapterId)) {
            this.currentChapterId = chapterId;
            // 更新播放列表
            ArrayList<CVPlayerInfo> playInfoList = new ArrayList<>();
            for (ICVPlayerInfo p : playList) {
                playInfoList.add(new CVPlayerInfo(p));
            }
            mPlayerViewActionGenerator.resetPlayInfoList(playListId, playInfoList);
        }
        // 播放视频
        mPlayerViewActionGenerator.play(videoId, null);
        return true;
    }


    /**
     * 移除播放信息变化的监听
     */
    public CVPlayer removeOnPlayInfoChangeListener(PlayerListenerInfo.OnPlayInfoChangeListener playInfoChangeListener) {
        mPlayerListenerInfo.removeOnPlayInfoChangeListener(playInfoChangeListener);
        return this;
    }

    /**
     * 移除播放进度监听
     */
    public CVPlayer removeOnVideoProgressListener2(PlayerListenerInfo.OnPlayerProgressListener2 onVideoProgressListener) {

        mPlayerListenerInfo.removeVideoProgressListener(onVideoProgressListener);
        return this;
    }

    /**
     * 移除播放事件的监听
     */
    public CVPlayer removePlayerEventListener(PlayerListenerInfo.OnPlayerEventListener playerEventListener) {
        mPlayerListenerInfo.removePlayerEventListener(playerEventListener);
        return this;
    }


    public void resume() {
        mPlayerViewActionGenerator.resume();
    }

    /**
     * 设置是否提示音量过低
     */
    public void setNoticeVoiceEvnetEnable(boolean enable) {
        // The flag is kept in both the shared context and the device monitor. The monitor reads it
        // only once, when its delayed volume check fires.
        playerContext.setNoticeVoiceEventEnable(enable);
        mDeviceMonitor.setNoticeVoiceEvnetEnable(enable);
    }


    public void setVideoView(IPlayerView chVideoView) {
        // The view is stored in the shared context, where the view controller built in the
        // constructor can reach it.
        playerContext.setIPlayerView(chVideoView);
    }

    public void setWindowFocusEventEnable(boolean enable) {
        mPlayerStateStore.setWindowFocusEventEnable(enable);
    }

    public void stop() {
        // Unlike pause and resume, stop bypasses the action generator and calls the controller
        // directly.
        mMediaPlayerController.stop();
    }

    /**
     * Takes every collaborator at once through its constructor and validates none of them. Each
     * build creates a new player that immediately registers a broadcast receiver and schedules a
     * volume check, so each built player needs its own destroy.
     */
    public static class Builder {
        private final Context context;
        private final String appId;
        private final String appKey;
        private final ILocalFileProcessor localFileProcessor;
        private final IVideoRecordDB iVideoRecordDB;
        private final IErrorReporter errorReporter;
        private final IObtainUserInfo obtainUserInfo;
        private final ISubtitleTextGetter subtitleTextGetter;

        public Builder(Context context, String appId, String appKey, ILocalFileProcessor localFileProcessor, IVideoRecordDB iVideoRecordDB, IObtainUserInfo obtainUserInfo, IErrorReporter errorReporter, ISubtitleTextGetter subtitleTextGetter) {
            this.context = context;
            this.appId = appId;
            this.appKey = appKey;
            this.localFileProcessor = localFileProcessor;
            this.iVideoRecordDB = iVideoRecordDB;
            this.obtainUserInfo = obtainUserInfo;
            this.errorReporter = errorReporter;
            this.subtitleTextGetter = subtitleTextGetter;
        }

        public CVPlayer build() {
            return new CVPlayer(this);
        }
    }
}
