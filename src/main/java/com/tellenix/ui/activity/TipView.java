/*
 * A FrameLayout that inflates a one-line tip and shows messages by growing the text view's height
 * from 0 to 30dp over 250 ms. When that animation ends, it posts hideRunnable with a 4000 ms
 * delay. The runnable calls collapse, which shrinks the height back to 0 after a further 3000 ms
 * start delay. Because expand and hide share one hideRunnable, a pending collapse can be cancelled
 * or restarted.
 */
package com.tellenix.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytatia.escode.R;

public class TipView extends FrameLayout {
    private Context context;
    private String tag = "TopYellowTipView";

    private TextView tipText;

    /**
     * One shared instance so removeCallbacks in expand and hide can find and cancel the pending
     * collapse.
     */
    private HideRunnable hideRunnable;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.layout_tip_yellow, this, true);

        this.context = context;
        tipText = (TextView) inflate.findViewById(R.id.tv_class_tips);

        hideRunnable = new HideRunnable();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 30dp gives
        // 30*2.75+0.5 = 83.0, so 83 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The animated value is written into the view's own layout params and set back
                // each frame so a new layout pass uses the new height.
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(250);

        return animator;
    }

    public void expand() {
        final ValueAnimator animator = createHeightAnimator(tipText, 0, dpToPx(30));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the old post first means repeated showTip calls keep only the newest
                // collapse, and the timer restarts from this expansion.
                tipText.removeCallbacks(hideRunnable);
                tipText.postDelayed(hideRunnable, 4000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public void showTip(String msg) {
        tipText.setText(msg);
        tipText.setVisibility(VISIBLE);
        expand();
    }

    public void hide() {
        // Cancels any pending collapse and hides the text. The next showTip animates from height 0
        // again.
        tipText.removeCallbacks(hideRunnable);
        tipText.setVisibility(GONE);
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            collapse();
        }
    }


    public void collapse() {
        // Always starts from the full 30dp. With the 3000 ms start delay, a tip stays open about
        // 4000 + 3000 ms after expanding. Afterwards it stays VISIBLE but at height 0.
        ValueAnimator animator = createHeightAnimator(tipText, dpToPx(30), 0);
        animator.setStartDelay(3000);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
