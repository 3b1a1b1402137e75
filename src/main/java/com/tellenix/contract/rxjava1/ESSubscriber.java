/*
 * Gives subscribers a default onError that logs the error under the concrete subclass. onNext and
 * onCompleted are left for each subclass to implement.
 */
package com.tellenix.contract.rxjava1;

import android.support.annotation.CallSuper;

import com.tellenix.util.LogUtil;

import rx.Subscriber;

/**
 * Base subscriber of the app's RxJava 1 streams: errors are logged. Overrides of onError must
 * call super.
 */
public abstract class ESSubscriber<T> extends Subscriber<T> {

    @CallSuper
    @Override
    public void onError(Throwable e) {
        LogUtil.error(getClass(), e);
    }
}
