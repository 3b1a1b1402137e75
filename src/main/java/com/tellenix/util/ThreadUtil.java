/*
 * Runs Runnables on one static cached thread pool whose threads are daemons, so they never keep
 * the process alive. Threads are created on demand and reused. The tagged variant renames the
 * worker thread for the duration of its task only.
 */
package com.tellenix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on a shared pool of background threads.
 */
public class ThreadUtil {

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Names run ThreadUtil-1, ThreadUtil-2 and so on in creation order; the atomic counter
            // keeps them distinct even when threads are created concurrently.
            Thread thread = new Thread(runnable, "ThreadUtil-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs the work on a pool thread named after the tag while it runs.
     */
    public static void execute(final String tag, final Runnable runnable) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String name = thread.getName();
                thread.setName(name + "-" + tag);
                try {
                    runnable.run();
                } finally {
                    // Restored in finally because the pool reuses the thread: otherwise later
                    // tasks would run under this tag, including after a task that threw.
                    thread.setName(name);
                }
            }
        });
    }
}
