package com.tellenix.ixbebex.push;

import android.content.Context;

import com.tellenix.contract.AppComponent;

import dagger.Module;
import dagger.Provides;

/**
 * 推送模块
 */
@Module
public class PushModule {

    /**
     * Builds a new Retrofit instance on every call.
     */
    @Provides
    public AppMessageApiService getMessageService(Context context){
        AppComponent component =AppComponent.obtain(context);
        return component.getRetrofitBuilder()
                .baseUrl("http://www.app-host.example")
                .build()
                .create(AppMessageApiService.class);
    }

    /**
     * Each call returns a new notifying wrapper around the shared database DAO, so writes through
     * it broadcast unread-count changes.
     */
    @Provides
    public MessageDao provideMessageDao(Context context) {
        return new NotifyDataChangeMessageDao(context,MessageDatabase.getInstance(context).messageDao());
    }
}
