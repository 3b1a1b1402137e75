/*
 * Deprecated static shortcuts that reach the product and user managers through the context held by
 * AppComponent, plus a way to drive this Application's lifecycle by hand.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;

import com.tellenix.contract.AppComponent;

/**
 *  类：AppApplication</br>
 *  包：com.tellenix.global</br>
 */
@Deprecated
public class AppApplication extends Application {

    @Deprecated
    public static AppProduct getCurrentProduct(){
        return AppProductManager.getInstance(AppComponent.getInstance().getContext()).getCurrentProduct2();
    }
    @Deprecated
    public static UserInfoManager getUserInfoManager(){
        return UserInfoManager.getInstance(AppComponent.getInstance().getContext());
    }

    /** 以给定的Context初始化并执行onCreate */
    public void startWithContext(Context context){
        // Attaching first gives onCreate a working base context.
        attachBaseContext(context);
        onCreate();
    }
}
