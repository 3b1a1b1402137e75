/*
 * Wraps a BokeccMediaPlayer and turns IPlayerController commands into player calls, while the
 * player's listener callbacks are turned into PlayerActionGenerator events. Each play, definition
 * or line change first goes through configMediaPlayer, which resets the player and reapplies the
 * stored speed, definition, decoding and display settings before prepareAsync. A self-rescheduling
 * runnable on mHandler reports playback progress. It is started by start, buffering end, first
 * render and seek completion, and stopped by pause, stop, seek, error, completion and every
 * reconfiguration. mCurrentVideoId records the video being played and is attached to progress,
 * completion and unmapped error events.
 */
package com.oblelio.cvplayer.controller;

import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.play.DWSpeedMediaPlayer;
import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.action_generator.PlayerActionGenerator;
import com.oblelio.cvplayer.constant.PlayerConfigConstant;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IPlayerController;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.media_player.BokeccMediaPlayer;
import com.oblelio.cvplayer.util.PlayerLog;
import com.oblelio.cvplayer.util.PlayerUtil;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

/**
 * 播放器的控制类,{@link IPlayerController}的实现类
 *
 */

public class PlayerController implements IPlayerController {
    public static final String TAG = "PlayerController";
    /**
     * Supplies the Android Context used for shared preferences, for building the player and for
     * switching definition.
     */
    private final IObtainContext mObtainContext;
    /**
     * Holds the current IPlayerView, which is read on every display lookup so that a replaced view
     * is picked up.
     */
    private final PlayerContext mPlayerComponentHolder;
    private final BokeccMediaPlayer mMediaPlayer;
    private final PlayerActionGenerator mActionGenerator;
    private final SharedPreferences mSharedPreferences;
    /**
     * Tells offline playback apart from online playback. setDefinition and setNetworkLine do
     * nothing while it is false.
     */
    private boolean mOnLineVideo = true;
    /**
     * Runs only the progress runnable, so cancelProgressChangeEvent can clear the whole queue.
     */
    private final Handler mHandler;
    /**
     * Set by playOnLine and playOffLine. playOnLine compares it with the new id to decide whether
     * to stop first.
     */
    private String mCurrentVideoId;

