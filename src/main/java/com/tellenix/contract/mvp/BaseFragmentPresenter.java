/*
 * Base presenter that holds a context and a view and reacts to the view's Lifecycle. The
 * constructor registers it as an observer, and onStateChanged sends each event to an overridable
 * hook. Rx subscriptions passed to addSubscription are kept in one list, which is cleared when
 * BaseViewFragment calls onBeforeViewDestroy. Under JUnit the view check and the observer
 * registration are skipped, so the lifecycle hooks do not fire on their own.
 */
package com.tellenix.contract.mvp;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.CallSuper;

import org.apache.commons.lang3.Validate;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

/**
 * 负责Fragment中的业务逻辑。
 *
 * @param <V> 仅作为承接View以及辅助生命周期绑定的管理
 */
public abstract class BaseFragmentPresenter<V extends BaseView> implements GenericLifecycleObserver {

    private final V view;
    private final Context context;
    private final SubscriptionList subscriptionList = new SubscriptionList();

    public BaseFragmentPresenter(Context context, V view) {
        Validate.notNull(context);
        Validate.notNull(view);

        // Under JUnit the Rx test tools are switched on and the fragment checks below are left
        // out, so a plain view double can be passed.
        boolean junitRun = JUnitTestHelper.isJunitRun();
        if (junitRun) { // 测试时处理
            JUnitTestHelper.openRxTools();
        }

        // Outside tests only a BaseViewFragment view is accepted, because that fragment calls
        // onViewCreated and onBeforeViewDestroy on its presenter.
        if (!(view instanceof BaseViewFragment) && !junitRun) {
            throw new RuntimeException("view must expends BaseViewFragment");
        }

        this.view = view;
        this.context = context;
        // 注册监听
        if (!junitRun) {
            view.getLifecycle().addObserver(this);
        }
    }

    /**
     * The same subscription is returned, so a caller can keep a handle to it while the list still
     * tracks it for clearing.
     */
    protected Subscription addSubscription(Subscription subscription) {
        subscriptionList.add(subscription);
        return subscription;
    }

    public Context getContext() {
        return context;
    }

    public V getView() {
        return view;
    }

    /**
     * Called from BaseViewFragment.onDestroyView. Current subscriptions are unsubscribed and
     * removed; the list stays open for a recreated view. Overrides must call super.
     */
    @CallSuper
    protected void onBeforeViewDestroy() {
        subscriptionList.clear();
    }

    /**
     * 等价于SupportFragment的onCreate
     */
    protected void onCreate(LifecycleOwner owner) {
    }

    @CallSuper
    protected void onDestroy(LifecycleOwner owner) {
        // Removing the observer stops further events after destruction, so overrides must call
        // super to keep that step.
        owner.getLifecycle().removeObserver(this);
    }

    protected void onViewCreated(){}

    /**
     * 等价于SupportFragment的onPause
     */
    protected void onPause(LifecycleOwner owner) {
    }

    /**
     * 等价于SupportFragment的onResume
     */
    protected void onResume(LifecycleOwner owner) {
    }

    /**
     * 等价于SupportFragment的onStart
     */
    protected void onStart(LifecycleOwner owner) {
    }

    /**
     * 等价于SupportFragment的onStop
     */
    protected void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_ANY:
            default:
            // 忽略其他事件
        }
    }
}
