/*
 * Binds each participation record of the current one-yuan draw: the user name passed through
 * formatUserName, the lucky code with its label, and the join time formatted in the device's
 * default zone.
 */
package com.tellenix.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellenix.bean.LuckyBean;
import com.tellenix.util.StringUtils;
import com.sytatia.escode.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一元购本期的参与记录：用户、抽奖号码与参与时间。
 */
public class LuckBuyJoinedUserAdapter extends BaseQuickAdapter<LuckyBean.PayListBean, BaseViewHolder> {

    /**
     * One formatter per adapter, used only from convert on the UI thread; SimpleDateFormat is not
     * thread-safe, so it must stay there.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public LuckBuyJoinedUserAdapter() {
        super(R.layout.luck_buy_joined_user_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyBean.PayListBean item) {
        // getTimeser is read as epoch milliseconds by new Date(long); for example, 0 shows
        // 1970-01-01 00:00:00 in UTC, shifted by the default zone.
        helper.setText(R.id.tv_user_name, StringUtils.formatUserName(item.getUser_name()))
                .setText(R.id.tv_qcode, "幸运码：" + item.getQcode())
                .setText(R.id.tv_time, format.format(new Date(item.getTimeser())));
    }
}
