/*
 * A view that receives its presenter through setPresenter, which the daily presenter calls from
 * its constructor.
 */
package com.tellenix.func.testpaper;

interface PresenterView<T extends LifecyclePresenter> {
    void setPresenter(T presenter);
}
