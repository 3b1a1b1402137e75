/*
 * Shows one stage of an event. The page reads the event id and stage number from the intent, puts
 * LuckyBuyDetailBottomFragment in its container and puts the stage number in its title. The bottom
 * button stays hidden until showLuckyStatus receives the user's join count and the stage state.
 * That method then picks one of three bottom actions: join this stage, go to the newest stage, or
 * none.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.bean.LuckyBean;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.LuckyBuyDetailBottomFragment;
import com.sytatia.escode.R;

import java.io.Serializable;
import java.util.Locale;

/**
 * 一元购某一期的详情(LuckyBuyDetailBottomFragment)，底部显示当前用户的参与情况：进行中可继续参与，已开奖可去参与最新一期。
 */
public class LuckBuyDetailActivity extends BaseActivity {

    private static final String EXTRA_DOOR_BELL = "DATA1";

    private TextView tvJoinCount;
    private Button btnAction;

    /**
     * 打开详情页需要的参数：活动id与期号
     */
    @Keep
    public static class LuckyBuyDoorBell implements Serializable {
        /**
         * The class is Serializable so the event id and stage number can travel together as a
         * single intent extra.
         */
        private final int eventId;
        private final int stageNo;

        public LuckyBuyDoorBell(int eventId, int stageNo) {
            this.eventId = eventId;
            this.stageNo = stageNo;
        }

        public int getEventId() {
            return eventId;
        }

        public int getStageNo() {
            return stageNo;
        }
    }

    public static void start(Context context, LuckyBuyDoorBell doorBell) {
        startFrom(context, new Intent(context, LuckBuyDetailActivity.class).putExtra(EXTRA_DOOR_BELL, doorBell));
    }

    /**
     * 显示当前用户在本期的参与情况
     *
     * @param luckyBean   本期的数据
     * @param joinedCount 当前用户本期的参与次数
     * @param drawn       本期是否已开奖
     * @param showNewest  已开奖时，是否提供参与最新一期的入口
     */
    public void showLuckyStatus(final LuckyBean luckyBean, int joinedCount, boolean drawn, boolean showNewest) {
        // Zero gets its own wording; any other count is printed, so 3 gives 您已参与本期3次.
        tvJoinCount.setText(joinedCount == 0 ? "您未参与本期"
                : String.format(Locale.getDefault(), "您已参与本期%d次", joinedCount));
        // An open stage offers joining at the event price; a drawn stage offers the newest stage
        // only when showNewest is set, and otherwise the button is hidden.
        if (!drawn) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(String.format(Locale.getDefault(), "立即参与 ￥%s", luckyBean.getEvent().getPrice()));
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stage number is passed to join as text, so stage 12 becomes "12".
                    LuckyBuyActivity.join(LuckBuyDetailActivity.this, luckyBean.getEvent(),
                            String.valueOf(luckyBean.getStage().getStage_no()));
                }
            });
        } else if (showNewest) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText("参与最新一期");
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LuckyBuyActivity.start(LuckBuyDetailActivity.this);
                    // This detail page closes once the newest-stage list is opened.
                    finish();
                }
            });
        } else {
            btnAction.setVisibility(View.GONE);
            // The old listener is dropped as well, so a hidden button keeps no action from an
            // earlier call.
            btnAction.setOnClickListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_buy_detail_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvJoinCount = findViewById(R.id.tv_join_count);
        btnAction = findViewById(R.id.btn_action);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without the extra there is nothing to show, so the page closes at once.
        LuckyBuyDoorBell doorBell = (LuckyBuyDoorBell) getIntent().getSerializableExtra(EXTRA_DOOR_BELL);
        if (doorBell == null) {
            finish();
            return;
        }
        toolbar.setTitle(String.format(Locale.getDefault(), "第%d期详情", doorBell.getStageNo()));
        // The button stays hidden until showLuckyStatus fills it in.
        btnAction.setVisibility(View.GONE);
        // After a recreation the fragment manager restores the tagged fragment itself, so adding
        // it again would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag("detail") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,
                            LuckyBuyDetailBottomFragment.newInstance(doorBell.getEventId(), doorBell.getStageNo()),
                            "detail")
                    .commit();
        }
    }
}
