/*
 * Base for launch-time version checks. check fetches the version list for a product type, onNext
 * stores it, and onCompleted decides: it calls onUpToDate for an empty list or when nothing has a
 * higher code, and onUpdateAvailable otherwise. The last entry in the list becomes latestVersion,
 * raised to type 2 when any version after the installed one is forced. Subclasses implement the
 * two outcomes and may hook start, completion and error.
 */
package com.ixbebex.update;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

abstract class VersionChecker {
    protected AppCompatActivity activity;
    VersionBean latestVersion;
    List<VersionBean> versions;


    VersionChecker(AppCompatActivity context) {
        activity = context;
    }

    /**
     * @param context
     * @param versionBean
     * @Describe:安装apk
     */

    static void install(final AppCompatActivity context, VersionBean versionBean) {
        AppExecutors.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, "下载完成");
            }
        });
        // The toast is posted to the main thread, while installApk runs on the caller's thread.
        UpdateUtils.installApk(context, versionBean.getApkVersion());
    }

    // apkVersionType 为 2 时表示强制更新
    private boolean hasForcedUpgrade(List<VersionBean> versions) {
        // Finds the first entry whose code is at least the installed one, then scans from there
        // for type 2, skipping that entry if it is the installed version itself; e.g. installed 5
        // with codes [3,5,6,7] and types [1,1,2,1] matches index 1, scans indices 2 and 3, and
        // index 2 makes the update forced; if no entry is at 5 or above, nothing is forced.
        int currentVersion = UpdateUtils.getVersionCode(activity);
        VersionBean matchedVersion = null;
        for (VersionBean Version : versions) {
            if (Version.getApkVersionCode() >= currentVersion) {
                matchedVersion = Version;
                break;
            }
        }
        if (matchedVersion != null) {
            int index = versions.indexOf(matchedVersion);
            if (currentVersion == matchedVersion.getApkVersionCode()) {
                for (int i = index + 1; i < versions.size(); i++) {
                    if (versions.get(i).getApkVersionType() == 2) {
                        return true;
                    }
                }
                return false;
            } else {
                for (int i = index; i < versions.size(); i++) {
                    if (versions.get(i).getApkVersionType() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean isDownloading() {
        return ApkDownloader.isDownloading();
    }

    /**
     * 检查版本
     *
     * @param productType 产品类型
     */
    public Subscription check(String productType) {
        return RetrofitFactory.createVersionService(activity).fetchVersionList(productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VersionBean>>() {
                    @Override
                    public void onCompleted() {
                        // onCheckCompleted runs before either outcome callback.
                        onCheckCompleted();
                        if (versions == null || versions.isEmpty()) {
                            onUpToDate();
                            return;
                        }
                        latestVersion = versions.get(versions.size() - 1);
                        if (hasForcedUpgrade(versions)) {
                            // Changing the shared bean makes subclasses show a dialog that cannot
                            // be dismissed.
                            latestVersion.setApkVersionType(2);
                        }
                        /* 如果当前版本小于最新版本 */
                        if (UpdateUtils.isLessThan(UpdateUtils.getVersionCode(activity), latestVersion.getApkVersionCode())) {
                            onUpdateAvailable();
                        } else {
                            onUpToDate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach only onCheckError; neither outcome callback runs.
                        onCheckError();
                    }

                    @Override
                    public void onNext(List<VersionBean> versions) {
                        // The list is only stored here; every decision waits for onCompleted.
                        VersionChecker.this.versions = versions;
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        onCheckStart();
                    }
                });
    }

    protected abstract void onUpToDate();

    protected abstract void onUpdateAvailable();

    protected void onCheckStart() {

    }

    protected void onCheckCompleted() {

    }

    protected void onCheckError() {

    }

}
