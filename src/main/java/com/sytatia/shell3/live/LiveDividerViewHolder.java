/*
 * A list row holder that shows a month label between live items. It inflates the divider layout,
 * binds the month TextView through ButterKnife, and setMonth writes the given text.
 */
package com.sytatia.shell3.live;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytatia.shell3.R;

public class LiveDividerViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_month)
    TextView tvMonth;

    LiveDividerViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sh_live_item_divider, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * The text is shown exactly as given, with no formatting.
     */
    public void setMonth(String month) {
        tvMonth.setText(month);
    }
}
