/*
 * Supplies the small-window layout for the function panel and binds its title, message and button
 * views after the base class inflates the stub. Showing, hiding, buttons and countdown are handled
 * by the base class.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.R;

/**
 * Description :功能面板
 */
public class CVSmallWindowFunctionLayout extends AbstractCVFunctionLayout {
    private TextView mTvTitle;
    private TextView mTvHideMessage;
    private TextView mBtnFunction1;
    private TextView mBtnFunction2;

    public CVSmallWindowFunctionLayout(Context context, PlayerContext playerContext) {
        super(context, playerContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cv_view_small_window_function_layout;
    }

    @NonNull
    @Override
    protected TextView getTitleView() {
        // All four getters return null until inflate() has run; the base class inflates the
        // content before it calls any of them.
        return mTvTitle;
    }

    @NonNull
    @Override
    protected TextView getHideMessageView() {
        return mTvHideMessage;
    }

    @NonNull
    @Override
    protected TextView getButton1() {
        return mBtnFunction1;
    }

    @NonNull
    @Override
    protected TextView getButton2() {
        return mBtnFunction2;
    }

    @Override
    protected void inflate() {
        super.inflate();
        // Runs inside the base class's inflation after the stub has been replaced, so findViewById
        // finds the existing content and does not inflate again.
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvHideMessage = (TextView) this.findViewById(R.id.tv_hide_message);
        mBtnFunction1 = (TextView) this.findViewById(R.id.btn_function);
        mBtnFunction2 = (TextView) this.findViewById(R.id.btn_function2);
    }

    @Override
    protected void init() {
        super.init();
    }
}
