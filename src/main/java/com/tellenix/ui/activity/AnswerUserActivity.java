/*
 * Hosts one AnswerUserFragment under a title bar, showing either the user's own questions or their
 * favorites depending on the type in the launch intent. Callers use start, which launches for a
 * result. onCreate picks the title and fragment type from that extra, and the back arrow finishes
 * the screen.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.AnswerUserFragment;
import com.sytatia.escode.R;

public class AnswerUserActivity extends BaseActivity {


    /**
     * Type codes passed through EXTRA_TYPE and forwarded unchanged to
     * AnswerUserFragment.newInstance.
     */
    public static final int TYPE_MY_QUESTION = 1;
    public static final int TYPE_MY_FAVORITES = 2;

    public static final String EXTRA_TYPE = "extra_type";

    @BindView(R.id.iv_Back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.container)
    FrameLayout container;
    private Unbinder unbinder;

    /**
     * The context is cast to Activity so the screen can be started for a result, which means an
     * application or service context throws ClassCastException here.
     */
    public static void start(Context mContext, int type, int requestCode) {
        Intent intent = new Intent(mContext, AnswerUserActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_user_info);
        unbinder = ButterKnife.bind(this);
        // A missing extra reads as 0, which matches neither constant and falls to the else branch,
        // so the screen defaults to My Questions; only TYPE_MY_FAVORITES selects the favorites
        // view.
        int intExtra = getIntent().getIntExtra(EXTRA_TYPE, 0);
        AnswerUserFragment answerUserFragment;
        if (intExtra == TYPE_MY_FAVORITES) {
            tvTitle.setText(getString(R.string.answer_my_favorites));
            answerUserFragment= AnswerUserFragment.newInstance(TYPE_MY_FAVORITES);
        } else {
            tvTitle.setText(getString(R.string.answer_my_question));
            answerUserFragment= AnswerUserFragment.newInstance(TYPE_MY_QUESTION);
        }
        // After recreation the fragment manager restores the earlier fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.user_container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.user_container, answerUserFragment, answerUserFragment.getTag())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbinder is set only once onCreate has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.iv_Back)
    public void onViewClicked() {
        finish();
    }
}
