/*
 * Shows a test result in a dialog that cannot be cancelled, on a transparent window: score, right
 * count, correct rate and time used. A correct rate of 80 or more counts as a pass. showResult
 * sets the text and wires the buttons: the left one always starts wrong-answer review, and the
 * right one goes to the next stage on a pass or retries on a fail. Button taps reach the
 * ResultActionListener only if one is set; the close button just dismisses.
 */
package com.tellenix.page.powerup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sytatia.escode.R;

public class PowerUpTestResultDialog extends Dialog {
    @BindView(R.id.ib_close)
    ImageView mIbClose;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_right_count)
    TextView mTvRightCount;
    @BindView(R.id.tv_right_percent)
    TextView mTvRightPercent;
    @BindView(R.id.tv_used_time)
    TextView mTvUsedTime;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.btn_left)
    QMUIRoundButton mBtnLeft;
    @BindView(R.id.btn_right)
    QMUIRoundButton mBtnRight;

    ResultActionListener listener;

    public PowerUpTestResultDialog(@NonNull Context context) {
        super(context);
        // Back and outside taps do not dismiss; only the close button or the caller can.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.power_up_submit_result_dialog);
        // Binding must follow setContentView because the views are looked up in the content.
        ButterKnife.bind(this);

        mIbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills text by replacing placeholder tokens. The 0–100 range of correctRate is only an
     * annotation and is not checked at run time.
     */
    public void showResult(int score, int rightCount, @IntRange(from = 0, to = 100) int correctRate, String usedTime) {
        // Threshold check: 80 passes and 79 fails.
        boolean pass = correctRate >= 80;
        mTvScore.setText(String.valueOf(score));
        mTvRightCount.setText("答对$count题".replace("$count", String.valueOf(rightCount)));
        mTvRightPercent.setText("正确率$percentage%".replace("$percentage", String.valueOf(correctRate)));
        mTvUsedTime.setText(usedTime);
        if (pass) {
            mTvDesc.setText("祝贺你~本阶段正确率高达$percentage%,闯关成功，小伙伴真棒!".replace("$percentage", String.valueOf(correctRate)));
            mBtnLeft.setText("查看错题");
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after
                    // showResult.
                    if (null != listener) {
                        listener.onReviewWrong();
                    }
                }
            });
            mBtnRight.setText("下一关");
            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onNextStage();
                    }
                }
            });
        } else {
            mTvDesc.setText("很遗憾~因本阶段正确率未达到80%,闯关失败，小伙伴别气馁，再接再厉哦!");
            mBtnLeft.setText("查看错题");
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onReviewWrong();
                    }
                }
            });
            mBtnRight.setText("再次挑战");
            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onRetry();
                    }
                }
            });
        }
    }

    /**
     * Replaces any previous listener; null makes the buttons do nothing.
     */
    public void setActionListener(ResultActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Receives the actions behind the dialog's two buttons.
     */
    public interface ResultActionListener {
        void onReviewWrong();

        void onNextStage();

        void onRetry();
    }
}
