// Stand-in for Vitamio (not served): a player that decodes nothing. It opens sources from the stand-in media catalogue (standin.media.SimulatedPlayback), reports its position and length while playing and calls its listeners on the main thread.
package io.vov.vitamio;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import standin.media.SimulatedPlayback;

public class MediaPlayer {

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    private final SimulatedPlayback playback;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public MediaPlayer(Context context) {
        this();
    }

    public MediaPlayer() {
        playback = new SimulatedPlayback(new SimulatedPlayback.Events() {
            @Override
            public void onPrepared() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(MediaPlayer.this, what, extra);
                }
            }

            @Override
            public void onSeekComplete() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }

            @Override
            public void onCompletion() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(MediaPlayer.this);
                }
            }

            @Override
            public boolean onError(int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    /**
     * The stand-in playback behind this player, for the subclasses' own settings.
     */
    protected final SimulatedPlayback getPlayback() {
        return playback;
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        playback.setDataSource(path);
    }

    public void prepareAsync() throws IllegalStateException {
        playback.prepareAsync();
    }

    public void start() throws IllegalStateException {
        playback.start();
    }

    public void pause() throws IllegalStateException {
        playback.pause();
    }

    public void stop() throws IllegalStateException {
        playback.stop();
    }

    public void seekTo(long msec) throws IllegalStateException {
        playback.seekTo(msec);
    }

    public void reset() {
        playback.reset();
    }

    public void release() {
        playback.release();
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public long getCurrentPosition() {
        return playback.getCurrentPosition();
    }

    public long getDuration() {
        return playback.getDuration();
    }

    public int getVideoWidth() {
        return playback.getVideoWidth();
    }

    public int getVideoHeight() {
        return playback.getVideoHeight();
    }

    /**
     * Nothing is drawn: the display and surface are not used.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    /**
     * The screen is not kept on here, unlike Vitamio, which keeps it on through the surface holder
     * while playing.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }
}
