/*
 * Implements an image play button whose clicks report a numeric event type, starting at 1, to a
 * PlayButtonClickListener. The image follows that type through getStateDrawable, and the
 * view-level click listener installed on attach forwards the current type at click time.
 */
package com.oblelio.cvplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Description : 基本的播放按钮
 */
public abstract class AbstractCVPlayButton extends AppCompatImageButton implements ICVPlayButton {
    private int mClickEventType = 1;
    private PlayButtonClickListener mOnClickListener;

    public AbstractCVPlayButton(Context context) {
        this(context, null);
    }

    public AbstractCVPlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCVPlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Calls the inherited View setter, because this class's setOnClickListener overload only
        // stores a PlayButtonClickListener; each attach replaces the previous forwarder.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mClickEventType);
                }
            }
        });
    }



    @Override
    public void setOnClickListener(PlayButtonClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public ImageButton getImageButton() {
        return this;
    }


    @Override
    public void setClickEventType(int clickEventType) {
        // The image changes only when the type changes, so setting the initial value 1 loads no
        // drawable.
        if (mClickEventType != clickEventType) {
            mClickEventType = clickEventType;
            Drawable drawable = this.getStateDrawable(clickEventType);
            getImageButton().setImageDrawable(drawable);
        }
    }


    @Override
    public int getClickEventType() {
        return mClickEventType;
    }


    protected Drawable getDrawable(@DrawableRes int drawableId) {
        return getResources().getDrawable(drawableId);
    }
}
