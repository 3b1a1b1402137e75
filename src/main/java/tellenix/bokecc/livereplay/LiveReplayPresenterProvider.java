/*
 * Builds a new LiveReplayPresenter on every get. It passes the Context and View2 drawn from their
 * providers to the presenter's constructor, then runs the members injector over the new object
 * before returning it. Constructor arguments are therefore in place before any injected fields are
 * set.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LiveReplayPresenterProvider implements Factory<LiveReplayPresenter> {
	private final MembersInjector<LiveReplayPresenter> membersInjector;
	private final Provider<Context> contextProvider;
	private final Provider<LiveReplayContract.View2> viewProvider;

	public LiveReplayPresenterProvider(MembersInjector<LiveReplayPresenter> membersInjector,
			Provider<Context> contextProvider,
			Provider<LiveReplayContract.View2> viewProvider) {
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert viewProvider != null;
		this.viewProvider = viewProvider;
	}

	public static Factory<LiveReplayPresenter> create(MembersInjector<LiveReplayPresenter> membersInjector,
			Provider<Context> contextProvider, Provider<LiveReplayContract.View2> viewProvider) {
		return new LiveReplayPresenterProvider(membersInjector, contextProvider, viewProvider);
	}

	@Override
	public LiveReplayPresenter get() {
		// MembersInjectors.injectMembers returns the instance it was given, so the caller receives
		// the presenter with both constructor and field injection done.
		return MembersInjectors.injectMembers(membersInjector,
				new LiveReplayPresenter(contextProvider.get(), viewProvider.get()));
	}
}
