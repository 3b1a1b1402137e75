/*
 * Supplies the AccurateView by calling the module's provideView on each get. A null result is
 * rejected with a NullPointerException carrying the given message. The component uses this factory
 * as the view argument for every new presenter.
 */
package com.sytatia.shell3.topic.secretyati;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccurateViewFactory implements Factory<AccurateContract.AccurateView> {

    private final AccurateFragmentDi.AccurateFragmentModule module;

    public AccurateViewFactory(AccurateFragmentDi.AccurateFragmentModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<AccurateContract.AccurateView> create(AccurateFragmentDi.AccurateFragmentModule module) {
        return new AccurateViewFactory(module);
    }

    @Override
    public AccurateContract.AccurateView get() {
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
