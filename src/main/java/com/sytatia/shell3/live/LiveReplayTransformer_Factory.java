/*
 * Creates a LiveReplayTransformer for Dagger by taking a context, an app config and an OkHttp
 * client from its providers and calling the injectable constructor. Each get call goes through
 * newInstance and builds a new transformer with its own replay downloader, since nothing is cached
 * here.
 */
package com.sytatia.shell3.live;

import android.content.Context;

import com.tellenix.contract.IAppStaticConfig;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final  class LiveReplayTransformer_Factory implements dagger.internal.Factory<LiveReplayTransformer> {

  private final Provider<Context> contextProvider;

  private final Provider<IAppStaticConfig> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  public LiveReplayTransformer_Factory(
      Provider<Context> contextProvider, 
      Provider<IAppStaticConfig> configProvider, 
      Provider<OkHttpClient> clientProvider) {
    // These checks apply only when assertions are enabled. Otherwise a null provider fails at its
    // first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  public LiveReplayTransformer newInstance() {  
    return new LiveReplayTransformer(contextProvider.get(), configProvider.get(), clientProvider.get());
  }

  public static dagger.internal.Factory<LiveReplayTransformer> create(
      Provider<Context> contextProvider, 
      Provider<IAppStaticConfig> configProvider, 
      Provider<OkHttpClient> clientProvider) {  
    return new LiveReplayTransformer_Factory(contextProvider, configProvider, clientProvider);
  }

  @Override
  public LiveReplayTransformer get() {  
    return newInstance();
  }
}