    public PlayerController(final IObtainContext obtainContext, String userId, String apiKey, PlayerContext playerComponentHolder, Handler handler) {

        mObtainContext = obtainContext;
        mPlayerComponentHolder = playerComponentHolder;
        mActionGenerator = new PlayerActionGenerator(handler);
        // Bound to the looper of the constructing thread, so progress events run on that thread,
        // which must therefore have a Looper.
        mHandler = new Handler(Looper.myLooper());

        mSharedPreferences = PlayerUtil.getSharedPreferences(mObtainContext.getContext());
        mMediaPlayer = new BokeccMediaPlayer(mObtainContext.getContext(), userId, apiKey);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Bundle dataBundle = new Bundle();
                // The bundle keys are "duration", "definitionsMap" (only when the player reports
                // definitions) and "definitionCode".
                dataBundle.putLong("duration", mp.getDuration());
                Map<String, Integer> stringIntegerMap = mMediaPlayer.getDefinitions();
                if (stringIntegerMap != null) {
                    // The map is copied into a ConcurrentSkipListMap, which is Serializable, as
                    // putSerializable needs, and orders definitions by name.
                    dataBundle.putSerializable("definitionsMap", new ConcurrentSkipListMap<>(stringIntegerMap));
                }
                dataBundle.putInt("definitionCode", mMediaPlayer.getDefinitionCode());
                mActionGenerator.onPrepared(dataBundle);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Progress polling stops first, so no progress events follow an error.
                cancelProgressChangeEvent();
                PlayerLog.e(TAG, MessageFormat.format("onError:{0}:{1}", what, extra));
                Bundle errorBundle = new Bundle();
                errorBundle.putInt("what", what);
                errorBundle.putInt("extra", extra);
                // Only three error codes map to a CVErrorCode. Any other `what` value is logged
                // and passed on with the current video id.
                if (what == CVErrorCode.INVALID_REQUEST.getCode()) {
                    mActionGenerator.onError(CVErrorCode.INVALID_REQUEST, errorBundle);
                } else if (what == CVErrorCode.PROCESS_FAIL.getCode()) {
                    mActionGenerator.onError(CVErrorCode.PROCESS_FAIL, errorBundle);
                } else if (what == CVErrorCode.NETWORK_ERROR.getCode()) {
                    mActionGenerator.onError(CVErrorCode.NETWORK_ERROR, errorBundle);
                } else {
                    PlayerLog.e(TAG, MessageFormat.format("ignore MediaPlayer error :{0}:{1}", what, extra));
                    mActionGenerator.onErrorOtherReason(errorBundle, mCurrentVideoId);
                }

                // Returning true reports the error as handled to the player.
                return true;
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mActionGenerator.onVideoSizeChange(width, height);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case 3:// 第一帧开始渲染，继续执行缓冲结束的处理
                        // The missing break is deliberate. The first rendered frame also runs the
                        // buffering-end handling, which restarts progress polling and hides
                        // loading.
                        mActionGenerator.onVideoStartRender();
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        startProgressChangeEvent();
                        mActionGenerator.onBufferEnd();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mActionGenerator.onBufferStart();
                        break;

                    default:

                        break;
                }
                return false;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mActionGenerator.onBufferingUpdate(percent);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Cancelling before onComplete means no progress tick can fire after completion is
            // reported.
            @Override
            public void onCompletion(MediaPlayer mp) {
                cancelProgressChangeEvent();
                mActionGenerator.onComplete(mCurrentVideoId);
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mActionGenerator.onSeekComplete();
                // Progress restarts here because seek cancels it when the seek is issued.
                startProgressChangeEvent();
            }
        });
    }

    private final Runnable mProgressChangeRunnable = new Runnable() {
        // Reschedules itself only while position and duration are both positive. After a tick that
        // reads zero (for example, a reset player), polling stays stopped until
        // startProgressChangeEvent runs again.
        @Override
        public void run() {
            long currentPosition = mMediaPlayer.getCurrentPosition();
            long duration = mMediaPlayer.getDuration();
            if (currentPosition > 0 && duration > 0) {
                mActionGenerator.onProgressChange(mCurrentVideoId, currentPosition, duration);
                mHandler.postDelayed(this, PlayerConfigConstant.getPlayerProgressUpdatePeriod());
            }
        }
    };

    private void startProgressChangeEvent() {
        // Removing any pending run first keeps a single polling chain, so repeated starts never
        // double the tick rate.
        mHandler.removeCallbacks(mProgressChangeRunnable);
        mHandler.postDelayed(mProgressChangeRunnable, PlayerConfigConstant.getPlayerProgressUpdatePeriod());
    }

    private void cancelProgressChangeEvent() {
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void destroy() {
        cancelProgressChangeEvent();
        stop();
        mMediaPlayer.resetAllListeners();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        PlayerLog.d(TAG, "player destroy");
    }

    @Nullable
    private SurfaceHolder getSurfaceHolder() {
        IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        if (playerView == null) {
            return null;
        }
        return playerView.getSurfaceHolder();
    }

    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        if (playerView == null || playerView.getSurfaceTexture() == null) {
            return null;
        }
        return playerView.getSurfaceTexture();
    }

    public boolean isOnLineVideo() {
        return mOnLineVideo;
    }

    @Override
    public void pause() {
        cancelProgressChangeEvent();
        // Pausing a player that isn't in a playable state throws IllegalStateException. That
        // exception is swallowed, so the call never fails.
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void playOffLine(String videoId, String localVideoPath, long seekPosition, boolean autoPlay) {
        cancelProgressChangeEvent();
        mCurrentVideoId = videoId;
        setOnLineVideo(false);
        stop();
        configMediaPlayer(seekPosition);
        try {
            mMediaPlayer.setLocalFilePath(localVideoPath);// 设置视频路径
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            PlayerLog.e(TAG, e);
            mActionGenerator.onError(CVErrorCode.LOCAL_File_ERROR, null);
        }
    }

    @Override
    public void playOnLine(String videoId, long seekPosition, boolean autoPlay) {
        cancelProgressChangeEvent();
        // Playback is stopped only when the video id changes. Either way, configMediaPlayer resets
        // the player just after.
        if (!TextUtils.equals(mCurrentVideoId, videoId)) {
            stop();
        }
        mCurrentVideoId = videoId;
        setOnLineVideo(true);
        configMediaPlayer(seekPosition);
        mMediaPlayer.setOnLinePlayVideoId(videoId);
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void seek(long time) {
        long duration = mMediaPlayer.getDuration();
        if (duration >= 0) {
            long seekTo = Math.min(time, duration - TimeUnit.SECONDS.toMillis(2));
            mMediaPlayer.seekTo(seekTo);
            cancelProgressChangeEvent();
        }
    }

    @Override
    public void setDefinition(int definitionCode, long seekPosition) {

        if (!mOnLineVideo) {
            return;
        }

        try {
            configMediaPlayer(seekPosition);
            mMediaPlayer.setDefinition(mObtainContext.getContext(), definitionCode);
        } catch (IOException e) {
            PlayerLog.e(TAG, e);
            mActionGenerator.onError(CVErrorCode.NETWORK_ERROR, null);
        }
    }

    @Override
    public void setNetworkLine(int line, long seekPosition) {

        if (!mOnLineVideo) {
            return;
        }
        // Loading is shown up front, because the reset and prepare leave a gap before any
        // buffering callback. A NullPointerException from the line toggle is swallowed, and
        // preparation still goes ahead.
        mActionGenerator.onBufferStart();
        configMediaPlayer(seekPosition);
        try {
            mMediaPlayer.toogleNetWorkLine();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mMediaPlayer.prepareAsync();
    }

    public PlayerController setOnLineVideo(boolean onLineVideo) {
        mOnLineVideo = onLineVideo;
        return this;
    }

    @Override
    public void setOption(int optionId, boolean value) {

        switch (optionId) {
            case 10:
                mMediaPlayer.setHardwareDecodeEnable(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSpeed(@FloatRange(from = 0.5, to = 2) float speed) {
        // Applies to the current playback only. configMediaPlayer replaces it with the stored
        // "playBackSpeed" preference on the next reconfiguration.
        mMediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setSurface(SurfaceHolder surface) {
        setDisplay();
    }

    private void setDisplay() {
        // A SurfaceHolder takes priority. Otherwise a SurfaceTexture is wrapped in a new Surface.
        // If the view provides neither, or there is no view, no display is set.
        if (getSurfaceHolder() != null) {
            mMediaPlayer.setDisplay(getSurfaceHolder());
        } else if (getSurfaceTexture() != null) {
            mMediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
    }


    @Override
    public void start() {
        // Polling starts with the first tick one update period later.
        mMediaPlayer.start();
        startProgressChangeEvent();
    }

    @Override
    public void stop() {
        cancelProgressChangeEvent();
        try {
            mMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configMediaPlayer(long seekPosition) {
        // The player is reset before any settings are applied, because reset clears the previous
        // configuration. The stored preferences are then reapplied each time.
        cancelProgressChangeEvent();
        mMediaPlayer.reset();
        mMediaPlayer.enableSoundTouch();//变速不变音
        mMediaPlayer.unablePreparedAutoPlay();
        mMediaPlayer.setScreenOnWhilePlaying(true);//播放期间常亮

        mMediaPlayer.frameDrop();
        // Preferences fall back to defaults when unset: speed 1.0, high definition, and the
        // configured hardware-decode default.
        float playBackSpeed = mSharedPreferences.getFloat("playBackSpeed", 1.0f);
        mMediaPlayer.setPlaybackSpeed(playBackSpeed);
        int defaultDefinitionCode = mSharedPreferences.getInt("defaultDefinitionCode", DWSpeedMediaPlayer.HIGH_DEFINITION);
        mMediaPlayer.setDefaultDefinition(defaultDefinitionCode);
        boolean hardDecode = mSharedPreferences.getBoolean("hardDecode", PlayerConfigConstant.getHardDecodeEnableDefault());
        // Hardware decoding is only ever enabled here. A false preference simply skips the call.
        if (hardDecode) {
            mMediaPlayer.setHardwareDecodeEnable(true);//开启硬解码
        }
        // A seekPosition of zero or below starts playback from the beginning.
        if (seekPosition > 0) {
            mMediaPlayer.seekAtStart(seekPosition);
        }
        // The display is attached last, after the reset, so the new preparation renders into the
        // current view's surface.
        setDisplay();
    }
}
