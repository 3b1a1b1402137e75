/*
 * Sets a TopicLibFragment's presenter and page navigator fields from two providers. injectMembers
 * sets both fields in one call, and the static helpers each set a single field. The fragment gets
 * whatever object the provider returns at that moment, so whether two fragments share a presenter
 * depends on the provider's scoping.
 */
package com.sytatia.shell3.topic;

import com.tellenix.contract.IPageNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicLibFragmentMembersInjector implements MembersInjector<TopicLibFragment> {
    private final Provider<TopicLibPresenter> presenterProvider;
    private final Provider<IPageNavigator> pageNavigatorProvider;

    public TopicLibFragmentMembersInjector(
            Provider<TopicLibPresenter> presenterProvider, Provider<IPageNavigator> pageNavigatorProvider) {
        // A Java assert runs only when assertions are enabled, so a null provider may be stored
        // here and fail later at get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert pageNavigatorProvider != null;
        this.pageNavigatorProvider = pageNavigatorProvider;
    }

    @Override
    public void injectMembers(TopicLibFragment instance) {
        // A null fragment fails here, before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.pageNavigator = pageNavigatorProvider.get();
    }

    public static MembersInjector<TopicLibFragment> create(
            Provider<TopicLibPresenter> presenterProvider, Provider<IPageNavigator> pageNavigatorProvider) {
        return new TopicLibFragmentMembersInjector(presenterProvider, pageNavigatorProvider);
    }

    public static void injectPresenter(TopicLibFragment instance, Provider<TopicLibPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static void injectPageNavigator(
            TopicLibFragment instance, Provider<IPageNavigator> pageNavigatorProvider) {
        instance.pageNavigator = pageNavigatorProvider.get();
    }
}
