/*
 * Holds one entry of the server's version list, filled by Gson using the field names; it is
 * Serializable so it can travel as the download service's intent extra.
 */
package com.ixbebex.update;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class VersionBean implements Serializable {

    private int id;
    private int apkVersionCode;
    private String apkVersion;
    /**
     * 1 marks an optional update with a cancelable dialog; 2, which VersionChecker may also set,
     * marks a forced one.
     */
    private int apkVersionType;
    private String apkVersionDesc;
    /**
     * The download task uses this value as the APK's download URL.
     */
    private String apkName;
    private String productType;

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

    public int getId() {
        return id;
    }

    public String getProductType() {
        return productType;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    public void setApkVersionDesc(String apkVersionDesc) {
        this.apkVersionDesc = apkVersionDesc;
    }

    public void setApkVersionType(int apkVersionType) {
        this.apkVersionType = apkVersionType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
