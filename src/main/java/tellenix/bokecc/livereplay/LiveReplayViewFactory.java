/*
 * Supplies the View2 for the replay screen by calling the module's provideView on each request.
 * get turns a null into a NullPointerException with a fixed message, while proxyProvideView
 * returns whatever the module gives.
 */
package tellenix.bokecc.livereplay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveReplayViewFactory implements Factory<LiveReplayContract.View2> {
	private final LiveReplayInjection.LiveReplayModule module;

	public LiveReplayViewFactory(LiveReplayInjection.LiveReplayModule module) {
		assert module != null;
		this.module = module;
	}

	public static Factory<LiveReplayContract.View2> create(LiveReplayInjection.LiveReplayModule module) {
		return new LiveReplayViewFactory(module);
	}

	public static LiveReplayContract.View2 proxyProvideView(LiveReplayInjection.LiveReplayModule instance) {
		return instance.provideView();
	}

	@Override
	public LiveReplayContract.View2 get() {
		return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
