/*
 * Builds a message view in code: a TextView centered in this layout, drawn 30 dp above center,
 * with an optional drawable above its text. Clicking anywhere on the view calls the reload
 * listener with the status a subclass reports from getViewStatus. setContentMargin later replaces
 * the upward offset, and the text and drawable setters all act on the same TextView.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.interfaces.RetryClickable;

/**
 * One best way to use  this class 继承FacesView定义你的自己的视图
 * 也可以首先实现MessageChangable 去设置错误提示文字,再setOnErrorReloadListener,这样同样能实现
 * 重新加载的时候点击view触发onclickListener 而不是重新加载的时候重新onBindViewHolder
 * 有一个缺点,就是改变错误提示文字需要重新传回一个ViewStatus.ErrorView
 */

@Deprecated
public abstract class SampleFacesView extends FacesView implements View.OnClickListener, DrawableChangeable, MessageChangeable, RetryClickable {

    protected OnErrorReloadListener mOnErrorReloadListener;

    protected TextView mTextView;

    private int mTopMargin;


    public SampleFacesView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        mTextView = new TextView(getContext());
        mTextView.setText("loading...");
        // The whole view, not only the text, is the click target.
        setOnClickListener(this);
        mTextView.setGravity(Gravity.CENTER);
        setDrawablepaddingDp(8f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float dpSize = 30f;
        // applyDimension multiplies by screen density; at density 2.0 the 30 dp shift is 60 px.
        float fs = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, getResources().getDisplayMetrics());
        mTextView.setTranslationY(-fs);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTextView, layoutParams);
    }

    public abstract ViewStatus getViewStatus();

    public TextView getTextView() {
        return mTextView;
    }


    /**
     * TranslateY
     */
    @Override
    public void setContentMargin(int contentMarginTop) {
        // mTopMargin stays 0 after init even though the text is already shifted, so a call with 0
        // is ignored and the 30 dp offset remains; any other value replaces it, e.g. 100 moves the
        // text 100 px above center.
        if (mTopMargin != contentMarginTop) {
            mTopMargin = contentMarginTop;
            mTextView.setTranslationY(-mTopMargin);
        }
    }


    public void setDrawableRes(int drawableRes) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    @Override
    public void setDrawable(Drawable mDrawable) {
        // setCompoundDrawables uses the bounds already on the drawable, so the caller must set
        // them first.
        mTextView.setCompoundDrawables(null, mDrawable, null, null);
    }


    public void setDrawablepaddingDp(float drawablepaddingDp) {
        final float fontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawablepaddingDp, getResources().getDisplayMetrics());
        // Rounded to whole pixels; 8 dp at density 1.5 gives 12.
        mTextView.setCompoundDrawablePadding(Math.round(fontScale));
    }

    @Override
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing.
        if (mOnErrorReloadListener != null) {
            mOnErrorReloadListener.onReload(getViewStatus());
        }
    }


    @Override
    public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
        mOnErrorReloadListener = onErrorReloadListener;
    }


}
