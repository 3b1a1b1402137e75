/*
 * Static entry point that gets the ESUriHandler from the AppComponent reached through the context,
 * asks it to start the link, and logs any link it declines.
 */
package com.tellenix.app_foundation.router;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tellenix.contract.AppComponent;
import com.tellenix.util.LogUtil;

/**
 * Opens an app link (a web page or an everstar:// deep link) through the app's IESUriHandler.
 */
public final class AppFoundationRouter {
    private static final String TAG = "AppFoundationRouter";

    private AppFoundationRouter() {
    }

    /**
     * @return whether the link was handled
     */
    public static boolean open(@NonNull Context context, @NonNull String uri) {
        // The boolean is the handler's own answer, returned unchanged after the log call.
        boolean handled = AppComponent.obtain(context).getESUriHandler().start(context, uri);
        if (!handled) {
            LogUtil.log(TAG, "unhandled link " + uri);
        }
        return handled;
    }
}
