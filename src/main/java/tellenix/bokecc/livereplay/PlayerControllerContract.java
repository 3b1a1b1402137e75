/*
 * Two-way contract for a playback control overlay. The outer interface lets playback code push
 * speed, progress, title, play state, bar visibility, loading, lock and fullscreen into the
 * controls, while ControllerListener carries user actions back.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.IntRange;

public interface PlayerControllerContract {

    void reset();

    /**
     * @param speed 播放倍数
     */
    void setSpeed(float speed);

    void setProgress(long currentTime, long duration);

    void setTitle(String title);

    void setPlayState(boolean isPlaying);

    void setTopBarVisible(boolean visible);

    void setRightBarVisible(boolean visible);

    void setBottomBarVisible(boolean visible);

    void setLoading(boolean loading);

    void setLocked(boolean isLocked);

    void setFullScreen(boolean isFullScreen);

    /**
     * Implemented by the side that owns playback; seeks arrive as a whole percentage, not as a
     * time.
     */
    interface ControllerListener {
        void onPlay();

        void onSpeedChanged(float speed);

        /**
         * @param progressPercent 跳转到的播放进度百分比
         */
        void onSeek(@IntRange(from = 0, to = 100) int progressPercent);

        void onPause();

        void onRetry();

        void onNext();

        void onBack();

        void onFullScreen();
    }
}
