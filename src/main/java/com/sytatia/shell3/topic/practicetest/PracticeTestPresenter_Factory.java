/*
 * Builds PracticeTestPresenter instances: each get() call constructs a new presenter from the
 * current context and view providers, then passes it to the members injector so its injected
 * fields are filled before it is returned. The static create method only wraps the three
 * collaborators in a new factory.
 */
package com.sytatia.shell3.topic.practicetest;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PracticeTestPresenter_Factory implements Factory<PracticeTestPresenter> {
  private final MembersInjector<PracticeTestPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<PracticeTestContract.PracticeTestView> viewProvider;

  public PracticeTestPresenter_Factory(
      MembersInjector<PracticeTestPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PracticeTestContract.PracticeTestView> viewProvider) {
    // These asserts take effect only when JVM assertions are enabled; otherwise a null argument is
    // stored and fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public PracticeTestPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new PracticeTestPresenter(contextProvider.get(), viewProvider.get()));
  }

  public static Factory<PracticeTestPresenter> create(
      MembersInjector<PracticeTestPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<PracticeTestContract.PracticeTestView> viewProvider) {
    return new PracticeTestPresenter_Factory(membersInjector, contextProvider, viewProvider);
  }
}
