/*
 * A provider looked up through the router. Its one method returns an OkHttpClient built from a
 * context, the static app configuration and a debug function that may be null.
 */
package com.tellenix.contract;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tellenix.contract.debug.IDebugFunction;

import okhttp3.OkHttpClient;

/**
 * Builds the app's shared OkHttpClient.
 */
public interface IOkHttpProvider extends IProvider {
    OkHttpClient getOkHttpClient(Context context, IAppStaticConfig appStaticConfig, @Nullable IDebugFunction debugFunction);
}
