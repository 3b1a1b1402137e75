/*
 * Lifecycle hooks that the owning view calls to start and stop a presenter.
 */
package com.tellenix.func.testpaper;

interface LifecyclePresenter {
    void register();

    void unregister();
}
