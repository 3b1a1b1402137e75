/*
 * Counts app launches and records install times in a private SharedPreferences file, both overall
 * and per version code. All the work happens in the constructor. It reads the stored counters and
 * adds one, falls back to the current time for missing timestamps, adds the current version code
 * to the set of seen versions, and writes everything back with apply(). The getters then return
 * the values fixed at construction, and each construction counts as one more start.
 */
package com.tellenix.contract;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class AppRuntimeRecorder {

    private static final String TAG = "AppRuntimeRecorder";
    private static final String CONFIG_FILE = "app_runtime_record";

    private static final String START_NUM_SINCE_INSTALLED = "START_NUM_SINCE_INSTALLED";
    private static final String START_NUM_SINCE_THIS_VERSION_INSTALLED = "START_NUM_SINCE_THIS_VERSION_INSTALLED";
    private static final String FIRST_INSTALL_TIME = "first_install_time";
    private static final String THIS_VERSION_INSTALL_TIME = "this_version_install_time";
    private static final String INSTALL_VERSION_LIST = "INSTALL_VERSION_LIST";


    /**
     * 从应用首次安装开始计数，每次启动+1<br/>
     * 第一次启动则是 1
     */
    private final int startNumberFromFirstInstall;
    /**
     * 从当前版本首次安装开始计数，每次启动+1<br/>
     * 第一次启动则是 1
     */
    private final int startNumberFromThisVersionInstall;

    /**
     * 第一次启动的时间
     */
    private final long firstInstallTime;

    /**
     * 此版本首次启动的时间
     */
    private final long thisVersionInstallTime;

    private final Set<String> installVersionSet;

    AppRuntimeRecorder(@NonNull Context context, int APPVersionCode) {
        this(context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE), APPVersionCode);
    }


    AppRuntimeRecorder(SharedPreferences sharedPreferences, int APPVersionCode){
        // Per-version keys append the version code after a colon; for example, version 42 uses
        // START_NUM_SINCE_THIS_VERSION_INSTALLED:42. An upgrade therefore starts a fresh counter
        // and timestamp, while the global keys keep counting.
        String startNumberFromThisVersionInstallKey = START_NUM_SINCE_THIS_VERSION_INSTALLED + ':' + APPVersionCode;
        String thisVersionInstallTimeKey = THIS_VERSION_INSTALL_TIME + ':' + APPVersionCode;

        // A missing count reads as 0, so the first launch yields 1. For example, a stored 4
        // becomes 5, and 5 is written back below.
        startNumberFromFirstInstall = sharedPreferences.getInt(START_NUM_SINCE_INSTALLED, 0) + 1;
        startNumberFromThisVersionInstall = sharedPreferences.getInt(startNumberFromThisVersionInstallKey, 0) + 1;
        // A missing timestamp defaults to now and is then persisted below. The time recorded on
        // the first launch is therefore returned on all later launches.
        firstInstallTime = sharedPreferences.getLong(FIRST_INSTALL_TIME, System.currentTimeMillis());
        thisVersionInstallTime = sharedPreferences.getLong(thisVersionInstallTimeKey, System.currentTimeMillis());

        // the set returned by SharedPreferences must not be modified, so work on a copy
        installVersionSet = new HashSet<>(sharedPreferences.getStringSet(INSTALL_VERSION_LIST, new HashSet<>()));
        // Adding a version code that is already present changes nothing, so the set holds each
        // distinct version code once.
        installVersionSet.add(String.valueOf(APPVersionCode));

        // apply() writes asynchronously, but the fields already hold the new values, so the
        // getters do not depend on the write finishing.
        sharedPreferences.edit()
                .putInt(START_NUM_SINCE_INSTALLED, startNumberFromFirstInstall)
                .putInt(startNumberFromThisVersionInstallKey, startNumberFromThisVersionInstall)
                .putLong(FIRST_INSTALL_TIME, firstInstallTime)
                .putLong(thisVersionInstallTimeKey, thisVersionInstallTime)
                .putStringSet(INSTALL_VERSION_LIST, installVersionSet)
                .apply();

        Log.i(TAG, this.toString());
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    /**
     * Returns the internal set itself, not a copy, so a caller that changes it changes what this
     * instance reports.
     */
    public Set<String> getInstallVersionSet() {
        return installVersionSet;
    }

    public int getStartNumberFromFirstInstall() {
        return startNumberFromFirstInstall;
    }

    public int getStartNumberFromThisVersionInstall() {
        return startNumberFromThisVersionInstall;
    }

    public long getThisVersionInstallTime() {
        return thisVersionInstallTime;
    }

    /**
     * True only on the launch where the stored global count was absent or 0.
     */
    public boolean isFirstStartByInstalled(){
        return getStartNumberFromFirstInstall() == 1;
    }

    public boolean isFirstStartByThisVersion(){
        return getStartNumberFromThisVersionInstall() == 1;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppRuntimeRecorder{");
        sb.append("startNumberFromFirstInstall=").append(startNumberFromFirstInstall);
        sb.append(", startNumberFromThisVersionInstall=").append(startNumberFromThisVersionInstall);
        sb.append(", firstInstallTime=").append(firstInstallTime);
        sb.append(", thisVersionInstallTime=").append(thisVersionInstallTime);
        sb.append(", installVersionSet=").append(installVersionSet);
        sb.append('}');
        return sb.toString();
    }
}
