/*
 * Sets up process-wide services when the host application attaches. It starts an AppApplication,
 * reads the static config from the AppComponent, then in turn installs crash handling, login,
 * logout and product-change listeners, image loading, SDKs, DNS pre-resolution and file logging.
 * Most of the work registers listeners on shared singletons such as UserInfoManager,
 * AppProductManager and VideoDBManager, so later events start services and data syncs.
 * EverStarService can be started from several places: at startup when no product selection is
 * pending, on automatic login, and on each product change. init does nothing and all setup happens
 * in attach.
 */
package com.tellenix.contract_impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.mob.MobSDK;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.IOldApplication;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.contract.util.CrashHandler;
import com.tellenix.db.DBAdapter;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.func.resource.ResourcePaths;
import com.tellenix.func.sdk.SdkInitializer;
import com.tellenix.global.AppApplication;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.RecordManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.global.UserInfoObserver;
import com.tellenix.net.AnswerSyncTask;
import com.tellenix.net.ChapterRecorderSyncTask;
import com.tellenix.net.FavoriteSyncTask;
import com.tellenix.net.NoteSyncTask;
import com.tellenix.net.SyncDataTask;
import com.tellenix.net.SyncWrongTopicsTask;
import com.tellenix.net.SyncVideoPlayInfoTask;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.task.SubmitUserDeviceInfoTask;
import com.tellenix.service.EverStarService;
import com.tellenix.util.FileLogger;
import com.tellenix.util.NetUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.LogcatHelper;
import com.tellenix.video.util.VideoDownloadInfoProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.FutureTask;

import org.apache.commons.lang3.Validate;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(path = "/basic_function/old_application",name = "老的application")
public class OldApplicationImpl implements IOldApplication {
    private final static String TAG = "OldApplicationImpl";
    /**
     * A new instance is created on each attach call and kept in this field after attach returns.
     */
    private AppApplication everStarApplication;

    @Override
    public void init(Context context) {
    }

    @Override
    public void attach(Context context) {
        // Started first, before any config or singleton below is touched.
        everStarApplication = new AppApplication();
        everStarApplication.startWithContext(context);
        // The component is fetched from the application context by its class name and passed to
        // Validate.notNull before its config is read.
        final AppComponent appComponent = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());
        // Validate.notNull throws NullPointerException when the component or its config is
        // missing, so attach stops before any handler is registered with a null config.
        Validate.notNull(appComponent);
        final IAppStaticConfig appStaticConfig = appComponent.getAppStaticConfig();
        Validate.notNull(appStaticConfig);
        // The same debug flag is passed to SdkInitializer and FileLogger further down.
        LogUtil.setDebug(appStaticConfig.isDebug());
        // 注册异常提示者
        CrashHandler.getInstance(context, new CrashHandler.ICrashCallback() {

            @Override
            public File getCrashLogDir() {
                // The crash directory is worked out again from the product type on each crash
                // rather than cached.
                String productType = appStaticConfig.getApkProductType();
                ResourcePaths resourcePaths = new ResourcePaths(context, productType);
                return resourcePaths.getCrashDir();
            }

            @Override
            public void handleCrashInfo(StringBuilder stringBuilder) {
                String username = UserInfoManager.getInstance(context).getUsername2();
                // The report then opens with the user name followed by a newline, ahead of the
                // crash details.
                stringBuilder.insert(0, username + "\n");
            }
        }).setExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                try {
                    // A failure in the analytics report is swallowed, so the debug upload and
                    // onKillProcess below still run.
                    MobclickAgent.reportError(context, ex);
                } catch (Exception ignore) {
                }

