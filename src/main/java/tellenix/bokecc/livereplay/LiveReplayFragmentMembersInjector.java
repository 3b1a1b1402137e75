/*
 * Fills the presenter field of a LiveReplayFragment from a Provider, in the form Dagger's
 * MembersInjector uses. create builds an injector, and injectMembers rejects a null fragment
 * before it assigns. The static injectPresenter makes the same assignment without the null check.
 */
package tellenix.bokecc.livereplay;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveReplayFragmentMembersInjector implements MembersInjector<LiveReplayFragment> {
	private final Provider<LiveReplayContract.AbsLiveReplayPresenter> presenterProvider;

	public LiveReplayFragmentMembersInjector(Provider<LiveReplayContract.AbsLiveReplayPresenter> presenterProvider) {
		// An assert check runs only when assertions are enabled, so otherwise a null provider is
		// stored without complaint.
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<LiveReplayFragment> create(
			Provider<LiveReplayContract.AbsLiveReplayPresenter> presenterProvider) {
		return new LiveReplayFragmentMembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(LiveReplayFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Calls get on every injection, so whether fragments share a presenter depends on the
		// provider.
		instance.presenter = this.presenterProvider.get();
	}

	public static void injectPresenter(LiveReplayFragment instance,
			Provider<LiveReplayContract.AbsLiveReplayPresenter> presenterProvider) {
		instance.presenter = presenterProvider.get();
	}
}
