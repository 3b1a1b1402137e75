/*
 * Starts third-party SDKs once the process starts. Bugly is set up with its upgrade module through
 * AppComponent, using the build's channel. Umeng push is then set up with keys read from the
 * manifest meta-data. Its click listener routes each tapped notification through the page
 * navigator. Every SDK gets the application context, so any context may be passed in.
 */
package com.tellenix.func.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sytatia.shell3.MainActivity;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.ixbebex.push.Message;
import com.tellenix.ixbebex.push.UmengPushComponent;

/**
 * Starts the outside SDKs of the app at process start: Bugly with its upgrade module, and Umeng
 * push, whose keys are the manifest's meta-data UMENG_APPKEY and UMENG_MESSAGE_SECRET. A tapped
 * notification opens the page its message names, else the message centre.
 */
public class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context, boolean isDebug) {
        Context appContext = context.getApplicationContext();
        AppComponent appComponent = AppComponent.obtain(appContext);
        // The channel comes from the app's static config, and MainActivity.class is handed to
        // Bugly with the debug flag.
        appComponent.getAppUpdateComponent().initBugly(appContext, isDebug,
                appComponent.getAppStaticConfig().getApkChannel(), MainActivity.class);

        // A missing meta-data block gives an empty Bundle, so both keys come back as null rather
        // than throwing here.
        Bundle metaData = readMetaData(appContext);
        UmengPushComponent.PushConfig pushConfig = new UmengPushComponent.PushConfig(
                metaData.getString("UMENG_APPKEY"), metaData.getString("UMENG_MESSAGE_SECRET"),
                null, null, null, null, false, false);
        UmengPushComponent.init(appContext, isDebug, pushConfig, new UmengPushComponent.PushClickListener() {
            @Override
            protected void onPushClick(Context context, Message message) {
                IPageNavigator navigator = AppComponent.obtain(context).getPageNavigator();
                // A message with no url, or an empty one, opens the message centre; otherwise the
                // navigator opens the url.
                if (TextUtils.isEmpty(message.url)) {
                    navigator.startMessageCenter(context);
                } else {
                    navigator.start(context, message.url);
                }
            }
        });
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so an empty Bundle is
            // returned instead.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
