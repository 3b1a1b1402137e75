/*
 * A card for one stage. bind fills in the title, description, accuracy and passed count from the
 * stage, then applyState picks the pass image and sets both buttons according to the card's State.
 * setupButton gives each button its label, enabled flag, colours and click handler, and clicks
 * report the card position and stage to an OnCardActionListener. The constructor inflates
 * topic_powerup_card_view and binds the fields with ButterKnife, so they are set before bind is
 * called.
 */
package com.tellenix.page.powerup;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.tellenix.contract.util.StringUtil;
import com.sytatia.escode.R;

class PowerUpCardView extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_percentage)
    TextView mTvRightPercentage;
    @BindView(R.id.tv_pass_number_count)
    TextView mTvPassNumberCount;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.btn_left)
    QMUIRoundButton leftButton;
    @BindView(R.id.btn_right)
    QMUIRoundButton rightButton;
    @BindView(R.id.iv_passed)
    ImageView ivPassed;

    /**
     * This is the only constructor and it takes no AttributeSet, so the card can only be created
     * in code.
     */
    public PowerUpCardView(Context context) {
        super(context);
        inflate(getContext(), R.layout.topic_powerup_card_view, this);
        ButterKnife.bind(this);
    }

    /**
     * isPrimary sets both look and behaviour: true gives an enabled button with white text on
     * #287ae9, and false a disabled button with #b2b2b2 text on #e7e7e7. The listener is attached
     * either way, but a disabled view does not deliver clicks.
     */
    static void setupButton(QMUIRoundButton button, String text, boolean isPrimary,
                            View.OnClickListener listener) {
        button.setText(text);
        button.setEnabled(isPrimary);
        button.setTextColor(isPrimary ? Color.WHITE : Color.parseColor("#b2b2b2"));
        button.setOnClickListener(listener);
        // A new drawable is made on each call, so the two buttons never share a background.
        QMUIRoundButtonDrawable buttonBgDrawable = new QMUIRoundButtonDrawable();
        buttonBgDrawable.setColor(Color.parseColor(isPrimary ? "#287ae9" : "#e7e7e7"));
        button.setBackground(buttonBgDrawable);
    }

    /**
     * pair.first is the stage and pair.second its state. The stage text is bound before the state
     * is applied.
     */
    public void bind(final int position, @NonNull Pair<PowerUpInfo.Stage, State> pair,
                     @NonNull final OnCardActionListener listener) {
        bindStageInfo(pair.first);
        applyState(position, pair.second, pair.first, listener);
    }

    /**
     * The click handlers capture position and stage, so a click reports the values from this call
     * even if the card is later rebound elsewhere.
     */
    void applyState(final int position, @NonNull State state,
                    final PowerUpInfo.Stage stage,
                    @NonNull final OnCardActionListener listener) {
        // A null state throws here, before any view has been changed.
        org.apache.commons.lang3.Validate.notNull(state);
        boolean isPassed = state == State.PASSED;
        // Only PASSED shows the pass image; every other state shows the unpass image.
        ivPassed.setImageResource(isPassed ? R.drawable.topic_power_up_pass : R.drawable.topic_power_up_unpass);
        switch (state) {
            // Only the buy-VIP button is active; the challenge button is shown but disabled.
            case NEED_VIP:
                setupButton(leftButton,"购买VIP",true,new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        listener.onBuyVip(position,stage);
                    }
                });
                setupButton(rightButton,"开始挑战",false,new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        listener.onStartChallenge(position,stage);
                    }
                });
                break;
            // Both buttons are disabled, so neither callback can fire from this card.
            case NEED_PASS_PREFIX:
                setupButton(leftButton, "查看错题", false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLookWrong(position, stage);
                    }
                });

                setupButton(rightButton, "开始挑战", false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStartChallenge(position, stage);
                    }
                });
                break;
            // Only the challenge button is enabled; look-wrong is shown but disabled.
            case NOT_JOIN:
                setupButton(leftButton, "查看错题", false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLookWrong(position, stage);
                    }
                });

                setupButton(rightButton, "开始挑战", true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStartChallenge(position, stage);
                    }
                });
                break;
            // Same as NOT_JOIN except the right button's label; both states call onStartChallenge.
            case NOT_COMMIT:
                setupButton(leftButton, "查看错题", false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLookWrong(position, stage);
                    }
                });

                setupButton(rightButton, "继续挑战", true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStartChallenge(position, stage);
                    }
                });
                break;
            // Both buttons are enabled, and the right one calls onRetry rather than
            // onStartChallenge.
            case NO_PASS:
                setupButton(leftButton, "查看错题", true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLookWrong(position, stage);
                    }
                });
                setupButton(rightButton, "再次挑战", true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetry(position, stage);
                    }
                });
                break;
            // The right button gets no listener and is disabled, so only look-wrong stays active.
            case PASSED:
                setupButton(leftButton, "查看错题", true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLookWrong(position, stage);
                    }
                });

                setupButton(rightButton, "已经通关", false, null);
                break;
        }
    }

    /**
     * Needs a non-null stage with a non-null getInfo(); if either is null this throws.
     */
    void bindStageInfo(PowerUpInfo.Stage stage) {
        PowerUpInfo.Stage.Config config = stage.getInfo();
        mTvTitle.setText(config.getTitle());
        mTvDesc.setText(config.getDesc());
        // Accuracy is 100 minus the truncated error. For example, 12.7 becomes 12, which shows
        // "我的准确率88% ". An error of 0.01 or less hides the accuracy row.
        if (stage.getError() > 0.01) {
            mTvRightPercentage.setText("我的准确率$r% "
                    .replace("$r", String.valueOf(100 - (int) stage.getError())));
            mTvRightPercentage.setVisibility(VISIBLE);
        } else {
            mTvRightPercentage.setVisibility(GONE);
        }
        // The passed count goes through StringUtil.formatNumberByChinese before it is substituted
        // for $num.
        mTvPassNumberCount.setText("$num人已经通过"
                .replace("$num", StringUtil.formatNumberByChinese(stage.getStatistics())));
    }

    /**
     * Each of the six values has its own case in applyState.
     */
    public enum State {
        NEED_PASS_PREFIX,//需要前面的阶段先通过
        NOT_JOIN,//没参加过考试
        NEED_VIP,//需要VIP
        NOT_COMMIT,//未提交答案
        NO_PASS,//没通过
        PASSED,//已通过
    }

    /**
     * Receives button clicks along with the position and stage captured in applyState. onBuyVip
     * fires only from NEED_VIP, and onRetry only from NO_PASS.
     */
    public interface OnCardActionListener {
        public void onBuyVip(int position, PowerUpInfo.Stage stage);

        public void onStartChallenge(int position, PowerUpInfo.Stage stage);

        public void onRetry(int position, PowerUpInfo.Stage stage);

        public void onLookWrong(int position, PowerUpInfo.Stage stage);
    }
}
