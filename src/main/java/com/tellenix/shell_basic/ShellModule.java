/*
 * Dagger module that turns an injected Retrofit.Builder into two API service proxies, each with
 * its own fixed base URL and bound to FragmentScope, so one instance of each is shared within that
 * scope.
 */
package com.tellenix.shell_basic;

import com.tellenix.contract.dagger.FragmentScope;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
public class ShellModule {

    @Provides
    @FragmentScope
    public IESApiService provideShellApiService(Retrofit.Builder builder) {

        // baseUrl is set right before build(), so even if both methods receive the same builder,
        // each Retrofit still gets its own URL.
        final Retrofit retrofit = builder.baseUrl("http://www.learning-app.example").build();
        return retrofit.create(IESApiService.class);
    }

    @Provides
    @FragmentScope
    public IESMobileApiService provideMobileApiService(Retrofit.Builder builder) {
        final Retrofit retrofit = builder.baseUrl("http://mobile.learning-app.example").build();
        return retrofit.create(IESMobileApiService.class);
    }


}
