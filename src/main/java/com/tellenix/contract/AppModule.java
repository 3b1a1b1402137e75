/*
 * Dagger module that binds the app-wide services for AppComponent. Most bindings look up an
 * implementation from ARouter by interface class each time they are requested. Only the runtime
 * recorder is scoped @Singleton. The OkHttpClient is built by an IOkHttpProvider from the context,
 * the static config and an optional debug function, and the Retrofit builder wraps that client.
 */
package com.tellenix.contract;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.debug.IDebugFunction;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

@Module
@Singleton
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
        // A null context throws NullPointerException at construction, before any binding is
        // requested.
        if (context == null) {
            throw new NullPointerException("context==null");
        }
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    IShareComponent provideShareComponent() {
        // ARouter returns the implementation registered for the interface. This binding is not
        // @Nullable, so a null result makes the factory's null check throw.
        return ARouter.getInstance().navigation(IShareComponent.class);
    }

    @Provides
    ITopicDataBridge provideTopicDataBridge() {
        return ARouter.getInstance().navigation(ITopicDataBridge.class);
    }

    @Provides
    IOldApplication provideOldApplication() {
        return ARouter.getInstance().navigation(IOldApplication.class);
    }

    @Provides
    @Singleton
    AppRuntimeRecorder provideAppRuntimeRecorder(Context context, IAppStaticConfig staticConfig) {
        AppRuntimeRecorder appRuntimeRecorder = new AppRuntimeRecorder(context, staticConfig.getApkVersionCode());
        return appRuntimeRecorder;
    }

    @Provides
    public IOkHttpProvider provideOkHttpClientProvider() {
        return ARouter.getInstance().navigation(IOkHttpProvider.class);
    }

    /**
     * Not scoped, so each request for an OkHttpClient asks the provider again. debugFunction may
     * be null.
     */
    @Provides
    public OkHttpClient provideOkHttpClient(Context context, IOkHttpProvider okHttpProvider, IAppStaticConfig staticConfig, @Nullable IDebugFunction debugFunction) {
        return okHttpProvider.getOkHttpClient(context, staticConfig, debugFunction);

    }

    @Provides
    IAppStaticConfig provideAppConfig() {
        return ARouter.getInstance().navigation(IAppStaticConfig.class);
    }

    @Provides
    IAppDynamicConfig provideAppDynamicConfig() {
        return ARouter.getInstance().navigation(IAppDynamicConfig.class);
    }

    @Provides
    IESUriHandler provideESUriHandler() {
        return ARouter.getInstance().navigation(IESUriHandler.class);
    }

    @Provides
    IAppUpdateComponent provideAppUpdateComponent() {
        return ARouter.getInstance().navigation(IAppUpdateComponent.class);
    }

    @Provides
    IPageNavigator providerPageNavigator() {
        return ARouter.getInstance().navigation(IPageNavigator.class);
    }

    /**
     * Each call returns a new builder, so changes one caller makes to it are not seen by others.
     */
    @Provides
    Retrofit.Builder providerRetrofit(OkHttpClient okHttpClient) {
        // Calls default to the io scheduler and bodies are converted with Gson, over the injected
        // OkHttpClient. RxJava 2 return types (e.g. io.reactivex.Single) get their own adapter.
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient);
    }

    @Provides
    IWebViewProvider providerWebViewProvider() {
        return ARouter.getInstance().navigation(IWebViewProvider.class);
    }

    @Provides
    @Nullable
    IDebugFunction provideDebugFunction() {
        return ARouter.getInstance().navigation(IDebugFunction.class);
    }

    @Provides
    public IAppInfoBridge provideAppInfoBridge() {
        return ARouter.getInstance().navigation(IAppInfoBridge.class);
    }
}
