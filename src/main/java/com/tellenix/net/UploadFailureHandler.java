/*
 * Uploads the user's pending data before the local databases are wiped and the user is logged out,
 * asking for confirmation when the upload fails. run shows a loading dialog, runs six upload-only
 * sync tasks and folds their results with AND. Full success clears the data at once. Any false
 * result or error opens a dialog whose exit button clears the data anyway. clearLocalData resets
 * both databases off the main thread, then logs out and tells the ClearCallback whether the data
 * had been uploaded.
 */
package com.tellenix.net;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.oblelio.views.LoadingDialog;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.rxjava1.ESSubscriber;
import com.tellenix.db.DBAdapter;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.ToastUtil2;
import com.tellenix.video.db.VideoDBManager;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * @des: 上传数据失败的处理器
 */

public class UploadFailureHandler implements Runnable {
    /**
     * dataUploaded is true only when every upload task succeeded; false means the user chose to
     * exit after a failure.
     */
    public interface ClearCallback {
        void onClearFinished(boolean dataUploaded);
    }

    private final Context context;
    private final ClearCallback callback;
    private final String username;
    private final String productType;

    public UploadFailureHandler(Context context, ClearCallback callback) {
        this.context = context;
        this.callback = callback;
        final AppComponent appComponent = AppComponent.obtain(context);
        this.username = appComponent.getAppInfoBridge().getUserInfo().getUsername();
        this.productType = appComponent.getAppInfoBridge().getProductInfo().getProductType();
    }

    private void showRetryDialog() {
        // The dialog can't be dismissed by tapping outside it; the cancel button only closes it
        // and leaves data and login intact.
        new AlertDialog.Builder(context).setCancelable(false)
                .setMessage("上传数据失败,继续退出可能会丢失您的数据?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearLocalData(false);
                    }
                }).setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void clearLocalData(final boolean dataUploaded) {
        Observable
                .create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Both resets run on an io thread; logout waits for onCompleted so that it
                        // follows the wipe.
                        DBAdapter.resetDatabase();
                        VideoDBManager.getInstance(context.getApplicationContext()).cleanDb();
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ESSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {

                    }

                    @Override
                    public void onCompleted() {
                        // Runs on the main thread after the wipe; the callback, if set, is called
                        // only after logout.
                        UserInfoManager.getInstance(context.getApplicationContext()).logout(1);
                        if (callback != null) {
                            callback.onClearFinished(dataUploaded);
                        }
                    }
                });

    }

    @Override
    public void run() {
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "正在同步");
        // merge under the outer subscribeOn(Schedulers.io()) runs each synchronous callable in
        // turn on the io thread; one exception ends the whole chain in onError.
        Observable.merge(Observable.fromCallable(new FavoriteSyncTask(context, SyncDataTask.SyncType.UPLOAD)),
                Observable.fromCallable(new SyncWrongTopicsTask(context, SyncDataTask.SyncType.UPLOAD)),
                Observable.fromCallable(new NoteSyncTask(context, SyncDataTask.SyncType.UPLOAD)),
                Observable.fromCallable(new AnswerSyncTask(context, SyncDataTask.SyncType.UPLOAD)),
                Observable.fromCallable(new SyncVideoPlayInfoTask(context, SyncDataTask.SyncType.UPLOAD)),
                Observable.fromCallable(new ChapterRecorderSyncTask(context, SyncDataTask.SyncType.UPLOAD))
        ).reduce(new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean, Boolean aBoolean2) {
                // Compares by identity with Boolean.TRUE; a single false among the six results
                // makes the reduced value false.
                return Boolean.TRUE == aBoolean && Boolean.TRUE == aBoolean2;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .toSingle()
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (Boolean.TRUE == value) {
                            // Clearing starts before the toast is shown; the callback arrives
                            // later from clearLocalData.
                            clearLocalData(true);
                            ToastUtil2.show("上传成功。", 0);
                        } else {
                            showRetryDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        showRetryDialog();
                    }
                });


    }
}
