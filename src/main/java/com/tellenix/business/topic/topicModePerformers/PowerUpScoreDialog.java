/*
 * Dialog that shows a level-challenge result: score, right count, percent correct and time used,
 * with text and button actions that depend on success. show() must come before showResult, because
 * onCreate runs on the first show and binds the text and button fields. The left button always
 * leads to the mistakes view; the right button leads to the next level on success or a retry on
 * failure. Each button dismisses the dialog first and then calls the listener, if one is set. The
 * dialog cannot be cancelled by back or an outside touch, so only the buttons and the close icon
 * dismiss it.
 */
package com.tellenix.business.topic.topicModePerformers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tellenix.util.DateUtils;
import com.sytatia.escode.R;

/**
 * 闯关成绩弹框
 */
class PowerUpScoreDialog extends AppCompatDialog {
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_right_count)
    TextView tvRightCount;
    @BindView(R.id.tv_right_percent)
    TextView tvRightPercent;
    @BindView(R.id.tv_used_time)
    TextView tvUsedTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_left)
    QMUIRoundButton btnLeft;
    @BindView(R.id.btn_right)
    QMUIRoundButton btnRight;
    @BindView(R.id.ib_close)
    ImageView ibClose;

    /**
     * Optional; while null, the buttons only dismiss the dialog.
     */
    ResultActionListener listener;

    protected PowerUpScoreDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
    }

    /**
     * Fills each "$n" template by plain string replace, so percent 85 gives "正确率85%"; usedTime is
     * passed through DateUtils.formatDuration unchanged.
     */
    public void showResult(int score, int rightCount, int percent, long usedTime, boolean isSuccess) {
        tvScore.setText(String.valueOf(score));
        tvRightCount.setText("答对$n题".replace("$n", String.valueOf(rightCount)));
        tvRightPercent.setText("正确率$n%".replace("$n", String.valueOf(percent)));
        tvUsedTime.setText("耗时" + DateUtils.formatDuration(usedTime));

        // Success is decided by the caller; the failure text names a fixed 80% no matter what
        // percent is passed.
        if (isSuccess) {
            tvDesc.setText("祝贺你~本次做题正确率高达$n%,闯关成功，小伙伴真棒!".replace("$n", String.valueOf(percent)));

            btnLeft.setText("查看错题");
            btnRight.setText("下一关");
            // Each call replaces the right button's listener, so only the outcome of the latest
            // call acts.
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (listener != null) {
                        listener.onNext(v);
                    }
                }
            });
        } else {
            tvDesc.setText("很遗憾~因本次正确率未达到80%,闯关失败，小伙伴别气馁，再接再厉哦~");
            btnLeft.setText("查看错题");
            btnRight.setText("再次挑战");
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (listener != null) {
                        listener.onRetry(v);
                    }
                }
            });
        }

        // The left button does the same thing in both outcomes.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onViewMistakes(v);
                }
            }
        });
    }

    public void setListener(ResultActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the theme's dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.power_up_score_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Binding must follow setContentView, since the views are looked up in the window that the
        // content was just set into.
        ButterKnife.bind(this);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callbacks for the three result buttons; each receives the clicked view.
     */
    interface ResultActionListener {
        void onViewMistakes(View view);

        void onRetry(View view);

        void onNext(View view);
    }
}
