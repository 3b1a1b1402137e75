/*
 * Shows a LoadingDialog while the task runs. onPreExecute opens the dialog on the UI thread before
 * the background work starts, and onPostExecute or onCancelled closes it. Subclasses that override
 * those two methods must call super so that the dialog is closed.
 */
package com.tellenix.contract.util;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblelio.views.LoadingDialog;

public abstract class LoadingAsyncTask<Params, Progress, Result> extends InfiniteAsyncTask<Params, Progress, Result> {

    protected final Context mContext;
    protected CharSequence mMessage;

    /**
     * Null until onPreExecute runs, and null again after a successful dismissal.
     */
    protected LoadingDialog mProgressDialog;

    public LoadingAsyncTask(Context context, @Nullable CharSequence message) {
        this.mContext = context;
        this.mMessage = message;
    }

    /**
     * The reference is cleared only when the dialog was still showing; a dialog that was already
     * hidden keeps its reference.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public LoadingDialog getProgressDialog() {
        return mProgressDialog;
    }

    @CallSuper
    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        dismissDialog();
    }

    @CallSuper
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null or empty message is replaced with a default loading text, and that text is stored
        // back into mMessage.
        if (TextUtils.isEmpty(mMessage)) mMessage = "加载中...";
        mProgressDialog = LoadingDialog.show(mContext, mMessage);
    }
}
