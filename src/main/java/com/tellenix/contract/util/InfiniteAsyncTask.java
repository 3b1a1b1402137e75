/*
 * Runs AsyncTask subclasses on one shared, unbounded cached thread pool instead of AsyncTask's
 * default serial executor, so tasks run in parallel and do not wait for one another.
 */
package com.tellenix.contract.util;

import android.os.AsyncTask;
import android.support.annotation.Keep;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在无上限的缓存线程池中执行任务的AsyncTask，任务之间不会串行等待
 */
@Keep
public abstract class InfiniteAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {


    /**
     * Shared by all subclasses; idle threads are reused, and new threads are created without limit
     * when all are busy.
     */
    static final ExecutorService NEW_CACHED_THREAD_POOL = Executors.newCachedThreadPool();


    /**
     * Returns this so a task can be created, started and kept in a single expression.
     */
    public InfiniteAsyncTask<Params, Progress, Result> startWork(Params... params) {
        executeOnExecutor(NEW_CACHED_THREAD_POOL, params);
        return this;
    }

}
