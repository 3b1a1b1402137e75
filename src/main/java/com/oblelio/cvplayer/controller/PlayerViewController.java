/*
 * Implements IPlayerView by forwarding every call to whichever view PlayerContext holds at call
 * time, so callers can keep one stable object while the real view is swapped or removed. The void
 * notifications go through getVideoView, which drops the call when no view is set. Each anonymous
 * VideoViewCallBack captures the final arguments and replays them on that view. The getters read
 * the view directly and fall back to null, or to false for isPlayerFocused, when no view is set.
 */
package com.oblelio.cvplayer.controller;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.View;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.util.Map;

/**
 * {@link IPlayerView} Controller 用于实现该接口，并管理全局的 {@link IPlayerView }
 *
 */

public class PlayerViewController implements IPlayerView {

    /**
     * Holds no view itself. The view is fetched from here on each call, so a replaced view takes
     * effect at once.
     */
    private final PlayerContext playerContext;


    public PlayerViewController(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    /**
     * When no view is set, the callback never runs and the notification is dropped without an
     * error.
     */
    private void getVideoView(@NonNull VideoViewCallBack videoViewCallBack) {
        IPlayerView playerView = playerContext.getPlayerView();
        if (playerView != null)
            videoViewCallBack.exe(playerView);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        IPlayerView playerView = playerContext.getPlayerView();
        return playerView != null ? playerView.getSurfaceHolder() : null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        IPlayerView playerView = playerContext.getPlayerView();
        return playerView != null ? playerView.getSurfaceTexture() : null;
    }

    @Override
    public boolean isPlayerFocused() {
        // Without a view, the player is reported as not focused.
        return playerContext.getPlayerView() != null ? playerContext.getPlayerView().isPlayerFocused() : false;
    }

    @Override
    public void onBeforePlayViewEvent(final Message msg) {
        // The Message is passed on to the view as it is, with no copy made.
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onBeforePlayViewEvent(msg);
            }
        });
    }

    @Override
    public void onBufferingUpdate(final float precent) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onBufferingUpdate(precent);
            }
        });
    }

    @Override
    public void onHideLoading() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onHideLoading();
            }
        });
    }

    @Override
    public void onPlayProgressUpdating(final long currentPosition, final long duration) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onPlayProgressUpdating(currentPosition, duration);
            }
        });
    }

    @Override
    public void onPlayerFocusChange(final boolean focus) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onPlayerFocusChange(focus);
            }
        });
    }

    @Override
    public void onPlayerFocusWillGain(@NonNull final AbstractPlayerView.PlayerViewState lastState) {
        // The state saved from onPlayerFocusWillLose is handed back here, so the view can restore
        // how it looked before losing focus.
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onPlayerFocusWillGain(lastState);

            }
        });
    }

    @Nullable
    @Override
    public AbstractPlayerView.PlayerViewState onPlayerFocusWillLose() {
        // Returns null when no view is set. That null is what onPlayerFocusWillGain would receive
        // back, even though its parameter is marked NonNull.
        return playerContext.getPlayerView() != null ? playerContext.getPlayerView().onPlayerFocusWillLose() : null;
    }

    @Override
    public void onRenderSubtitle(@Nullable final String msg) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onRenderSubtitle(msg);
            }
        });
    }

    @Override
    public void onSetCoverImage(final Bitmap coverImage) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onSetCoverImage(coverImage);
            }
        });
    }

    @Override
    public void onShowAuditionFinish() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowAuditionFinish();
            }
        });
    }

    @Override
    public void onShowComplete(final CVPlayerInfo videoInfo) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowComplete(videoInfo);
            }
        });
    }

    @Override
    public void onShowError(final CVErrorCode errorCode, final Bundle bundle) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowError(errorCode, bundle);
            }
        });
    }

    @Override
    public void onShowFunctionLayout(final AbstractCVFunctionLayout.FunctionViewState state) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowFunctionLayout(state);
            }
        });
    }

    @Override
    public void onShowLoading(final int reason) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowLoading(reason);
            }
        });
    }

    @Override
    public void onShowNetWorkUnable(final String videoId) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowNetWorkUnable(videoId);
            }
        });
    }

    @Override
    public void onShowNoticeMobileNetPlay(final String videoId, final long fileSize) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowNoticeMobileNetPlay(videoId, fileSize);
            }
        });
    }

    @Override
    public void onShowPause() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowPause();
            }
        });
    }

    @Override
    public void onShowStartPlay(final long duration, final int definitionCode, @Nullable final Map<String, Integer> definitionsMap) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowStartPlay(duration, definitionCode, definitionsMap);
            }
        });
    }

    @Override
    public void onShowToast(@NonNull final String toast, @Nullable final String actionString, @Nullable final View.OnClickListener actionListener) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowToast(toast, actionString, actionListener);
            }
        });
    }

    @Override
    public void onShowVideoOpening(final Bundle bundle, final CVPlayerInfo videoInfo) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onShowVideoOpening(bundle, videoInfo);
            }
        });
    }

    @Override
    public void onSubtitleConfigChange(final boolean subtitleEnable) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onSubtitleConfigChange(subtitleEnable);
            }
        });
    }

    @Override
    public void onVideoSizeChange(final int videoWidth, final int videoHeight) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onVideoSizeChange(videoWidth, videoHeight);
            }
        });
    }

    @Override
    public void onVideoStartRender() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView videoView) {
                videoView.onVideoStartRender();
            }
        });
    }


    /**
     * Lets each forwarding method state only the view call, while getVideoView does the lookup and
     * null check.
     */
    private interface VideoViewCallBack {
        void exe(IPlayerView videoView);
    }
}
