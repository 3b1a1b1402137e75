package com.tellenix.contract;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 首页的入口，导航的时候使用
 *
 * 已废弃，使用PageNavigator打开页面即可
 */
@Deprecated
public interface IHomePageEntrance extends IProvider {

    /**
     * 此时主Activity刚被创建
     */
    void onCreate(AppCompatActivity activity);


    /**
     * 主Activity销毁之后，才会被调用
     */
    void onDestroy(AppCompatActivity activity);
}
