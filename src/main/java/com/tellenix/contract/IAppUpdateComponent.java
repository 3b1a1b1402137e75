package com.tellenix.contract;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tellenix.contract.communicate.IAppVersionManager;

import rx.Observable;
import rx.Subscription;

/**
 * app版本更新
 */
public interface IAppUpdateComponent extends IProvider {


    /**
     * 初始化腾讯bugly
     */
    void initBugly(Context applicationContext, boolean upgradeUseNotificationDialog,String defaultPage,Class<?> cls);

    /**
     * 检查版本更新
     */
    Observable<IAppVersionManager.IAppVersionInfo> onCheckVersion(Context activityContext);

    /**
     * 检查版本更新
     */
    Subscription onLaunchCkeckVersion(AppCompatActivity activity, String days);


    /**
     * 检查版本更新(初核)
     */
    void checkVersion(Context activityContext);

    /**
     * 检查版本更新（通告）
     */
    void buglyCheckVersion(Context activityContext);

    /**
     * 检查版本更新（自动）
     */
    void autobuglyCheckVersion(Context activityContext);

    /**
     * 判断是否有新版本
     */
    boolean hasNewVersion();
}
