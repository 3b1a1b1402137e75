/*
 * Runs the home screen's startup jobs from a fragment that has no layout. In onCreate it does four
 * things: it subscribes to product changes so that each change restarts a resource-version check,
 * it starts the app update check, it may show a join dialog, and it starts a background re-login
 * when a user is logged in. A product-change listener runs the re-login again, this time with
 * failure reporting. The two task fields hold the state that onCreate, the callbacks and onDestroy
 * share. onDestroy undoes everything onCreate set up: it unsubscribes, stops downloads, removes
 * the listener and cancels the re-login.
 */
package com.tellenix.func.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.func.resource.CheckResourceVersionTask;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.update.DownloadLauncher;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * 该Fragment用于处理应用在首页启动时的一些操作。
 * 比如检查应用新版本，是否有课件更新等，以上操作完全分离出来放在此处。
 */
@Keep
public class HomeFragmentService extends Fragment {
    /**
     * Obtained from the host activity in onCreate and used to reach the info bridge, the update
     * component, the static config and the user info.
     */
    private AppComponent appComponent;
    private AppProductManager.AppProductChangeListener appProductObserver;
    /**
     * Holds both Rx subscriptions so that onDestroy can unsubscribe them in one call.
     */
    private final SubscriptionList subscriptionList = new SubscriptionList();
    /**
     * Holds at most one live resource check; it is replaced on every product change.
     */
    private CheckResourceVersionTask checkResourceVersionTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AppCompatActivity activity = (AppCompatActivity) requireActivity();
        appComponent = AppComponent.obtain(activity);

        // 网校切换时，需要立即检查是否有新的课件版本需要更新
        subscriptionList.add(appComponent.getAppInfoBridge().observeProductChange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    // Runs when the subscription list is cleared in onDestroy, so an in-flight
                    // resource check is stopped rather than outliving the fragment.
                    @Override
                    public void call() {
                        if (checkResourceVersionTask != null) {
                            checkResourceVersionTask.stop();
                        }
                    }
                })
                .subscribe(new Action1<IProductInfoManager.IProductInfo>() {
                    @Override
                    public void call(IProductInfoManager.IProductInfo productInfo) {
                        // Stops the previous check before starting a new one, so checks for two
                        // different products never run at once.
                        if (checkResourceVersionTask != null) {
                            checkResourceVersionTask.stop();
                        }

                        checkResourceVersionTask = new CheckResourceVersionTask(activity);
                        checkResourceVersionTask.execute();
                    }
                }));

        // 版本检查
        subscriptionList.add(appComponent.getAppUpdateComponent().onLaunchCkeckVersion(activity,
                                                                                       appComponent.getAppStaticConfig().getApkProductType()));

        // QQ交流群加入询问
        QQJoinDialog.showDialogIfNeed(activity);


        // 已登录时在后台重新登录
        if (reLoginTask != null) {
            // cancel(false) does not interrupt the worker thread, but the cancelled task no longer
            // delivers its normal result, so only the newer task's outcome is acted on.
            reLoginTask.cancel(false);
        }
        if (appComponent.getAppInfoBridge().getUserInfo().hasLogin()) {
            // The false flag makes ReLoginTask use AccountErrorCallback, which reacts only to the
            // invalid-audition and need-unbind results.
            reLoginTask = new ReLoginTask(activity, false).execute();
        }

        // 在后台静默登录，如果出现错误，则启动弹出对话框
        appProductObserver = new AppProductManager.AppProductChangeListener() {
            @Override
            public void onBeforeProductChange() {

            }

            @Override
            public void onProductChange(AppProduct product) {
                if (reLoginTask != null) {
                    reLoginTask.cancel(false);
                }
                if (appComponent.getAppInfoBridge().getUserInfo().hasLogin()) {
                    // The true flag makes ReLoginTask use LoginFailureCallback, which logs out and
                    // shows a retry dialog for whatever result arrives.
                    reLoginTask = new ReLoginTask(activity, true).execute();
                }
            }
        };
        // Registered here and removed in onDestroy; the listener captures the activity, so it must
        // not stay registered after the fragment is gone.
        AppProductManager.getInstance(activity).addProductChangeListener(appProductObserver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        AppCompatActivity activity = (AppCompatActivity) requireActivity();

        // 停止下载回来的资源
        subscriptionList.clear();
        DownloadLauncher.stopDownload(activity);

        if (appProductObserver != null) {
            AppProductManager.getInstance(activity).removeProductChangeListener(appProductObserver);
        }

        if (reLoginTask != null) {
            reLoginTask.cancel(false);
            reLoginTask = null;
        }
    }

    /**
     * Declared as a raw AsyncTask because execute() returns the task itself; both onCreate and the
     * product listener replace it.
     */
    private AsyncTask reLoginTask;
}
