/*
 * Builds a new AccuratePresenter on every get call. It passes the Context and AccurateView from
 * their providers into the constructor, then runs the members injector so the presenter's field
 * dependencies are set before it is returned. Constructor arguments are usable inside the
 * constructor, but injected fields are filled only after it finishes.
 */
package com.sytatia.shell3.topic.secretyati;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AccuratePresenter_Factory2 implements Factory<AccuratePresenter> {
    private final MembersInjector<AccuratePresenter> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<AccurateContract.AccurateView> contractProvider;

    public AccuratePresenter_Factory2(
            MembersInjector<AccuratePresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<AccurateContract.AccurateView> contractProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert contractProvider != null;
        this.contractProvider = contractProvider;
    }

    public static Factory<AccuratePresenter> create(
            MembersInjector<AccuratePresenter> membersInjector,
            Provider<Context> contextProvider,
            Provider<AccurateContract.AccurateView> contractProvider) {
        return new AccuratePresenter_Factory2(membersInjector, contextProvider, contractProvider);
    }

    @Override
    public AccuratePresenter get() {
        // MembersInjectors.injectMembers runs the injector on the new presenter and returns that
        // same instance.
        return MembersInjectors.injectMembers(
                membersInjector,
                new AccuratePresenter(contextProvider.get(), contractProvider.get()));
    }
}
