/*
 * Holds process-wide executors created when the class loads. Disk work runs on a single daemon
 * thread, so its tasks run one at a time in submission order. Network work runs on a fixed pool of
 * three daemon threads. A main-thread executor posts to a Handler on the main looper. Nothing here
 * shuts the pools down.
 */
package com.tellenix.contract.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared executors: one thread for disk work, a pool for network work, and the main
 * thread.
 */
public class AppExecutors {

    private static final ExecutorService DISK_IO = Executors.newSingleThreadExecutor(factory("disk-io"));
    private static final ExecutorService NETWORK_IO = Executors.newFixedThreadPool(3, factory("network-io"));
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting always queues the command, even on the main thread, so it runs later instead
            // of inline.
            MAIN_HANDLER.post(command);
        }
    };

    public static Executor diskIO() {
        return DISK_IO;
    }

    public static Executor networkIO() {
        return NETWORK_IO;
    }

    public static Executor mainThread() {
        return MAIN_THREAD;
    }

    public static Handler mainHandler() {
        return MAIN_HANDLER;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered from 1 per factory, e.g. network-io-1 to network-io-3. As
                // daemons, they do not keep the process alive.
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
