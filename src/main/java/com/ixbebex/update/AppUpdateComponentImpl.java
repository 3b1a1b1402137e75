/*
 * Implements the app update contract behind an ARouter route and offers two update paths. One path
 * uses Bugly's upgrade checks, which initBugly configures once before any Bugly check. The other
 * checks the app's own version server, either through the AppVersionManager singleton or through a
 * DialogVersionChecker tied to the launching activity. The class keeps no state of its own: state
 * lives in Bugly's static settings and in the shared manager.
 */
package com.ixbebex.update;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tellenix.contract.IAppUpdateComponent;
import com.tellenix.contract.communicate.IAppVersionManager;

import rx.Observable;
import rx.Subscription;

@Route(path = "/update/app_update_component", name = "升级组件")
public class AppUpdateComponentImpl implements IAppUpdateComponent {

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void autobuglyCheckVersion(Context context) {
        // Passes false for both flags, unlike buglyCheckVersion's no-argument call;
        // DialogVersionChecker uses this variant when the server reports nothing newer.
        Beta.checkUpgrade(false, false);
    }

    @Override
    public void buglyCheckVersion(Context context) {
        Beta.checkUpgrade();
    }

    @Override
    public void checkVersion(Context context) {
        AppVersionManager.getInstance(context).checkAppVersion(context);
    }

    @Override
    public boolean hasNewVersion() {
        // True only when Bugly already holds upgrade info from an earlier check; this call makes
        // no request itself.
        return Beta.getUpgradeInfo() != null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void initBugly(Context context, boolean debugMode, String deployChannel, Class<?> updateActivityClass) {
        Beta.autoInit = true;
        // Automatic checks are off, so Bugly looks for upgrades only through the explicit check
        // methods above.
        Beta.autoCheckUpgrade = false;
        Beta.enableNotification = true;
        Beta.enableHotfix = false;
        Beta.canShowApkInfo = false;
        // Limits Bugly's upgrade UI to the given activity class; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Beta.canShowUpgradeActs.add(updateActivityClass.asSubclass(android.app.Activity.class));

        BuglyStrategy strategy = new BuglyStrategy();
        /* 渠道标识 */
        strategy.setAppChannel(deployChannel);
        Bugly.init(context, BUGLY_APP_ID, debugMode, strategy);
    }

    @Override
    public Observable<IAppVersionManager.IAppVersionInfo> onCheckVersion(Context context) {
        return AppVersionManager.getInstance(context).observeAppVersion();
    }

    @Override
    public Subscription onLaunchCkeckVersion(AppCompatActivity activity, String productType) {
        return new DialogVersionChecker(activity).check(productType);
    }
}
