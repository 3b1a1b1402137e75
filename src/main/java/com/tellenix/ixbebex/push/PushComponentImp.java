/*
 * Provides push features through the IPushComponent contract under the router path
 * "/push/component": the Umeng registration id as the channel id, and an observable unread message
 * count. init must run first, because both other methods use the context it stores.
 */
package com.tellenix.ixbebex.push;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.message.PushAgent;
import com.tellenix.contract.IPushComponent;

import rx.Observable;

@Route(path = "/push/component")
public class PushComponentImp implements IPushComponent {
    private Context context;

    @Nullable
    @Override
    public String getPushChannelId() {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Integer> observeUnreadMsgCount() {
        return AppMessageManager.getInstance(context).observableUnreadCount();
    }
}
