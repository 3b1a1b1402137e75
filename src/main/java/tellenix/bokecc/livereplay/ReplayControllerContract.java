/*
 * Declares what a replay screen's controller view offers to the code driving playback and, through
 * ControllerListener, what it reports back; it holds no logic of its own.
 */
package tellenix.bokecc.livereplay;

import android.support.annotation.IntRange;

/**
 * Controller UI of the replay screen: play state, progress, speed, title, and the switches between
 * video, document and full screen. ControllerListener carries the user's taps back.
 */
public interface ReplayControllerContract {

    /**
     * Shows the controller when hidden and hides it when shown.
     */
    void toggleController();

    void setPlaybackSpeed(float playbackSpeed);

    /**
     * Both values are in milliseconds.
     */
    void updateProgress(long position, long duration);

    void setTitle(String title);

    void setSwitchVideoVisible(boolean visible);

    void setSwitchPptVisible(boolean visible);

    void setFullScreen(boolean fullScreen);

    /**
     * The play, speed and seek controls work only while enabled.
     */
    void setControllerEnabled(boolean enabled);

    void setSwitchVideoEnabled(boolean enabled);

    void setSwitchPptEnabled(boolean enabled);

    void setPlaying(boolean playing);

    /**
     * Callbacks from the controller view. onSeek's 0-100 value becomes a time only on the
     * receiving side: 25 against an 80000 ms duration means 20000 ms.
     */
    interface ControllerListener {
        void onTogglePlay();

        /**
         * @param progress 跳转到的播放进度百分比
         */
        void onSeek(@IntRange(from = 0, to = 100) int progress);

        void onBack();

        /**
         * 显示或隐藏视频
         */
        void onToggleVideo();

        /**
         * 交换视频和文档的前后位置
         */
        void onToggleVideoFront();

        /**
         * 显示或隐藏文档
         */
        void onToggleDoc();

        void onToggleFullScreen();

        void onPlaybackSpeedChange(float playbackSpeed);
    }
}
