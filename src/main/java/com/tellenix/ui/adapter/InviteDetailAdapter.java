/*
 * Shows invitation details in a RecyclerView. Each row holds the invitee's phone passed through
 * formatUserName, the registration time as received and the reward with a plus sign and yuan unit.
 * The list is kept by reference, and a null list shows no rows.
 */
package com.tellenix.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.InviteBean;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 邀请明细：被邀请人、注册时间与获得的奖励。
 */
public class InviteDetailAdapter extends RecyclerView.Adapter<InviteDetailAdapter.ViewHolder> {

    private final List<InviteBean.DataBean.DetailsBean> details;

    public InviteDetailAdapter(List<InviteBean.DataBean.DetailsBean> details) {
        this.details = details;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_detail_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InviteBean.DataBean.DetailsBean bean = details.get(position);
        holder.tvPhone.setText(StringUtils.formatUserName(bean.getPhonenumber()));
        // The time string is shown exactly as received, without parsing or reformatting.
        holder.tvTime.setText(bean.getCreateTime());
        // The price is joined as Java prints it; for example, a price of 5 gives "+5元".
        holder.tvReward.setText("+" + bean.getPrice() + "元");
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows; rows are bound only for positions below this count, so
        // onBindViewHolder never reads a null list.
        return details == null ? 0 : details.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPhone;
        final TextView tvTime;
        final TextView tvReward;

        ViewHolder(View itemView) {
            super(itemView);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvReward = itemView.findViewById(R.id.tv_reward);
        }
    }
}
