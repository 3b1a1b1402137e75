/*
 * Builds a new presenter on every get(): it constructs one from the current context and view, runs
 * the members injector to set the two bridges, and returns it. Nothing is cached, so two calls
 * yield two presenters, each with its own detached flag and subscriptions.
 */
package com.sytatia.shell3.topic.pastexampapers;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PastExamPapersPresenter_Factory implements Factory<PastExamPapersPresenter> {
  private final MembersInjector<PastExamPapersPresenter> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<PastExamPapersContract.PastExamPapersView> viewProvider;

  public PastExamPapersPresenter_Factory(
      MembersInjector<PastExamPapersPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PastExamPapersContract.PastExamPapersView> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public PastExamPapersPresenter get() {
    // Fields are injected only after the constructor returns, so the constructor cannot use the
    // bridges. MembersInjectors.injectMembers returns the same instance it was given.
    return MembersInjectors.injectMembers(
        membersInjector, new PastExamPapersPresenter(contextProvider.get(), viewProvider.get()));
  }

  public static Factory<PastExamPapersPresenter> create(
      MembersInjector<PastExamPapersPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PastExamPapersContract.PastExamPapersView> viewProvider) {
    return new PastExamPapersPresenter_Factory(membersInjector, contextProvider, viewProvider);
  }
}
