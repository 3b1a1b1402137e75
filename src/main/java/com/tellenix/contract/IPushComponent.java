/*
 * ARouter provider that exposes an RxJava stream of unread message counts and a nullable push
 * channel id.
 */
package com.tellenix.contract;

import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface IPushComponent extends IProvider {
    Observable<Integer> observeUnreadMsgCount();
    @Nullable
    String getPushChannelId();
}
