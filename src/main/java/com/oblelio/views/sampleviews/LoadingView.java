/*
 * Inflates a loading layout with an indeterminate progress bar and a message line, and lets
 * callers swap the progress drawable and the text. setContentMargin moves the content down by
 * shifting a horizontally centered Space, and skips the work when the margin has not changed.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.oblelio.changingfaces.R;
import com.oblelio.views.PcViewUtil;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;

@Deprecated
public class LoadingView extends FacesView implements DrawableChangeable, MessageChangeable {


    private TextView mTextView;
    private ProgressBar mProgressBar;
    private Space mSpace;
    private int mTopMargin;


    public LoadingView(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        // Inflates into this view; setDrawable and setText use the fields found here, so they work
        // only after init has run.
        View.inflate(getContext(), R.layout.cc_loadingview, this);
        mProgressBar = (ProgressBar) findViewById(R.id.cc_loading_progressbar);
        mProgressBar.setIndeterminateDrawable(PcViewUtil.getLoadingDrawable(getContext()));
        mTextView = (TextView) findViewById(R.id.cc_loading_message);

        mSpace = (Space) findViewById(R.id.space_center);
    }

    public ViewStatus getViewStatus() {
        return ViewStatus.SuccessView;
    }

    /**
     * 控制mProgressBar && mTextView 相对父view的位置
     *
     * 改变Space的topMargin(再加上loading尺寸),并水平居中
     */
    @Override
    public void setContentMargin(int topMargin) {
        int spaceHeight = getResources().getDimensionPixelSize(R.dimen.cc_loading_size);
        // mTopMargin starts at 0, so a first call with 0 leaves the layout's own spacing in place.
        if (mTopMargin != topMargin) {
            mTopMargin = topMargin;
            // The raw argument is cached before the loading size is added; e.g. 100 with a 48 px
            // size gives a 148 px Space margin, while 100 is what later calls compare against.
            topMargin += spaceHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSpace.getLayoutParams();
            layoutParams.topMargin = topMargin;//控制居中布局的位置
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mSpace.setLayoutParams(layoutParams);
            requestLayout();
        }
    }


    @Override
    public void setDrawable(Drawable mDrawable) {
        mProgressBar.setIndeterminateDrawable(mDrawable);
    }

    @Override
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
