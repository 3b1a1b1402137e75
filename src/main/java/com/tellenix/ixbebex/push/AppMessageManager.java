package com.tellenix.ixbebex.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 未读消息数。
 */
public class AppMessageManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile AppMessageManager instance;

    private final Context context;

    private AppMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppMessageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppMessageManager.class) {
                if (instance == null) {
                    instance = new AppMessageManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The unread count of the current user and product, emitted at once (observeUserAndProduct
     * emits the current pair on subscription) and again whenever the message table changes (the
     * "un_read_message_count" broadcast of NotifyDataChangeMessageDao), the user or product
     * changes, or the user's permissions change. Counted on the io scheduler.
     */
    public Observable<Integer> observableUnreadCount() {
        final IAppInfoBridge appInfoBridge = AppComponent.obtain(context).getAppInfoBridge();
        final MessageDao messageDao = new PushModule().provideMessageDao(context);
        return Observable.merge(
                observeMessageChange(),
                appInfoBridge.observeUserAndProduct().cast(Object.class),
                appInfoBridge.observeUserPermission().cast(Object.class))
                .onBackpressureLatest()
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Integer>() {
                    @Override
                    public Integer call(Object o) {
                        return messageDao.queryUnreadMessageCount(appInfoBridge.getUserInfo().getUsername(),
                                appInfoBridge.getUserPermission().havePrivateService(),
                                appInfoBridge.getProductInfo().getProductType());
                    }
                });
    }

    private Observable<Object> observeMessageChange() {
        return Observable.create(new Action1<Emitter<Object>>() {
            @Override
            public void call(final Emitter<Object> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        emitter.onNext(intent);
                    }
                };
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("un_read_message_count"));
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
