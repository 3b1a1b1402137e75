/*
 * Lists server lines as one item_server row each, showing the line's description, its connect time
 * and a selected or unselected icon. The selection comes from the position kept by
 * SelectableRecyclerAdapter.
 */
package com.bokecc.dwlivedemo_new.recycle;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.bokecc.dwlivedemo_new.R;
import com.bokecc.dwlivedemo_new.view.ItemLayout;

public class ServerRecycleAdapter extends SelectableRecyclerAdapter<ServerRecycleAdapter.ServerViewHolder, ReadableLinesResp.LinesBean> {

    public ServerRecycleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_server;
    }

    @Override
    public ServerViewHolder createViewHolder(View v) {
        return createServerViewHolder(v);
    }

    @Override
    public void bindViewHolder(ServerViewHolder holder, int position) {
        holder.mServer.setTip(items.get(position).getDesc());
        long speed = items.get(position).getConnectTime();
        String speedTip;
        // Anything slower than 500 ms, or without a measured time, counts as a timeout
        if (speed > 500 || speed <= 0) {
            speedTip = "超时";
        } else {
            // A connect time of 120 shows as 120ms. 500 still passes the test above, while 501
            // does not.
            speedTip = String.valueOf(speed) + "ms";
        }
        holder.mServer.setValue(speedTip);
        // Only the row at selectedPosition gets the selected icon. Every other row is reset to the
        // normal icon, because holders are reused and may still carry the selected one.
        if (position == selectedPosition) {
            holder.mServer.setLeftImageResource(R.drawable.select_icon_selected);
        } else {
            holder.mServer.setLeftImageResource(R.drawable.select_icon_normal);
        }
    }

    public static class ServerViewHolder extends BaseRecyclerAdapter.BaseViewHolder2 {

        @BindView(R.id.id_server_item)
        ItemLayout mServer;

        public ServerViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * createViewHolder routes through this public method, so a subclass can supply its own holder.
     */
    public ServerViewHolder createServerViewHolder(View v) {
        return new ServerViewHolder(v);
    }

}