                // The upload happens only when the component supplies a debug function.
                if (appComponent.getDebugFunction() != null) {
                    appComponent.getDebugFunction().uploadError(t, ex);
                }
                MobclickAgent.onKillProcess(context);
            }
        }).start();

        // 登录信息，退出信息进行全局监听
        UserInfoManager.getInstance(context).addLoginListener(new UserInfoManager.UserInfoListener() {

            @Override
            public void onLogin(UserInfoManager ref, boolean isAutoLogin) {
                // Only automatic logins start the service and sync share records here; manual
                // logins skip both.
                if (isAutoLogin) {
                    EverStarService.start(context, EverStarService.Operate.AppStart);
                    RecordManager.getInstance(context).syncRoleInfo();// 同步分享记录
                }
            }

            @Override
            public void onLogout(int errCode) {
                // 退出时清空该用户的试题类型历史
                TopicRoleType.clearTopicRoleHistory(context);
                // The database wipes run on the disk IO executor, so they can still be running
                // after onLogout returns.
                AppExecutors.diskIO().execute(new Runnable() {

                    @Override
                    public void run() {
                        DBAdapter.resetDatabase();
                        VideoDBManager.getInstance(context).cleanDb();
                    }
                });
            }
        });

        // 提交deviceInfo的任务
        UserInfoManager.getInstance(context).addLoginListener(new SubmitUserDeviceInfoTask(context));

        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;


        // 启动Logcat log本地录制导出功能
        LogcatHelper.getInstance(context).start();

        // 将下载中的视频重置为暂停
        VideoDBManager.getInstance(context).resetDownloadingDownloadInfo2Pause();

        // 监听产品的变化
        AppProductManager.getInstance(context).addProductChangeListener(new AppProductManager.AppProductChangeListener() {

            @Override
            public void onProductChange(AppProduct productInfo) {
                // Every product change starts the service again with AppStart.
                EverStarService.start(context, EverStarService.Operate.AppStart);
            }

            @Override
            public void onBeforeProductChange() {

            }
        });

        // Image requests reuse the OkHttp client held by NetUtil instead of a separate client.
        Picasso picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(NetUtil.getInstance(context).getOkHttpClient())).build();

        // Picasso throws IllegalStateException when a singleton is already set, so attach must run
        // at most once per process.
        Picasso.setSingletonInstance(picasso);
        // The static config is fetched again through AppComponent.obtain to supply the MobSDK key
        // and secret.
        IAppStaticConfig staticConfig = AppComponent.obtain(context).getAppStaticConfig();
        MobSDK.init(context,staticConfig.getMobSmsAppKey(),staticConfig.getMobSmsAppSecret());

        SdkInitializer.init(context, appComponent.getAppStaticConfig().isDebug());

        /*---------------------- 阿里云Dns服务初始化 ----------------------*/
        HttpDnsService httpDns = HttpDns.getService(context, appStaticConfig.getAliyunHttpDnsAccountId());
        httpDns.setPreResolveHosts(new ArrayList<>(Arrays.asList(ApiUrls.PRE_RESOLVE_HOSTS)));
        
        String apkProductType = appStaticConfig.getApkProductType();
        ResourcePaths resourcePaths = new ResourcePaths(context, apkProductType);
        // File logs go to the log directory for this product type.
        FileLogger.init(context, resourcePaths.getLogDir().getAbsolutePath())
                .setDebug(appStaticConfig.isDebug())
                .start();

        // 本版本首次启动时，恢复视频下载信息
        if (appComponent.getAppRuntimeRecorder().isFirstStartByThisVersion()) {
            // Download records are restored only on the first launch of this app version.
            VideoDownloadInfoProperty.getInstance().recoveryDownloadInfos();
        }

        // While a product still has to be chosen the service is not started here, though the
        // product-change or auto-login listeners can start it later.
        if (!AppProductManager.getInstance(context).needsProductSelection()) {
            EverStarService.start(context, EverStarService.Operate.AppStart);
        }

        // Each video recorder unit change is observed on the main thread and triggers a two-way
        // play-info sync, which itself runs on the network executor.
        VideoDBManager.getInstance(context).obVideoRecorderUnitChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Collection<String>>() {
            @Override
            public void call(Collection<String> data) {
                System.out.println("向服务器发送视频播放记录");
                // Wrapping the task in a FutureTask captures any exception it throws inside the
                // future, which is never read, so the exception does not reach the executor
                // thread.
                AppExecutors.networkIO().execute(new FutureTask<>(new SyncVideoPlayInfoTask(context, SyncDataTask.SyncType.BOTH)));
            }
        });

        // 登录后启动所有的同步服务。
        UserInfoManager.getInstance(context).addLoginListener(new UserInfoManager.UserInfoListener() {
            // Every login, automatic or manual, queues these six two-way sync tasks on the network
            // executor and does not collect their results.
            @Override
            public void onLogin(UserInfoManager ref, boolean isAutoLogin) {
                // 同步收藏
                AppExecutors.networkIO().execute(new FutureTask<>(new FavoriteSyncTask(context, SyncDataTask.SyncType.BOTH)));
                // 同步错题
                AppExecutors.networkIO().execute(new FutureTask<>(new SyncWrongTopicsTask(context, SyncDataTask.SyncType.BOTH)));
                // 同步笔记
                AppExecutors.networkIO().execute(new FutureTask<>(new NoteSyncTask(context, SyncDataTask.SyncType.BOTH)));
                // 同步answer
                AppExecutors.networkIO().execute(new FutureTask<>(new AnswerSyncTask(context, SyncDataTask.SyncType.BOTH)));
                // 同步视频播放进度
                AppExecutors.networkIO().execute(new FutureTask<>(new SyncVideoPlayInfoTask(context, SyncDataTask.SyncType.BOTH)));
                //同步章节记录
                AppExecutors.networkIO().execute(new FutureTask<>(new ChapterRecorderSyncTask(context, SyncDataTask.SyncType.BOTH)));
            }

            @Override
            public void onLogout(int errCode) {
            }
        });

        UserInfoManager.getInstance(context).addUserInfoListener(UserInfoObserver.getInstance(context));
    }

}
