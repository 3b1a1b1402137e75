/*
 * Provides the app-wide version service as a lazily created singleton. It can either run an
 * interactive update check through LoadingUpdateChecker or expose the server's version record as
 * an Observable. observeAppVersion fetches the record for the configured product type and turns
 * any request error into a null item instead of an error signal. It wraps a non-null record in the
 * private VersionInfo adapter, so subscribers receive either an IAppVersionInfo or null.
 */
package com.tellenix.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppVersionManager;
import com.tellenix.net.api.ApiClient;

import rx.Observable;
import rx.functions.Func1;

public class AppVersionManagerImpl implements IAppVersionManager {

    /**
     * Holds a Context for the whole process lifetime; once the instance exists, later arguments to
     * getInstance are ignored and the first caller's context is kept.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppVersionManagerImpl sInstance;

    private final Context mContext;

    private AppVersionManagerImpl(Context context) {
        org.apache.commons.lang3.Validate.notNull(context);

        this.mContext = context;
    }

    public static AppVersionManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppVersionManagerImpl.class) {
                sInstance = new AppVersionManagerImpl(context);
            }
        }
        return sInstance;
    }

    @Override
    public void checkAppVersion(Context context) {
        // The cast requires callers to pass an AppCompatActivity, since the checker shows dialogs
        // and fragments on it.
        LoadingUpdateChecker loadingUpdateChecker = new LoadingUpdateChecker((AppCompatActivity) context);
        loadingUpdateChecker.checkUpdate();
    }

    @Override
    public Observable<IAppVersionInfo> observeAppVersion() {
        return ApiClient
                .getMobileUserApiService()
                .getVersion(AppComponent.getInstance().getAppStaticConfig().getApkProductType())
                .onErrorReturn(new Func1<Throwable, VersionBean>() {
                    @Override
                    public VersionBean call(Throwable throwable) {
                        throwable.printStackTrace();
                        return null;
                    }
                })
                .map(new Func1<VersionBean, IAppVersionInfo>() {
                    @Override
                    public IAppVersionInfo call(VersionBean versionBean) {
                        // A null item here comes from the error branch above, so it is passed on
                        // unwrapped.
                        return versionBean != null ? new VersionInfo(versionBean) : null;
                    }
                });
    }

    /**
     * Exposes only the description, code and name of a VersionBean.
     */
    private static class VersionInfo implements IAppVersionInfo {

        private final VersionBean mVersion;

        private VersionInfo(VersionBean version) {
            org.apache.commons.lang3.Validate.notNull(version);

            this.mVersion = version;
        }

        @Override
        public String getUpdateDesc() {
            return mVersion.getApkVersionDesc();
        }

        @Override
        public int getVersionCode() {
            return mVersion.getApkVersionCode();
        }

        @Override
        public String getVersionName() {
            return mVersion.getApkVersion();
        }

    }

}
