/*
 * A LinearLayout that inflates power_up_all_passed_view and gives its stage indicator the
 * passed-all mark and arrow drawables. It shows a count of people who have finished, and forwards
 * taps on the look-wrong button to a listener set from outside.
 */
package com.tellenix.page.powerup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatia.escode.R;

class PowerUpAllPassedView extends LinearLayout {

    private PowerUpStageIndicator stageIndicator;
    private TextView passedNumberText;
    private OnLookWrongListener lookWrongListener;

    /**
     * Every constructor ends in initViews, so the child views exist whether the view is created in
     * code or from XML.
     */
    public PowerUpAllPassedView(Context context) {
        super(context);
        initViews();
    }

    public PowerUpAllPassedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PowerUpAllPassedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Attaches the inflated children to this layout itself, so the findViewById calls below
        // find them.
        inflate(getContext(), R.layout.power_up_all_passed_view, this);
        stageIndicator = findViewById(R.id.passed_indicator);
        stageIndicator.setMarkDrawable(getResources().getDrawable(R.drawable.power_up_passed_all_mark));
        stageIndicator.setArrowDrawable(getResources().getDrawable(R.drawable.power_up_passed_all_arrow));

        findViewById(R.id.btn_look_wrong).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap does nothing. The listener can be set or replaced at
                // any time after construction, because it is read at click time.
                if (lookWrongListener != null) {
                    lookWrongListener.onLookWrong();
                }
            }
        });

        passedNumberText = findViewById(R.id.tv_passed_number);

    }

    public void setPassedCount(int passedCount) {
        // Substitutes the count into the template; for example, 42 gives "--截止今日已有42人完成--".
        passedNumberText.setText("--截止今日已有$number人完成--"
                .replace("$number", String.valueOf(passedCount)));
    }

    public void setOnLookWrongListener(OnLookWrongListener listener) {
        this.lookWrongListener = listener;
    }

    interface OnLookWrongListener {
        void onLookWrong();
    }
}
