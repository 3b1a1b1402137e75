/*
 * Detects whether code runs under JUnit on a plain JVM, and for such runs rewires RxJava and
 * RxAndroid so that scheduled work runs synchronously. isJunitRun scans the current thread's stack
 * for org.junit frames and then rules out a real Android runtime. openRxTools installs the
 * scheduler hooks once per process, guarded by a static flag.
 */
package com.tellenix.contract.mvp;

import android.os.Build;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Lets presenters run in plain JVM unit tests, where there is no Android runtime (and so no
 * lifecycle and no main looper). Under Robolectric the Android runtime is there, so such a run
 * does not count as a JUnit run.
 */
final class JUnitTestHelper {

    private static boolean sRxToolsOpen;

    private JUnitTestHelper() {
    }

    /**
     * True when the calling thread runs a JUnit test on a plain JVM.
     */
    static boolean isJunitRun() {
        boolean junit = false;
        // Only the calling thread's stack is checked, so a call from a thread the test started
        // itself, rather than the runner thread, returns false.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName().startsWith("org.junit.")) {
                junit = true;
                break;
            }
        }
        return junit && !isAndroidRuntime();
    }

    private static boolean isAndroidRuntime() {
        try {
            // Any throwable while reading Build, as on a JVM without the Android runtime, counts
            // as not Android.
            return Build.FINGERPRINT != null;
        } catch (Throwable stubOnly) {
            return false;
        }
    }

    /**
     * Makes RxJava run the io, computation and main-thread schedulers on the calling thread, so
     * a test sees results at once.
     */
    static synchronized void openRxTools() {
        if (sRxToolsOpen) {
            return;
        }
        // Set first, so later calls return at once; nothing here ever removes the hooks again.
        sRxToolsOpen = true;
        Func1<Scheduler, Scheduler> immediate = new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        };
        RxJavaHooks.setOnIOScheduler(immediate);
        RxJavaHooks.setOnComputationScheduler(immediate);
        RxJavaHooks.setOnNewThreadScheduler(immediate);
        // The reset comes first because RxAndroidPlugins accepts only one schedulers hook;
        // registering over an existing one would fail.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }
}
