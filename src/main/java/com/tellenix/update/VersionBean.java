/*
 * Data record of the server's version answer: download URL, version name and code, description,
 * and an update type that decides how DownloadLauncher presents it. It travels between components
 * as a Serializable extra and fragment argument.
 */
package com.tellenix.update;

import android.content.Context;

import com.tellenix.bean.God;
import com.tellenix.util.AppInfo;

public class VersionBean extends God {
    /**
     * 版本类型
     * 1升级对话框-提示性，
     * 2强制更新，
     * 3进度对话框，
     * 4.后台下载
     * 5.热修复（热修复类升级不用提示）
     */
    static final int VERSION_UPDATE_ALERT = 1, VERSION_UPDATE_FORCE = 2,
            VERSION_UPDATE_PROGRESS = 3, VERSION_UPDATE_BACKGROUND = 4, VERSION_UPDATE_HOTFIX = 5;
    private String apkName;// 下载地址
    private String apkVersion;// 版本名字
    private int apkVersionCode;// 版本号
    private String apkVersionDesc;// 更新描述
    private int apkVersionType;
    private boolean localHasNewPackage;

    /**
     * 该更新是否为后台下载 不会做为对话框提示(网络判定下在后台下载)
     */
    public boolean backgroundDownload() {
        return getApkVersionType() == VERSION_UPDATE_BACKGROUND;
    }

    /**
     * 后台下载类型转为提示对话框类型
     */
    public void transformState(){
        //转变state
        if (backgroundDownload()){
            // Only the background type changes; all other types, including force, stay as they
            // are.
            this.setApkVersionType(VERSION_UPDATE_ALERT);
        }
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public String getApkVersionDesc() {
        return apkVersionDesc;
    }

    public int getApkVersionType() {
        return apkVersionType;
    }

    public boolean hasNewVersion(Context context) {
        // The comparison is strictly greater, so a server code equal to the installed one, such as
        // 42 and 42, counts as no update.
        return getApkVersionCode() > AppInfo.getVersionCode(context);
    }

    public void setApkVersionDesc(String desc) {
        this.apkVersionDesc = desc;
    }

    public void setApkVersionType(int versionType) {
        this.apkVersionType = versionType;
    }

}
