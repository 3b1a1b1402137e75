/*
 * Dagger component over AppModule that exposes the app-wide services through its abstract getters.
 * Its constructor stores the one instance in a static field and throws if a second one is built.
 * Callers get it through obtain, which asks the application context's getSystemService for this
 * class's name, or through getInstance, which reads the static field. Both return testAppComponent
 * first when a test has set it.
 */
package com.tellenix.contract;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.debug.IDebugFunction;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.Validate;

import retrofit2.Retrofit;

@Component(modules = AppModule.class)
@Singleton
@Keep
public abstract class AppComponent {
    /**
     * 仅用于测试
     */
    @VisibleForTesting
    public static AppComponent testAppComponent;
    private static AppComponent APP_COMPONENT;

    public AppComponent() {
        synchronized (AppComponent.class) {
            if (APP_COMPONENT != null) {
                // Building a second component throws here, so the component may be built only
                // once.
                throw new RuntimeException("这个类已经初始化过了，不需要重复初始化");
            }
            APP_COMPONENT = this;
        }
    }

    @Deprecated//请使用obtain方法获取
    public static AppComponent getInstance() {
        if (testAppComponent != null) {
            return testAppComponent;
        }
        synchronized (AppComponent.class) {
            if (APP_COMPONENT == null) {
                // Calling getInstance before any component has been built throws here.
                throw new NullPointerException("AppComponent 必须在Application前面初始化");
            }
            return APP_COMPONENT;
        }
    }

    @NonNull
    public static AppComponent obtain(Context context) {
        if (testAppComponent != null) {
            return testAppComponent;
        } else {
            // The Application must answer getSystemService for this class's name by returning the
            // component. Otherwise Validate.notNull throws NullPointerException.
            AppComponent appComponent = (AppComponent) context.getApplicationContext().getSystemService(AppComponent.class.getName());
            Validate.notNull(appComponent);
            return appComponent;
        }
    }


    public abstract Context getContext();

    public abstract IShareComponent getShareComponent();

    public abstract IOldApplication getOldApplication();

    public abstract ITopicDataBridge getTopicDataBridge();

    public abstract IAppInfoBridge getAppInfoBridge();

    public abstract IWebViewProvider getWebViewProvider();

    public abstract OkHttpClient getOkHttpClient();

    public abstract AppRuntimeRecorder getAppRuntimeRecorder();

    public abstract IAppStaticConfig getAppStaticConfig();

    public abstract IAppDynamicConfig getAppDynamicConfig();

    public abstract IESUriHandler getESUriHandler();

    public abstract IAppUpdateComponent getAppUpdateComponent();

    public abstract IPageNavigator getPageNavigator();

    public abstract Retrofit.Builder getRetrofitBuilder();

    /**
     * May return null, matching the nullable debug-function binding in AppModule.
     */
    @Nullable
    public abstract IDebugFunction getDebugFunction();
}
