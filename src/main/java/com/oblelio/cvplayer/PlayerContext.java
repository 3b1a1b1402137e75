/*
 * Bundles the collaborators a player needs (context source, local file processor, video record
 * store, error reporter, user info source, subtitle getter and the view action generator), all
 * fixed at construction and exposed through getters. The current player view is not held here but
 * delegated to an owned CVPlayerViewManager, so setting a view runs its focus handoff. The
 * PlayerStateStore is attached afterwards from within the package.
 */
package com.oblelio.cvplayer;

import android.content.Context;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;
import com.oblelio.cvplayer.subtitle.ISubtitleTextGetter;

public class PlayerContext implements IObtainContext {

    private static final String TAG = "PlayerContext";
    private final IObtainContext mIObtainContext;
    private final ILocalFileProcessor mLocalFileProcessor;
    private final IVideoRecordDB mIVideoRecordDB;
    private final ISubtitleTextGetter mSubtitleTextGetter;
    /**
     * Created per context, so each PlayerContext tracks its own current player view.
     */
    private final CVPlayerViewManager mCVPlayerViewManager = new CVPlayerViewManager();
    private boolean mNoticeVoiceEvnetEnable;
    private final PlayerViewActionGenerator playerViewActionGenerator;
    private final IObtainUserInfo mIObtainUserInfo;
    private final IErrorReporter mIErrorReporter;
    private PlayerStateStore playerStateStore;

    public CVPlayerViewManager getCVPlayerViewManager() {
        return mCVPlayerViewManager;
    }

    public PlayerContext(IObtainContext mIObtainContext, ILocalFileProcessor mLocalFileProcessor, IVideoRecordDB mIVideoRecordDB, IErrorReporter mIErrorReporter, IObtainUserInfo mIObtainUserInfo, ISubtitleTextGetter mSubtitleTextGetter, PlayerViewActionGenerator playerViewActionGenerator) {
        this.mIObtainContext = mIObtainContext;
        this.mLocalFileProcessor = mLocalFileProcessor;
        this.mIVideoRecordDB = mIVideoRecordDB;
        this.mIErrorReporter = mIErrorReporter;
        this.mIObtainUserInfo = mIObtainUserInfo;
        this.mSubtitleTextGetter = mSubtitleTextGetter;
        this.playerViewActionGenerator = playerViewActionGenerator;
    }

    public IErrorReporter getIErrorReporter() {
        return mIErrorReporter;
    }

    public IObtainUserInfo getIObtainUserInfo() {
        return mIObtainUserInfo;
    }

    public ILocalFileProcessor getLocalFileProcessor() {
        return mLocalFileProcessor;
    }

    /**
     * Null until setIPlayerView has been called at least once.
     */
    @Nullable
    public IPlayerView getPlayerView() {
        return mCVPlayerViewManager.getCurrentPlayerView();
    }

    public ISubtitleTextGetter getSubtitleTextGetter() {
        return mSubtitleTextGetter;
    }

    /**
     * Delegates to the injected context source on every call rather than caching the result.
     */
    @Override
    public Context getContext() {
        return mIObtainContext.getContext();
    }

    public IVideoRecordDB getIVideoRecordDB() {
        return mIVideoRecordDB;
    }

    /**
     * Passing the view already current triggers no focus callbacks; otherwise the previous view
     * loses focus and hands its state to this one.
     */
    public void setIPlayerView(IPlayerView iPlayerView) {
        mCVPlayerViewManager.setCurrentPlayerView(iPlayerView);
    }


    /**
     * Returns null until setPlayerStateStore has been called.
     */
    public PlayerStateStore getPlayerStateStore() {
        return playerStateStore;
    }

    /**
     * Package-private and not final, so the store is attached after construction and can be
     * replaced.
     */
    void setPlayerStateStore(PlayerStateStore playerStateStore) {
        this.playerStateStore = playerStateStore;
    }

    /**
     * 设置是否同步声音事件
     */
    public void setNoticeVoiceEventEnable(boolean noticeVoiceEvnetEnable) {
        mNoticeVoiceEvnetEnable = noticeVoiceEvnetEnable;
    }


    public PlayerViewActionGenerator getPlayerViewActionGenerator() {
        return playerViewActionGenerator;
    }
}
