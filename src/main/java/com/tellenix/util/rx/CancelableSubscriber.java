/*
 * Adapts an RxJava Subscriber to the Cancellable interface by mapping cancel and isCancel onto
 * unsubscription, and logs every error it receives.
 */
package com.tellenix.util.rx;

import android.support.annotation.CallSuper;

import com.tellenix.cancel.Cancellable;
import com.tellenix.util.LogUtil;

import rx.Subscriber;

/**
 * 之前定义的Subscriber模板类，建议去掉
 */
@Deprecated
public abstract class CancelableSubscriber<T> extends Subscriber<T> implements Cancellable {
    @Override
    public void cancel() {
        unsubscribe();
    }

    @Override
    public boolean isCancel() {
        return isUnsubscribed();
    }

    /**
     * CallSuper requires any override to call this method, so errors are still logged.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        LogUtil.error("", e);
    }
}
