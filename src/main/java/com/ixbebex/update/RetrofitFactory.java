/*
 * Builds a Retrofit VersionService for VersionService.BASE_URL, with Gson for JSON, the app's
 * shared OkHttp client from AppComponent, and an RxJava adapter; each call builds a new Retrofit
 * instance.
 */
package com.ixbebex.update;

import android.content.Context;

import com.tellenix.contract.AppComponent;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class RetrofitFactory {

    public static VersionService createVersionService(Context context) {
        return createBuilderWithAdapter(context)
                .baseUrl(VersionService.BASE_URL)
                .build()
                .create(VersionService.class);
    }

    private static Retrofit.Builder createBuilder(Context context) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppComponent.obtain(context).getOkHttpClient());
    }

    private static Retrofit.Builder createBuilderWithAdapter(Context context) {
        return createBuilder(context)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
    }
}
