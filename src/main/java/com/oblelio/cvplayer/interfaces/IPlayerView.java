/*
 * Callback contract for a player view. The player side asks it for a drawing surface, then pushes
 * buffering, progress, loading, error, subtitle, toast, completion, start, pause and focus events
 * into it. Loading reasons are passed as int codes. For focus handoff, onPlayerFocusWillLose
 * returns a nullable view state of the same type that onPlayerFocusWillGain accepts, so the state
 * can be carried from one view to another.
 */
package com.oblelio.cvplayer.interfaces;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.View;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IPlayerView {
    int LOADING_REASON_AUTO_BUFFING = 1;
    /**
     * SEEK is 1 << 1 = 2, so the reasons are 1, 2 and 3; 3 is also 1 | 2, so a bitwise combination
     * of the first two could not be told apart from PREPARING.
     */
    int LOADING_REASON_SEEK = LOADING_REASON_AUTO_BUFFING << 1;
    int LOADING_REASON_PREPARING = 3;

    @IntDef({LOADING_REASON_AUTO_BUFFING, LOADING_REASON_SEEK, LOADING_REASON_PREPARING})
    @Retention(RetentionPolicy.SOURCE)
    @interface LoadingReason {
    }


    /**
     * A view drawing through a SurfaceView can return null from getSurfaceTexture, as the surface
     * player view does.
     */
    SurfaceHolder getSurfaceHolder();

    SurfaceTexture getSurfaceTexture();

    void onBufferingUpdate(float percent);


    void onPlayProgressUpdating(long currentPos, long duration);

    void onShowLoading(@LoadingReason int loadingReason);

    void onHideLoading();

    void onSetCoverImage(Bitmap cachedBitmap);

    void onVideoStartRender();

    void onShowNetWorkUnable(String videoId);


    void onShowError(CVErrorCode cvErrorCode, Bundle data);

    void onRenderSubtitle(@Nullable String subtitle);

    void onSubtitleConfigChange(boolean showSubtitle);

    void onShowToast(@NonNull String message, @Nullable String actionText, @Nullable View.OnClickListener onClickListener);


    void onShowFunctionLayout(AbstractCVFunctionLayout.FunctionViewState functionViewState);





    void onShowComplete(CVPlayerInfo cvPlayerInfo);

    void onShowVideoOpening(Bundle data, CVPlayerInfo cvPlayerInfo);

    void onShowStartPlay(final long startVideoPosition, int netWorktype, @Nullable Map<String, Integer> definition);

    void onShowPause();


    void onShowNoticeMobileNetPlay(String videoId, long position);

    void onShowAuditionFinish();

     void onPlayerFocusChange(boolean isFocus);

    void onVideoSizeChange(int mVideoWidth, int mVideoHeight);

     void onBeforePlayViewEvent(Message msg);

    /**
     * 播放器即将获得焦点
     */
    void onPlayerFocusWillGain(@Nullable AbstractPlayerView.PlayerViewState playerViewState);


    /**
     * 播放器即将失去焦点
     */
    @Nullable
    AbstractPlayerView.PlayerViewState onPlayerFocusWillLose();

    boolean isPlayerFocused();
}
