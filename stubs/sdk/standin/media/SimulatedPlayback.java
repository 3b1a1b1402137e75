// Stand-in for the media engine of the player SDKs (not served: ijkplayer, Vitamio, the CC players): no media is decoded here. A source plays if a run or test has put it in the catalogue (putMedia) with its length; the position then runs with the clock while playing, and events reach the player on the main thread.
package standin.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class SimulatedPlayback {

    /** what for a source that cannot be opened (not in the catalogue). */
    public static final int ERROR_UNKNOWN = 1;
    /** extra for a source that cannot be opened (not in the catalogue). */
    public static final int ERROR_IO = -1004;
    /** info sent when the first frame of a playback would be shown. */
    public static final int INFO_RENDERING_START = android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;

    private static final Map<String, Media> CATALOGUE = new HashMap<>();

    public interface Events {
        void onPrepared();

        void onVideoSizeChanged(int width, int height);

        void onBufferingUpdate(int percent);

        void onInfo(int what, int extra);

        void onSeekComplete();

        void onCompletion();

        /**
         * @return whether the error was handled; if not, onCompletion follows.
         */
        boolean onError(int what, int extra);
    }

    private static final class Media {
        final long durationMs;
        final int width;
        final int height;

        Media(long durationMs, int width, int height) {
            this.durationMs = durationMs;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Makes a source (URL, file path or player-specific key) playable with this length in ms.
     */
    public static void putMedia(String source, long durationMs) {
        putMedia(source, durationMs, 0, 0);
    }

    public static void putMedia(String source, long durationMs, int width, int height) {
        synchronized (CATALOGUE) {
            CATALOGUE.put(source, new Media(durationMs, width, height));
        }
    }

    public static boolean hasMedia(String source) {
        synchronized (CATALOGUE) {
            return CATALOGUE.containsKey(source);
        }
    }

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private State state = State.IDLE;
    private String source;
    private Media media;
    private boolean autoStart;
    private boolean looping;
    private float speed = 1f;
    private long startPosition;
    /** Position at clockStart (or the position, when not playing). */
    private long basePosition;
    private long clockStart;
    private boolean renderingStarted;
    private int generation;

    public SimulatedPlayback(Events events) {
        this.events = events;
    }

    /**
     * Whether playback starts by itself once prepared.
     */
    public synchronized void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public synchronized void setStartPosition(long positionMs) {
        startPosition = Math.max(0, positionMs);
    }

    public synchronized void setDataSource(String source) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.source = source;
        state = State.INITIALIZED;
    }

    public synchronized String getDataSource() {
        return source;
    }

    public synchronized void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int token = generation;
        synchronized (CATALOGUE) {
            // A source that was not put in the catalogue fails to prepare here even when it names
            // a real, readable file or stream, unlike a real engine, which would open and decode
            // it.
            media = CATALOGUE.get(source);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishPreparing(token);
            }
        });
    }

    private void finishPreparing(int token) {
        Media prepared;
        boolean start;
        synchronized (this) {
            if (token != generation || state != State.PREPARING) {
                return;
            }
            if (media == null) {
                state = State.ERROR;
                prepared = null;
                start = false;
            } else {
                state = State.PREPARED;
                basePosition = Math.min(startPosition, media.durationMs);
                renderingStarted = false;
                prepared = media;
                start = autoStart;
            }
        }
        if (prepared == null) {
            // Every failure reports the same what and extra, an I/O error, whatever the cause,
            // where a real engine reports codes that depend on what went wrong.
            if (!events.onError(ERROR_UNKNOWN, ERROR_IO)) {
                events.onCompletion();
            }
            return;
        }
        if (prepared.width > 0 && prepared.height > 0) {
            events.onVideoSizeChanged(prepared.width, prepared.height);
        }
        // Buffering is reported as complete at once, and no buffering-start or buffering-end info
        // is ever sent, whereas a real engine reports its progress while a network source loads.
        events.onBufferingUpdate(100);
        events.onPrepared();
        if (start) {
            start();
        }
    }

    public void start() {
        boolean firstFrame;
        synchronized (this) {
            if (state == State.STARTED) {
                return;
            }
            if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
                throw new IllegalStateException("start in state " + state);
            }
            if (state == State.COMPLETED) {
                basePosition = 0;
            }
            state = State.STARTED;
            clockStart = SystemClock.uptimeMillis();
            scheduleCompletion();
            firstFrame = !renderingStarted;
            renderingStarted = true;
        }
        if (firstFrame) {
            postInfo(INFO_RENDERING_START);
        }
    }

    public synchronized void pause() {
        if (state == State.STARTED) {
            basePosition = currentPosition();
            state = State.PAUSED;
            cancelPending();
        }
    }

    public synchronized void stop() {
        if (isPrepared()) {
            basePosition = 0;
            state = State.STOPPED;
            cancelPending();
        }
    }

    public synchronized void seekTo(long positionMs) {
        if (!isPrepared()) {
            return;
        }
        basePosition = Math.max(0, Math.min(positionMs, media.durationMs));
        if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        cancelPending();
        if (state == State.STARTED) {
            clockStart = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        final int token = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == generation) {
                    events.onSeekComplete();
                }
            }
        });
    }

    public synchronized void reset() {
        cancelPending();
        generation++;
        state = State.IDLE;
        source = null;
        media = null;
        basePosition = 0;
        startPosition = 0;
    }

    public synchronized void release() {
        reset();
        state = State.RELEASED;
    }

    public synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    public synchronized boolean isPrepared() {
        return media != null && (state == State.PREPARED || state == State.STARTED
                || state == State.PAUSED || state == State.COMPLETED);
    }

    public synchronized long getCurrentPosition() {
        return currentPosition();
    }

    public synchronized long getDuration() {
        return isPrepared() ? media.durationMs : 0;
    }

    public synchronized int getVideoWidth() {
        return isPrepared() ? media.width : 0;
    }

    public synchronized int getVideoHeight() {
        return isPrepared() ? media.height : 0;
    }

    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    public synchronized boolean isLooping() {
        return looping;
    }

    public synchronized void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == State.STARTED) {
            basePosition = currentPosition();
            clockStart = SystemClock.uptimeMillis();
            this.speed = speed;
            cancelPending();
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    public synchronized float getSpeed() {
        return speed;
    }

    private long currentPosition() {
        if (media == null) {
            return 0;
        }
        if (state == State.COMPLETED) {
            return media.durationMs;
        }
        if (state != State.STARTED) {
            return basePosition;
        }
        // Position comes only from elapsed uptime times speed, so it never stalls for buffering or
        // decoding as a real engine's position can.
        long played = (long) ((SystemClock.uptimeMillis() - clockStart) * speed);
        return Math.min(media.durationMs, basePosition + played);
    }

    private void scheduleCompletion() {
        final int token = generation;
        long remaining = (long) Math.ceil((media.durationMs - basePosition) / speed);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                complete(token);
            }
        }, this, SystemClock.uptimeMillis() + Math.max(0, remaining));
    }

    private void complete(int token) {
        synchronized (this) {
            if (token != generation || state != State.STARTED) {
                return;
            }
            if (looping) {
                basePosition = 0;
                clockStart = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            state = State.COMPLETED;
        }
        events.onCompletion();
    }

    private void postInfo(final int what) {
        final int token = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == generation) {
                    events.onInfo(what, 0);
                }
            }
        });
    }

    private void cancelPending() {
        handler.removeCallbacksAndMessages(this);
    }
}
