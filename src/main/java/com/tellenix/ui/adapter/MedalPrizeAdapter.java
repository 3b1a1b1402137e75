/*
 * Lists the medal wall's prizes. Each row fills the getVipString format with the required medal
 * count and the prize description, and shows whether the prize has been claimed. The prize list is
 * kept by reference, and a null list shows no rows.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.TestPaperBean;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 勋章墙中的奖励列表：每一行为"集齐 n 枚勋章可领取 奖品"以及是否已领取。
 */
public class MedalPrizeAdapter extends RecyclerView.Adapter<MedalPrizeAdapter.PrizeHolder> {

    private final List<TestPaperBean.PrizesBean> prizes;
    private final Context context;

    public MedalPrizeAdapter(List<TestPaperBean.PrizesBean> prizes, Context context) {
        this.prizes = prizes;
        this.context = context;
    }

    @NonNull
    @Override
    public PrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context rather than the parent's, so the row's theme
        // comes from that context.
        View view = LayoutInflater.from(context).inflate(R.layout.medal_prize_adapter_item, parent, false);
        return new PrizeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrizeHolder holder, int position) {
        TestPaperBean.PrizesBean prize = prizes.get(position);
        // String.format fills the resource's placeholders in order, first the requirement and then
        // the description. The resource needs two matching placeholders, or the text is wrong or
        // format throws.
        holder.tvPrize.setText(String.format(context.getString(R.string.getVipString),
                prize.getRequire(), prize.getPrizeDesc()));
        // Only 0 shows as unclaimed; any other value shows as claimed.
        holder.tvState.setText(prize.getPrizeGet() == 0 ? "未领取" : "已领取");
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so onBindViewHolder is never asked for a position.
        return prizes == null ? 0 : prizes.size();
    }

    static class PrizeHolder extends RecyclerView.ViewHolder {
        final TextView tvPrize;
        final TextView tvState;

        PrizeHolder(View itemView) {
            super(itemView);
            tvPrize = itemView.findViewById(R.id.tv_medal_prize);
            tvState = itemView.findViewById(R.id.tv_medal_prize_state);
        }
    }
}
