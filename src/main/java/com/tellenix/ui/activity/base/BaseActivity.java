/*
 * Gives every screen a shared base. It provides a tag from the runtime class, a self reference for
 * listeners, a helper that starts an intent from any context and a status-bar toggle. Work
 * registered with the CancelManager from the getter is cancelled when onDestroy runs.
 */
package com.tellenix.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.tellenix.net.CancelManager;

/**
 * Base of the app's activities: work registered with {@link #getOnDestoryCencelHelper()} is
 * cancelled when the activity is destroyed.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Taken from getClass() at construction, so it names the concrete subclass; for example, a
     * VideoDownloadActivity instance logs as "VideoDownloadActivity".
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * This activity, for use inside listeners.
     */
    protected AppCompatActivity mActivity = this;

    private final CancelManager mOnDestroyCancelHelper = new CancelManager();

    public CancelManager getOnDestoryCencelHelper() {
        return mOnDestroyCancelHelper;
    }

    /**
     * Starts the intent from any context: one that is not an Activity starts it in a new task.
     */
    protected static void startFrom(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to join, and the platform refuses such
            // a start unless the intent asks for a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hides (true) or shows (false) the status bar over this activity.
     */
    protected void manualFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the platform's own teardown; only work registered before this call is
        // cancelled by it.
        mOnDestroyCancelHelper.cancelAll();
    }
}
