/*
 * Connects a ServerViewHolder's mServer field to the ItemLayout with id id_server_item in the row
 * view, and clears it again on unbind. ButterKnife.bind in BaseViewHolder2 finds this class by the
 * holder's binary class name followed by _ViewBinding.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bokecc.dwlivedemo_new.R;
import com.bokecc.dwlivedemo_new.view.ItemLayout;

public class ServerRecycleAdapter$ServerViewHolder_ViewBinding<T extends ServerRecycleAdapter.ServerViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ServerRecycleAdapter$ServerViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mServer = Utils.findRequiredViewAsType(source, R.id.id_server_item, "field 'mServer'", ItemLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mServer = null;

        this.target = null;
    }
}
