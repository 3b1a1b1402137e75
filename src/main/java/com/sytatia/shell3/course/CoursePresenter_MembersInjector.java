/*
 * Fills the three service fields of an already constructed CoursePresenter from providers.
 * injectMembers sets apiService, mobileApiService and appInfoBridge in that order, calling each
 * provider once per injection, so whether instances are shared depends on the providers passed in.
 * The static inject methods each set one field from a given provider, for callers that inject
 * fields one at a time.
 */
package com.sytatia.shell3.course;

import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.shell_basic.remote.IESApiService;
import com.tellenix.shell_basic.remote.IESMobileApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursePresenter_MembersInjector implements MembersInjector<CoursePresenter> {
    private final Provider<IESApiService> apiServiceProvider;

    private final Provider<IESMobileApiService> mobileApiServiceProvider;

    private final Provider<IAppInfoBridge> appInfoBridgeProvider;

    public CoursePresenter_MembersInjector(
            Provider<IESApiService> apiServiceProvider,
            Provider<IESMobileApiService> mobileApiServiceProvider,
            Provider<IAppInfoBridge> appInfoBridgeProvider) {
        // These asserts run only with assertions enabled, and create does no other null check.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert mobileApiServiceProvider != null;
        this.mobileApiServiceProvider = mobileApiServiceProvider;
        assert appInfoBridgeProvider != null;
        this.appInfoBridgeProvider = appInfoBridgeProvider;
    }

    @Override
    public void injectMembers(CoursePresenter instance) {
        // Fails with an explicit message instead of a bare NullPointerException on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = apiServiceProvider.get();
        instance.mobileApiService = mobileApiServiceProvider.get();
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }

    public static MembersInjector<CoursePresenter> create(
            Provider<IESApiService> apiServiceProvider,
            Provider<IESMobileApiService> mobileApiServiceProvider,
            Provider<IAppInfoBridge> appInfoBridgeProvider) {
        return new CoursePresenter_MembersInjector(apiServiceProvider, mobileApiServiceProvider, appInfoBridgeProvider);
    }

    public static void injectApiService(
            CoursePresenter instance, Provider<IESApiService> apiServiceProvider) {
        instance.apiService = apiServiceProvider.get();
    }

    public static void injectMobileApiService(
            CoursePresenter instance, Provider<IESMobileApiService> mobileApiServiceProvider) {
        instance.mobileApiService = mobileApiServiceProvider.get();
    }

    public static void injectAppInfoBridge(
            CoursePresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
        instance.appInfoBridge = appInfoBridgeProvider.get();
    }
}
