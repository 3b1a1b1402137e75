/*
 * Sets the two injected fields of CommentDetailPresenter, apiService and appInfoBridge, after the
 * presenter has been constructed. The instance method reads both providers on every call, while
 * the static helpers each set one field from an explicit provider, so a caller can set a single
 * field without the other.
 */
package com.tellenix.page.comment;

import com.tellenix.contract.communicate.IAppInfoBridge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentDetailPresenterMembersInjector
    implements MembersInjector<CommentDetailPresenter> {

  private final Provider<CommentApi> apiServiceProvider;

  private final Provider<IAppInfoBridge> appInfoBridgeProvider;

  public CommentDetailPresenterMembersInjector(
      Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert appInfoBridgeProvider != null;
    this.appInfoBridgeProvider = appInfoBridgeProvider;
  }

  @Override
  public void injectMembers(CommentDetailPresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<CommentDetailPresenter> create(
      Provider<CommentApi> apiServiceProvider, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    return new CommentDetailPresenterMembersInjector(apiServiceProvider, appInfoBridgeProvider);
  }

  public static void injectApiService(
      CommentDetailPresenter instance, Provider<CommentApi> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectAppInfoBridge(
      CommentDetailPresenter instance, Provider<IAppInfoBridge> appInfoBridgeProvider) {
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }

  public void injectPresenter(CommentDetailPresenter instance) {
    // A null presenter throws NullPointerException before either provider is read, so no API
    // object is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // apiService is set before appInfoBridge, so if the first provider throws, the bridge stays
    // unset. With the component's uncached API provider, two presenters receive two distinct
    // CommentApi objects.
    instance.apiService = apiServiceProvider.get();
    instance.appInfoBridge = appInfoBridgeProvider.get();
  }
}
