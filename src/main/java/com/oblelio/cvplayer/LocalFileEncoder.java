/*
 * Wraps an ILocalFileProcessor with one shared background thread. decodeVideoFile records the id
 * and blocks until that decode has run. encodeVideoFiles takes a snapshot of the recorded ids and
 * queues their encodes without waiting. The id set is shared between callers and guarded by its
 * own lock. The executor is static, so the ordering also holds across instances.
 */
package com.oblelio.cvplayer;

import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.util.PlayerLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps downloaded videos encoded except while they are played. A file is decoded right before it
 * is played and remembered; {@link #encodeVideoFiles()} encodes every remembered file again. Both
 * run on one worker, so an encode queued earlier always finishes before a later decode starts.
 */
class LocalFileEncoder {
    private static final String TAG = "LocalFileEncoder";
    /**
     * A daemon thread never keeps the process from exiting. A single thread runs decodes and
     * encodes strictly in the order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CVPlayer-LocalFileEncoder");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ILocalFileProcessor mLocalFileProcessor;
    /**
     * Insertion-ordered and free of duplicates. Decoding A, B, A leaves [A, B], so each file is
     * encoded once, in the order of its first decode.
     */
    private final Set<String> mDecodedVideoIds = new LinkedHashSet<>();

    LocalFileEncoder(ILocalFileProcessor localFileProcessor) {
        mLocalFileProcessor = localFileProcessor;
    }

    /**
     * Decodes the file of the video and waits until it is done.
     */
    boolean decodeVideoFile(final String videoId) {
        if (mLocalFileProcessor == null || videoId == null) {
            return false;
        }
        // The id is recorded before the decode runs, so the file is still queued for encoding
        // later if decoding fails or the wait is interrupted.
        synchronized (mDecodedVideoIds) {
            mDecodedVideoIds.add(videoId);
        }
        Future<Boolean> future = EXECUTOR.submit(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mLocalFileProcessor.doDecodeLocalVideoFile(videoId);
            }
        });
        // This blocks the caller. Calling it on the executor thread itself would wait on its own
        // queue forever.
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (ExecutionException e) {
            PlayerLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Queues the encoding of every file decoded so far and forgets them.
     */
    void encodeVideoFiles() {
        if (mLocalFileProcessor == null) {
            return;
        }
        final List<String> videoIds;
        synchronized (mDecodedVideoIds) {
            if (mDecodedVideoIds.isEmpty()) {
                return;
            }
            videoIds = new ArrayList<>(mDecodedVideoIds);
            // The set is cleared under the same lock as the copy. An id decoded afterwards waits
            // for the next call; it is neither lost nor encoded twice.
            mDecodedVideoIds.clear();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String videoId : videoIds) {
                    try {
                        mLocalFileProcessor.doEncodeLocalVideoFile(videoId);
                    } catch (RuntimeException e) {
                        PlayerLog.e(TAG, e);
                    }
                }
            }
        });
    }
}
