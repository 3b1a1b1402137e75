/*
 * Shows an inline, small-window video player whose height follows a chosen aspect-ratio mode and
 * whose top and bottom control bars fade in and out. When attached, it picks a default mode from
 * the screen height and reads the saved mode from shared preferences. It then wires the settings
 * menu (height mode, playback speed, network check) and the full-screen button. The current mode
 * and the last reported video size are shared state read by onMeasure; choosing a mode, or a new
 * video size in the automatic mode, calls requestLayout. Each selection popup registers a
 * back-press callback while it is open and removes it when dismissed.
 */
package com.oblelio.cvplayer.playerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.popup_window.CVChangeSpeedPopupWindow;
import com.oblelio.cvplayer.popup_window.CVMenuPopupWindow;
import com.oblelio.cvplayer.popup_window.CVSmallWindowSelectPopupWindow;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;
import com.oblelio.cvplayer.view.AbstractCVPlayButton;
import com.oblelio.cvplayer.view.CVSeekBar;
import com.oblelio.cvplayer.view.CVSmallWindowFunctionLayout;
import com.oblelio.cvplayer.view.ICVFunctionLayout;
import com.oblelio.cvplayer.view.ICVPlayButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CVSmallWindowPlayerView extends AbstractSurfacePlayerView {
    /**
     * A LinkedHashSet keeps insertion order; getPlayButtons fills it on first use with the single
     * play button from the layout.
     */
    private final Set<ICVPlayButton> mICVPlayButtonSet = new LinkedHashSet<>();
    private TextView mCurrentPositionTextView;
    private ViewGroup mViewGroupTop;
    private View mIbBack;
    private TextView mDurationTextView;
    private TextView mTitleTextView;
    private ViewGroup mViewGroupBottom;
    private View mIbFullScreen;
    private View mIbSetting;
    private FrameLayout.LayoutParams mTouchableViewLayoutParams;
    private CVSeekBar mSeekBar;
    private TextView mTvDefinition;
    private TextView mTvSubtitle;
    /**
     * Both animators are built on first use and reused afterwards, so their target views must
     * already be looked up before the first show or hide.
     */
    private Animator mHideControllerAnimator = null;
    private Animator mShowControllerAnimator = null;
    private CVSmallWindowFunctionLayout mFunctionLayout;

    public CVSmallWindowPlayerView(@NonNull Context context, PlayerContext playerContext) {
        super(context, playerContext);
    }

    /**
     * 适应手机屏幕
     */
    private void configSmallWindowPlayerHeightType() {
        // Dividing pixels by density gives the height in dp: 1920 px at density 2.5 is 768 dp,
        // above 700, so automatic mode; 1280 px at density 2.0 is 640 dp, so 16:9.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (displayMetrics.heightPixels / displayMetrics.density > 700) {
            // The default is a static field, so this choice applies to every instance, not just
            // this one.
            DEFAULT_HEIGHT_RADIO_TYPE = HEIGHT_RADIO_TYPE_FIX_VIDEO;
        } else {
            DEFAULT_HEIGHT_RADIO_TYPE = HEIGHT_RADIO_TYPE_SIXTEEN_NINE;
        }
    }

    /**
     * Fades both bars from opaque to transparent together over 100 ms. They are set to GONE only
     * when the fade ends, so the fade stays visible; at alpha 0 alone they would still be laid out
     * and still receive taps.
     */
    private Animator getHideControllerAnimator() {
        if (mHideControllerAnimator == null) {
            AnimatorSet animatorSet = new AnimatorSet().setDuration(100);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(ObjectAnimator.ofFloat(mViewGroupTop, "alpha", 1, 0), ObjectAnimator.ofFloat(mViewGroupBottom, "alpha", 1, 0));
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mViewGroupTop.setVisibility(View.GONE);
                    mViewGroupBottom.setVisibility(View.GONE);
                }
            });
            mHideControllerAnimator = animatorSet;
        }

        return mHideControllerAnimator;
    }

    /**
     * The bars are made VISIBLE when the animation starts, so the fade from alpha 0 to 1 is
     * actually drawn.
     */
    private Animator getShowControllerAnimator() {
        if (mShowControllerAnimator == null) {
            AnimatorSet animatorSet = new AnimatorSet().setDuration(100);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(ObjectAnimator.ofFloat(mViewGroupTop, "alpha", 0, 1), ObjectAnimator.ofFloat(mViewGroupBottom, "alpha", 0, 1));
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mViewGroupTop.setVisibility(View.VISIBLE);
                    mViewGroupBottom.setVisibility(View.VISIBLE);
                }
            });
            mShowControllerAnimator = animatorSet;
        }
        return mShowControllerAnimator;
    }

    // 当前高度比例类型
    @ViewWidthHeightRadioType
    private int mHeightRadioType = HEIGHT_RADIO_TYPE_SIXTEEN_NINE;
    /**
     * Video dimensions stay 0 until onVideoSizeChange reports a size, and onMeasure treats 0 as
     * unknown.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    protected View getBottomControllerView() {
        return mViewGroupBottom;
    }

    @NonNull
    @Override
    protected View getCloseButton() {
        return mIbBack;
    }

    @Override
    protected int getControlViewLayoutId() {
        return R.layout.cv_view_small_window_player;
    }

    @NonNull
    @Override
    protected TextView getCurrentPositionTextView() {
        // The view is looked up once and cached; later calls return the same instance.
        if (mCurrentPositionTextView == null) {
            mCurrentPositionTextView = (TextView) findViewById(R.id.tv_current_time);
        }
        return mCurrentPositionTextView;
    }

    @Override
    protected TextView getDefinitionTextView() {
        return mTvDefinition;
    }

    @NonNull
    @Override
    protected TextView getDurationTextView() {
        if (mDurationTextView == null) {
            mDurationTextView = (TextView) findViewById(R.id.tv_duration);
        }
        return mDurationTextView;
    }

    @NonNull
    @Override
    public ICVFunctionLayout getFunctionLayout() {
        if (mFunctionLayout == null) {
            mFunctionLayout = new CVSmallWindowFunctionLayout(getContext(), playerContext);
        }
        return mFunctionLayout;
    }

    @NonNull
    @Override
    protected Set<ICVPlayButton> getPlayButtons() {
        // The set is filled only while it is empty, so the layout lookup happens on the first call
        // only.
        if (mICVPlayButtonSet.isEmpty()) {
            AbstractCVPlayButton cvPlayButton = (AbstractCVPlayButton) findViewById(R.id.ib_play);
            mICVPlayButtonSet.add(cvPlayButton);
        }
        return mICVPlayButtonSet;
    }

    @NonNull
    @Override
    protected CVSeekBar getSeekBar() {
        if (mSeekBar == null) {
            mSeekBar = (CVSeekBar) findViewById(R.id.seek_bar);
        }
        return mSeekBar;
    }

    @Nullable
    @Override
    protected TextView getTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = (TextView) findViewById(R.id.tv_video_title);
        }
        return mTitleTextView;
    }

    @Override
    protected View getTopControllerView() {
        return mViewGroupTop;
    }

    @NonNull
    @Override
    protected FrameLayout.LayoutParams getTouchableViewLayoutParams() {
        // Built once and cached: the view fills the parent, centred, with margins of 5 dp top and
        // bottom and 10 dp left and right, converted to pixels by PlayerUtil.dip2px.
        if (mTouchableViewLayoutParams == null) {
            mTouchableViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mTouchableViewLayoutParams.gravity = Gravity.CENTER;
            mTouchableViewLayoutParams.topMargin = PlayerUtil.dip2px(getContext(), 5);
            mTouchableViewLayoutParams.bottomMargin = PlayerUtil.dip2px(getContext(), 5);
            mTouchableViewLayoutParams.leftMargin = PlayerUtil.dip2px(getContext(), 10);
            mTouchableViewLayoutParams.rightMargin = PlayerUtil.dip2px(getContext(), 10);
        }
        return mTouchableViewLayoutParams;
    }

    @Override
    protected void init() {
        super.init();
        setScrollGestureEnable(true);
        mViewGroupTop = (ViewGroup) $(R.id.top);
        mIbBack = $(R.id.ib_back);
        mViewGroupBottom = (ViewGroup) $(R.id.bottom);
        mIbFullScreen = $(R.id.ib_full_screen);
        mIbSetting = $(R.id.ib_setting);
        mTvDefinition = (TextView) $(R.id.tv_definition);
        mTvSubtitle = (TextView) $(R.id.tv_subtitle);
        // Registering a click listener also makes both bars clickable, so taps on them are
        // consumed by the bars and delivered to this view's click handler.
        mViewGroupTop.setOnClickListener(this);
        mViewGroupBottom.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The default must be set before the preference is read, because it is the fallback when
        // no mode has been saved yet.
        configSmallWindowPlayerHeightType();
        mHeightRadioType = PlayerUtil.getSharedPreferences(getContext()).getInt(CVViewHeightRadioType, DEFAULT_HEIGHT_RADIO_TYPE);
        mIbSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focus-change flag is raised while the menu is open and cleared in the
                // dismiss listener below.
                setInvalidWindowFocusChange(true);
                CVMenuPopupWindow cvMenuPopupWindow = new CVMenuPopupWindow(CVSmallWindowPlayerView.this);
                cvMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setInvalidWindowFocusChange(false);
                    }
                });
                cvMenuPopupWindow.setOnMenuClickListener(new CVMenuPopupWindow.OnMenuClickListener() {
                    @Override
                    public void onChangeHeightClick() {
                        int oldHeightRadioType = PlayerUtil.getSharedPreferences(getContext()).getInt(CVViewHeightRadioType, DEFAULT_HEIGHT_RADIO_TYPE);
                        // Maps the saved mode to its row in the list built below: 4:3 is row 0,
                        // 16:9 is row 1, and any other value is row 2 (automatic). The mapping
                        // must match the order of the three adds.
                        int checkedIndex = oldHeightRadioType == HEIGHT_RADIO_TYPE_SIXTEEN_NINE ? 1 : oldHeightRadioType == HEIGHT_RADIO_TYPE_FOUR_THREE ? 0 : 2;
                        List<Pair<String, Object>> mAdapter = new ArrayList<>();
                        mAdapter.add(new Pair<String, Object>("4:3", HEIGHT_RADIO_TYPE_FOUR_THREE));
                        mAdapter.add(new Pair<String, Object>("16:9", HEIGHT_RADIO_TYPE_SIXTEEN_NINE));
                        // The label string is shown as is; each pair's value is the mode constant
                        // that gets saved.
                        mAdapter.add(new Pair<String, Object>("自动", HEIGHT_RADIO_TYPE_FIX_VIDEO));

                        final CVSmallWindowSelectPopupWindow cvSmallWindowSelectPopupWindow = new CVSmallWindowSelectPopupWindow(
                                CVSmallWindowPlayerView.this,
                                checkedIndex,
                                mAdapter
                        );
                        // While the popup is open, a back press dismisses it. The callback is
                        // removed again in the dismiss listener, so the list holds it only while
                        // this popup exists.
                        final IOnBackPress iOnBackPress = new IOnBackPress() {

                            @Override
                            public boolean onBackPress() {
                                if (cvSmallWindowSelectPopupWindow.isShowing()) {
                                    cvSmallWindowSelectPopupWindow.dismiss();
                                }
                                return false;
                            }
                        };
                        getOnBackPressCallBackList()
                                .add(
                                        iOnBackPress
                                );
                        cvSmallWindowSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                getOnBackPressCallBackList().remove(iOnBackPress);

                            }
                        });
                        cvSmallWindowSelectPopupWindow.setOnSelectChangeListener(new CVSmallWindowSelectPopupWindow.OnSelectChangeListener() {
                            @Override
                            public void onSelectChange(int position, Object value) {
                                // The values are Integer mode constants, so the cast unboxes them
                                // safely.
                                int oValue = (int) value;
                                // The mode is saved first, then applied to the field;
                                // requestLayout re-runs onMeasure, which reads the new mode.
                                PlayerUtil.getSharedPreferences(getContext()).edit().putInt(CVViewHeightRadioType, oValue).apply();
                                mHeightRadioType = oValue;
                                requestLayout();
                            }
                        });
                        cvSmallWindowSelectPopupWindow.showCenter(CVSmallWindowPlayerView.this);
                    }

                    @Override
                    public void onChangeSpeedClick() {
                        // Falls back to 1x speed when no speed has been saved.
                        float defaultSpeed = PlayerUtil.getSharedPreferences(CVSmallWindowPlayerView.this.getContext()).getFloat("playBackSpeed", 1f);
                        List<Pair<String, Object>> list = new ArrayList<>();
                        int position = -1;
                        // Each speed becomes a row labelled with its string form, for example 1.5f
                        // gives "1.5". The == compares float values after unboxing. If the saved
                        // speed is not in SPEED_ARRAY, position stays -1.
                        for (int i = 0; i < CVChangeSpeedPopupWindow.SPEED_ARRAY.size(); i++) {
                            Float aFloat = CVChangeSpeedPopupWindow.SPEED_ARRAY.get(i);
                            if (defaultSpeed == aFloat) {
                                position = i;
                            }
                            list.add(new Pair<String, Object>(aFloat + "", aFloat));
                        }

                        final CVSmallWindowSelectPopupWindow cvSmallWindowSelectPopupWindow = new CVSmallWindowSelectPopupWindow(
                                CVSmallWindowPlayerView.this,
                                position,
                                list
                        );
                        final IOnBackPress iOnBackPress = new IOnBackPress() {

                            @Override
                            public boolean onBackPress() {
                                if (cvSmallWindowSelectPopupWindow.isShowing()) {
                                    cvSmallWindowSelectPopupWindow.dismiss();
                                }
                                return false;
                            }
                        };
                        getOnBackPressCallBackList()
                                .add(
                                        iOnBackPress
                                );
                        cvSmallWindowSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                getOnBackPressCallBackList().remove(iOnBackPress);

                            }
                        });
                        cvSmallWindowSelectPopupWindow.setOnSelectChangeListener(new CVSmallWindowSelectPopupWindow.OnSelectChangeListener() {
                            @Override
                            public void onSelectChange(int position, Object value) {
                                // Saves the chosen speed, applies it to the player, and shows a
                                // toast with the value formatted into the message, for example
                                // 1.5.
                                Float oValue = (Float) value;
                                PlayerUtil.getSharedPreferences(getContext()).edit().putFloat("playBackSpeed", oValue).apply();
                                getIPlayerViewActionGenerator().setPlaybackSpeed(oValue);
                                PlayerToastUtil.showToast(getContext(), MessageFormat.format("切换至{0}倍速", oValue));
                            }
                        });
                        cvSmallWindowSelectPopupWindow.showCenter(CVSmallWindowPlayerView.this);
                    }

                    @Override
                    public void onNetInspectClick() {
                        // Runs the network check when that menu item is chosen.
                        testNet();
                    }
                });
                // The menu opens anchored below the settings button.
                cvMenuPopupWindow.showAsDropDown(v);
            }
        });
        mIbFullScreen.setOnClickListener(new OnClickListener() {
            // Created on the first tap and reused on later taps for as long as this listener
            // exists.
            private CVFullScreenPlayerView mCVFullScreenPlayerView;

            @Override
            public void onClick(View v) {
                FrameLayout content = (FrameLayout) getActivity().findViewById(android.R.id.content);
                if (mCVFullScreenPlayerView == null) {
                    mCVFullScreenPlayerView = new CVFullScreenPlayerView(getContext(), playerContext);
                }
                // A view can have only one parent; adding it while still attached elsewhere would
                // throw IllegalStateException, so any old parent is removed first.
                if (mCVFullScreenPlayerView.getParent() != null) {
                    ((ViewGroup) mCVFullScreenPlayerView.getParent()).removeView(mCVFullScreenPlayerView);
                }
                // Gives the full-screen view a reference back to this small view, adds it to the
                // activity content at full width and height (-1 is MATCH_PARENT), raises it above
                // siblings, and makes it the player view in the shared context.
                mCVFullScreenPlayerView.previousPlayerView = CVSmallWindowPlayerView.this;
                content.addView(mCVFullScreenPlayerView, new FrameLayout.LayoutParams(-1, -1));
                mCVFullScreenPlayerView.bringToFront();
                playerContext.setIPlayerView(mCVFullScreenPlayerView);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    protected void onHideControllerView() {
        // Starts the cached fade-out; the bars become GONE when it finishes.
        getHideControllerAnimator().start();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the measure spec; with an UNSPECIFIED spec, getDefaultSize returns
        // the given 0.
        final int width = getDefaultSize(0, widthMeasureSpec);
        int height;
        // The height is derived from the width. At width 1080, 16:9 gives (int) 607.5 = 607 and
        // 4:3 gives 810. In automatic mode, a 1280x720 video (ratio of about 1.78, not below 16/9)
        // gets 607, and a 640x480 video (ratio 1.33) gets 810.
        if (mHeightRadioType == HEIGHT_RADIO_TYPE_SIXTEEN_NINE) {
            height = (int) (width / SIXTEEN_RATIO_NINE);
        } else if (mHeightRadioType == HEIGHT_RADIO_TYPE_FOUR_THREE) {
            height = (int) (width / FOUR_RATIO_THREE);
        } else if (mVideoWidth * mVideoHeight == 0) {
            height = (int) (width / SIXTEEN_RATIO_NINE);
        } else {
            if (mVideoWidth * 1.f / mVideoHeight >= SIXTEEN_RATIO_NINE) {
                height = (int) (width / SIXTEEN_RATIO_NINE);
            } else {
                height = (int) (width / FOUR_RATIO_THREE);
            }
        }
        // Children are measured against the computed height as an exact size. setMeasuredDimension
        // then fixes this view's own size to the computed width and height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onPlayerFocusGain() {

    }

    @Override
    protected void onPlayerFocusLoss() {

    }

    @Override
    public void onRenderSubtitle(@Nullable String subtitleTexts) {
        // Shows the given subtitle text as is.
        mTvSubtitle.setText(subtitleTexts);
    }

    @Override
    protected void onShowControllerView() {
        getShowControllerAnimator().start();
    }

    @Override
    protected void onShowLocalVideoOpening(Bundle bundle, CVPlayerInfo cvPlayerInfo) {

    }

    @Override
    protected void onShowNextPlayInfoId(String nextPlayInfoId) {

    }

    @Override
    protected void onShowOnLineVideoOpening(Bundle bundle, CVPlayerInfo cvPlayerInfo) {

    }

    @Override
    public void onSubtitleConfigChange(boolean isSwitch) {
        // Turning subtitles off also clears the text, so a stale line is not shown when they are
        // turned back on before the next render.
        mTvSubtitle.setVisibility(isSwitch ? VISIBLE : GONE);
        if (!isSwitch) {
            mTvSubtitle.setText(null);
        }
    }

    @CallSuper
    @Override
    public void onVideoSizeChange(int mVideoWidth, int mVideoHeight) {
        super.onVideoSizeChange(mVideoWidth, mVideoHeight);
        // A repeated size is ignored. Only the automatic mode depends on video size, so only that
        // mode needs a new layout pass.
        if (mVideoWidth == this.mVideoWidth && mVideoHeight == this.mVideoHeight) {
            return;
        }
        this.mVideoWidth = mVideoWidth;
        this.mVideoHeight = mVideoHeight;
        if (mHeightRadioType == HEIGHT_RADIO_TYPE_FIX_VIDEO) {
            requestLayout();
        }
    }

    /**
     * These values are saved in preferences and matched in onMeasure and the height menu, so
     * changing them would reinterpret choices that are already saved.
     */
    public static final int HEIGHT_RADIO_TYPE_SIXTEEN_NINE = 0;
    public static final int HEIGHT_RADIO_TYPE_FOUR_THREE = 1;
    public static final int HEIGHT_RADIO_TYPE_FIX_VIDEO = 2;
    /**
     * 小窗口播放器高度比例
     */
    public static int DEFAULT_HEIGHT_RADIO_TYPE = HEIGHT_RADIO_TYPE_SIXTEEN_NINE;

    /**
     * With source retention, the IntDef lets lint check values assigned to fields marked with this
     * annotation, such as mHeightRadioType; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HEIGHT_RADIO_TYPE_SIXTEEN_NINE,
            HEIGHT_RADIO_TYPE_FOUR_THREE,
            HEIGHT_RADIO_TYPE_FIX_VIDEO,
    })
    public @interface ViewWidthHeightRadioType {
    }

    /**
     * Width-to-height ratios; onMeasure divides the width by them to get the height.
     */
    public static final float SIXTEEN_RATIO_NINE = 16f / 9f;
    public static final float FOUR_RATIO_THREE = 4 / 3f;
    /**
     * The shared-preferences key under which the chosen height mode is stored.
     */
    public static final String CVViewHeightRadioType = "CVViewHeightRadioType";
    public static final String TAG = "CVSmallWindowPlayerView";
}
