/*
 * Shows a loading dialog for the whole life of a background job and hands the job's result to the
 * subclass. onPreExecute shows the dialog, and doInBackground calls runInBackground, turning any
 * exception into a null result. The dialog is dismissed in onPostExecute or onCancelled, but only
 * onPostExecute calls onTaskResult. Subclasses implement runInBackground on the worker thread and
 * onTaskResult on the main thread.
 */
package com.tellenix.net.async;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;
import com.tellenix.cancel.Cancellable;

public abstract class LoadingAsyncTask2<Params, Progress, Result>
        extends InfiniteAsyncTask<Params, Progress, Result>
        implements Cancellable {
    protected LoadingDialog loadingDialog;
    protected Context context;
    protected CharSequence message;
    protected CharSequence title;

    public LoadingAsyncTask2(Context context, @Nullable CharSequence message) {
        this.context = context;
        this.message = message;
    }

    public LoadingAsyncTask2(Context context, CharSequence title,
                             @Nullable CharSequence message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    /**
     * Flag set by cancel and read by isCancel; it is separate from AsyncTask's own cancelled
     * state.
     */
    private boolean cancelled;

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Only sets the flag: it does not call AsyncTask.cancel, so the job keeps running and
     * onTaskResult is still delivered.
     */
    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    protected Result doInBackground(Params... params) {
        Result result;
        try {
            // After any exception the subclass receives null in onTaskResult, so implementations
            // must handle a null result.
            result = runInBackground(params);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public boolean isCancel() {
        return cancelled;
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        // The dialog is dismissed and dropped only if it is still showing, so a dialog that is
        // already closed is left alone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        onTaskResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An empty or null message is replaced by the default text before the dialog is shown.
        if (TextUtils.isEmpty(message)) {
            message = "加载中...";
        }

        loadingDialog = LoadingDialog.show(context, message);
    }

    @WorkerThread
    protected abstract Result runInBackground(Params... params);

    protected abstract void onTaskResult(Result result);

}
