// Stand-in for ijkplayer (not served): a player that decodes nothing. It opens sources from the stand-in media catalogue (standin.media.SimulatedPlayback), starts by itself once prepared unless the player option "start-on-prepared" is 0, honours "seek-at-start" and the speed, and calls its listeners on the main thread.
package tv.danmaku.ijk.media.player;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import standin.media.SimulatedPlayback;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public final class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int IJK_LOG_SILENT = 8;

    private final SimulatedPlayback playback;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        playback = new SimulatedPlayback(new SimulatedPlayback.Events() {
            @Override
            public void onPrepared() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
                }
            }

            @Override
            public void onSeekComplete() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }

            @Override
            public void onCompletion() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }

            @Override
            public boolean onError(int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        playback.setAutoStart(true);
    }

    /**
     * Does nothing here, where the real player sets the log level of its native library.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Options read here: player "start-on-prepared" (default 1) and "seek-at-start" (ms); others
     * have no effect.
     */
    public void setOption(int category, String name, long value) {
        if (category != OPT_CATEGORY_PLAYER) {
            return;
        }
        if ("start-on-prepared".equals(name)) {
            playback.setAutoStart(value != 0);
        } else if ("seek-at-start".equals(name)) {
            playback.setStartPosition(value);
        }
    }

    public void setSpeed(float speed) {
        playback.setSpeed(speed);
    }

    public float getSpeed(float defaultSpeed) {
        return playback.getSpeed();
    }

    /**
     * Nothing is drawn: the display and surface are not used.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // A content Uri is passed on as its string, so it plays only if that string is in the
        // catalogue. The real player opens such a Uri through the ContentResolver.
        setDataSource(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // The headers are dropped here, while the real player sends them with its HTTP requests.
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // The descriptor is not read: only its string form, prefixed "fd:", is looked up in the
        // catalogue. The real player plays from the descriptor itself.
        playback.setDataSource("fd:" + fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        playback.setDataSource(path);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        // The data source is never read here; the real player pulls the media through the data
        // source's read calls.
        playback.setDataSource("data-source:" + mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return playback.getDataSource();
    }

    @Override
    public void prepareAsync() {
        playback.prepareAsync();
    }

    @Override
    public void start() {
        playback.start();
    }

    @Override
    public void stop() {
        playback.stop();
    }

    @Override
    public void pause() {
        playback.pause();
    }

    @Override
    public void seekTo(long msec) {
        playback.seekTo(msec);
    }

    /**
     * Back to idle; the options (but "seek-at-start") and listeners are kept.
     */
    @Override
    public void reset() {
        playback.reset();
    }

    @Override
    public void release() {
        playback.release();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playback.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return playback.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playback.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return playback.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playback.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        // The sample aspect ratio is always 1:1 here, in this getter, its partner and the
        // size-change event, where the real player reports the stream's own ratio.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Only the player name is filled in here; the real player also fills in its decoders and
        // the stream metadata.
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Always empty here, while the real player lists the tracks of the opened stream.
        return new ITrackInfo[0];
    }

    @Override
    public void setLooping(boolean looping) {
        playback.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return playback.isLooping();
    }

    @Override
    @Deprecated
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    /**
     * No effect here, unlike the real player, which sets the output volume.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    @Deprecated
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    @Deprecated
    public void setLogEnabled(boolean enable) {
    }

    @Override
    @Deprecated
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * The listener is never kept or called here, where the real player passes timed text, such as
     * subtitles, to it.
     */
    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
