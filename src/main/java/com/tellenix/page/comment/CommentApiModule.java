/*
 * Builds the CommentApi client by setting a fixed base URL on the Retrofit builder from the app
 * component, then building it.
 */
package com.tellenix.page.comment;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
class CommentApiModule {

    @Provides
    CommentApi provideApiService(Retrofit.Builder builder) {
        Retrofit retrofit = builder.baseUrl("http://mobile.example").build();
        return retrofit.create(CommentApi.class);
    }
}
