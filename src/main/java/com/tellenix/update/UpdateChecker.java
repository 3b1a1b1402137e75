/*
 * Base for update checks. checkUpdate fetches the version record on the IO scheduler, delivers it
 * on the main thread and stores it in the static sVersion. On completion it compares the record's
 * code with the installed one and calls onUpdateAvailable or onNoUpdate. Subclasses decide the
 * reaction and may hook start, completion and error through onStart2, onCompleted2 and onError2,
 * which do nothing by default.
 */
package com.tellenix.update;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.AppComponent;
import com.tellenix.net.api.ApiClient;
import com.tellenix.util.rx.CancelableSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 版本更新检测
 */
abstract class UpdateChecker {
    protected AppCompatActivity mActivity;
    /**
     * Shared by all checker instances and read by subclasses after onNext; each new check
     * overwrites it.
     */
    static VersionBean sVersion;

    UpdateChecker(AppCompatActivity activity) {
        this.mActivity = activity;
    }


    /**
     * Shows the dialog in install style; DownloadCallbackImpl also calls this after a finished
     * download.
     */
    static void showDownloadDialog(AppCompatActivity activity, VersionBean versionBean) {
        DownloadDialog downloadDialog = DownloadDialog.newInstance(versionBean);
        downloadDialog.setStyleInstall(true);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(downloadDialog, DownloadDialog.TAG).commitAllowingStateLoss();
    }


    static boolean isDownloading() {

        return DownloadLauncher.isDownloading();
    }


    public Subscription checkUpdate() {

        return ApiClient.getMobileUserApiService()
                .getVersion(AppComponent.obtain(mActivity).getAppStaticConfig().getApkProductType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelableSubscriber() {
                    public void setVersion(VersionBean version) {
                        sVersion = version;
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        onStart2();
                    }

                    @Override
                    public void onCompleted() {
                        onCompleted2();

                        // Relies on onNext having set sVersion before completion, and compares it
                        // with the version code of the installed app.
                        if (sVersion.hasNewVersion(mActivity.getApplicationContext())) {

                            onUpdateAvailable();

                        } else {
                            onNoUpdate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onError2();
                    }

                    @Override
                    public void onNext(Object o) {

                        // The subscriber is untyped, so each item is cast to VersionBean.
                        setVersion((VersionBean) o);
                    }
                });
    }

    protected void onStart2() {

    }

    protected void onCompleted2() {

    }

    protected void onError2() {

    }

    /**
     * 版本可用时回调
     */
    protected abstract void onUpdateAvailable();

    /**
     * 当前没有更新
     */
    protected abstract void onNoUpdate();

}
