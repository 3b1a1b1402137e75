/*
 * Exposes the app's own version server through a process-wide singleton. A manual check is handed
 * to ManualVersionChecker. observeAppVersion fetches the version list for the configured product
 * type and reduces it to its last entry, wrapped as an IAppVersionInfo. Both paths read the
 * product type from AppComponent's static config, using a context.
 */
package com.ixbebex.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppVersionManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AppVersionManager implements IAppVersionManager {

    @SuppressLint("StaticFieldLeak")
    private static AppVersionManager instance = null;
    private final Context context;

    /**
     * Read-only adapter that exposes a VersionBean through the IAppVersionInfo contract; the
     * constructor rejects a null bean.
     */
    private static class AppVersionInfo implements IAppVersionInfo {

        private final VersionBean versionBean;

        private AppVersionInfo(VersionBean versionBean) {
            org.apache.commons.lang3.Validate.notNull(versionBean);
            this.versionBean = versionBean;
        }

        @Override
        public String getUpdateDesc() {
            return versionBean.getApkVersionDesc();
        }

        @Override
        public int getVersionCode() {
            return versionBean.getApkVersionCode();
        }

        @Override
        public String getVersionName() {
            return versionBean.getApkVersion();
        }

    }

    private AppVersionManager(Context context) {
        org.apache.commons.lang3.Validate.notNull(context);
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static AppVersionManager getInstance(Context cxt) {
        if (instance == null) {
            synchronized (AppVersionManager.class) {
                instance = new AppVersionManager(cxt);
            }
        }
        return instance;
    }

    @Override
    public void checkAppVersion(Context context) {
        // The context must be an AppCompatActivity, because the cast throws otherwise.
        new ManualVersionChecker((AppCompatActivity) context).check(AppComponent.obtain(context).getAppStaticConfig().getApkProductType());
    }

    @Override
    public Observable<IAppVersionInfo> observeAppVersion() {
        return RetrofitFactory.createVersionService(context)
                .fetchVersionList(AppComponent.obtain(context).getAppStaticConfig().getApkProductType())
                .onErrorReturn(new Func1<Throwable, List<VersionBean>>() {
                    @Override
                    public List<VersionBean> call(Throwable throwable) {
                        throwable.printStackTrace();
                        return null;
                    }
                })
                .map(new Func1<List<VersionBean>, IAppVersionInfo>() {
                    @Override
                    public IAppVersionInfo call(List<VersionBean> versions) {
                        // A null or empty list maps to a null item, so subscribers must read null
                        // as no version available; otherwise the last entry counts as the latest,
                        // e.g. codes [3, 4, 5] yield the version with code 5.
                        if (versions == null || versions.isEmpty()) {
                            return null;
                        } else {
                            VersionBean latestVersion = versions.get(versions.size() - 1);
                            return new AppVersionInfo(latestVersion);
                        }
                    }
                });
    }
}
