/*
 * Base for the app's AsyncTasks that lets several of them run at the same time and exposes them
 * through the Cancellable interface. startWork runs the task on a single cached thread pool shared
 * by all subclasses, instead of AsyncTask's default serial executor.
 */
package com.tellenix.net.async;

import android.os.AsyncTask;
import android.support.annotation.Keep;

import com.tellenix.cancel.Cancellable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public abstract class InfiniteAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result>
        implements Cancellable {
    static final ExecutorService NEW_CACHED_THREAD_POOL =
            Executors.newCachedThreadPool();

    @Override
    public void cancel() {
        // Passes false, so a doInBackground that is already running is not interrupted; the task
        // is only marked cancelled.
        cancel(false);
    }

    @Override
    public boolean isCancel() {
        return isCancelled();
    }

    /**
     * 把AsyncTask改为可开启多个的形式
     */
    public InfiniteAsyncTask<Params, Progress, Result> startWork(Params... params) {
        // As with any AsyncTask, an instance can be started only once; a second startWork on the
        // same instance throws.
        this.executeOnExecutor(NEW_CACHED_THREAD_POOL, params);
        return this;
    }
}
