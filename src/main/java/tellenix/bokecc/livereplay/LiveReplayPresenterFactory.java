/*
 * Supplies the AbsLiveReplayPresenter by taking a LiveReplayPresenter from its provider and
 * handing it to the module's providePresenter, which decides the value the contract type receives.
 * get turns a null from the module into a NullPointerException through Dagger's Preconditions.
 * proxyProvidePresenter calls the module directly, with a cast and no null check.
 */
package tellenix.bokecc.livereplay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveReplayPresenterFactory implements Factory<LiveReplayContract.AbsLiveReplayPresenter> {
	private final LiveReplayInjection.LiveReplayModule module;
	private final Provider<LiveReplayPresenter> presenterProvider;

	public LiveReplayPresenterFactory(LiveReplayInjection.LiveReplayModule module,
			Provider<LiveReplayPresenter> presenterProvider) {
		assert module != null;
		this.module = module;
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static Factory<LiveReplayContract.AbsLiveReplayPresenter> create(LiveReplayInjection.LiveReplayModule module,
			Provider<LiveReplayPresenter> presenterProvider) {
		return new LiveReplayPresenterFactory(module, presenterProvider);
	}

	public static LiveReplayContract.AbsLiveReplayPresenter proxyProvidePresenter(
			LiveReplayInjection.LiveReplayModule instance, Object presenter) {
		// The presenter arrives typed as Object, so an object of the wrong type fails here with a
		// ClassCastException.
		return instance.providePresenter((LiveReplayPresenter) presenter);
	}

	@Override
	public LiveReplayContract.AbsLiveReplayPresenter get() {
		// The provider is asked for a presenter on every get, and the module's answer is not
		// cached here.
		return Preconditions.checkNotNull(module.providePresenter(presenterProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
