/*
 * Supplies the full-screen layout for the function panel and binds its title, message and two
 * button views once the base class inflates the stub. All showing, hiding and countdown behavior
 * comes from the base class.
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
public class CVFullScreenFunctionLayout extends AbstractCVFunctionLayout {
    private TextView mTvTitle;
    private TextView mTvHideMessage;
    private TextView mBtnFunction1;
    private TextView mBtnFunction2;

    public CVFullScreenFunctionLayout(Context context, PlayerContext playerContext) {
        super(context, playerContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cv_view_full_screen_function_layout;
    }

    @NonNull
    @Override
    protected TextView getTitleView() {
        // If called before inflation, inflate() reaches findViewById, which inflates the stub and
        // runs the base setup; the fields are then bound.
        if (mTvTitle == null) {
            this.inflate();
        }
        return mTvTitle;
    }

    @NonNull
    @Override
    protected TextView getHideMessageView() {
        // Unlike the title getter, this getter and both button getters return null until inflate()
        // has run; the base class calls them only after inflating.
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
        // The casts require these ids to be TextViews, or subclasses of TextView, in
        // cv_view_full_screen_function_layout.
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
