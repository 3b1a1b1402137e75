/*
 * Implements a player's overlay panel with a title, a secondary message line and up to two
 * buttons, inflated lazily from a ViewStub whose layout the subclass names. Errors, play
 * completion and restored state all end in onShow, which stores the button listeners; the click
 * wrappers installed at inflation read those listeners at click time. After completion, an
 * optional countdown ValueAnimator rewrites the title on each tick and then plays the next video.
 * Hiding, saving state, detaching, focus changes and replay all stop that countdown through
 * cancelAutoPlay. The ViewStub must be placed in a view hierarchy before the content is first
 * requested.
 */
package com.oblelio.cvplayer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.PlayerStateStore;
import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;

import java.text.MessageFormat;

/**
 * Description :功能面板
 */
public abstract class AbstractCVFunctionLayout implements ICVFunctionLayout {
    private final Context mContext;
    protected final PlayerStateStore playStateStore;
    /**
     * Built from getLayoutResId() in the constructor; inflating it produces mContentView exactly
     * once.
     */
    private final ViewStub mViewStub;
    /**
     * Requested visibility; setVisible updates it before touching views, so cancelAutoPlay already
     * sees the new value.
     */
    private boolean mVisible;
    private PlayerViewActionGenerator mPlayerViewActionGenerator;
    protected final PlayerContext playerContext;

    /**
     * Called from the base constructor before subclass fields are initialized, so an override must
     * return a constant resource id.
     */
    protected abstract @LayoutRes
    int getLayoutResId();

    /**
     * Subclasses may return a field bound in inflate(); the base class calls these view getters
     * only after inflating the content.
     */
    protected abstract @NonNull
    TextView getTitleView();

    protected abstract @NonNull
    TextView getHideMessageView();

    /**
     * Created once and cached. The countdown is cancelled before restart(true), so its end
     * listener cannot also start the next video.
     */
    protected ButtonClickListener getReplayClickListener() {
        if (mReplayClickListener == null) {
            mReplayClickListener = new ButtonClickListener(PlayerUtil.getString(mContext, R.string.cv_replay)) {
                @Override
                public void onClick(View view) {
                    cancelAutoPlay();
                    mPlayerViewActionGenerator.restart(true);
                }
            };
        }
        return mReplayClickListener;
    }

    protected abstract @NonNull
    TextView getButton1();

    protected abstract @NonNull
    TextView getButton2();

    private View mContentView;
    private OnVisibleListener mOnVisibleListener;
    private ButtonClickListener mBtn1ClickListener;
    private ButtonClickListener mBtn2ClickListener;
    private ButtonClickListener mReplayClickListener;


    /**
     * Runs getLayoutResId() and init() while the subclass is still under construction, so
     * overrides of either must not rely on subclass fields.
     */
    public AbstractCVFunctionLayout(Context context, PlayerContext playerContext) {
        this.mContext = context;
        this.playerContext = playerContext;
        this.playStateStore = playerContext.getPlayerStateStore();
        this.mViewStub = new ViewStub(context, this.getLayoutResId());
        this.mPlayerViewActionGenerator = playerContext.getPlayerViewActionGenerator();
        this.init();
    }

    @CallSuper
    protected void init() {

    }


    /**
     * Hook run right after the stub inflates and before the button wrappers are attached;
     * subclasses bind their child views here.
     */
    protected void inflate() {

    }


    public PlayerViewActionGenerator getPlayerViewActionGenerator() {
        return mPlayerViewActionGenerator;
    }

    @NonNull
    @Override
    public View getContentView() {
        // The first call inflates the stub, which needs the stub to already have a parent; later
        // calls return the same view.
        if (this.mContentView == null) {
            this.inflateContentView();
        }
        return mContentView;
    }

    public Context getContext() {
        return mContext;
    }

    private void inflateContentView() {
        if (mContentView == null) {
            // ViewStub.inflate replaces the stub in its parent and throws if it has none or was
            // already inflated, hence the null guard.
            mContentView = mViewStub.inflate();
            // Must run before getButton1/getButton2 below, because subclasses return null for
            // those until inflate() binds them.
            this.inflate();
            // The wrapper reads mBtn1ClickListener at click time, so onShow can swap listeners
            // without re-registering; a null listener makes the click do nothing.
            this.getButton1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBtn1ClickListener != null) {
                        mBtn1ClickListener.onClick(view);
                        // Hides the panel, which also stops any countdown, only when the listener
                        // reports isAfterClickDismiss().
                        if (mBtn1ClickListener.isAfterClickDismiss()) {
                            setVisible(false);
                        }
                    }
                }
            });
            this.getButton2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBtn2ClickListener != null) {
                        mBtn2ClickListener.onClick(view);
                        if (mBtn2ClickListener.isAfterClickDismiss()) {
                            setVisible(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @NonNull
    @Override
    public ViewStub getViewStub() {
        return mViewStub;
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag is set first so that the cancelAutoPlay call below finds mVisible false and
        // does not re-show the finished panel.
        this.mVisible = visible;
        if (mVisible) {
            this.getContentView().setVisibility(View.VISIBLE);
            if (this.mOnVisibleListener != null) {
                this.mOnVisibleListener.onFunctionLayoutShow();
            }
        } else {
            this.getContentView().setVisibility(View.GONE);
            if (this.mOnVisibleListener != null) {
                this.mOnVisibleListener.onFunctionLayoutHide();
            }

            // Hiding stops a running countdown, so the next video does not start after the panel
            // is gone.
            cancelAutoPlay();
        }
    }

    @Override
    public void setOnVisibleListener(OnVisibleListener onVisibleListener) {
        this.mOnVisibleListener = onVisibleListener;
    }


    @Override
    public void onShow(CharSequence title, CharSequence hideMsg, ButtonClickListener btnListener1, ButtonClickListener btnListener2) {
        // Inflation binds the subclass views that are used below.
        if (mContentView == null) {
            this.inflateContentView();
        }

        getTitleView().setText(title);
        getHideMessageView().setText(hideMsg);

        this.mBtn1ClickListener = btnListener1;
        // A null listener hides its button with GONE. For example, passing null for btnListener2
        // shows a single button.
        getButton1().setVisibility(mBtn1ClickListener == null ? View.GONE : View.VISIBLE);
        if (this.mBtn1ClickListener != null) {
            this.getButton1().setText(mBtn1ClickListener.getText());
        }


        this.mBtn2ClickListener = btnListener2;
        getButton2().setVisibility(mBtn2ClickListener == null ? View.GONE : View.VISIBLE);
        if (this.mBtn2ClickListener != null) {
            this.getButton2().setText(mBtn2ClickListener.getText());
        }

        // Shows the panel and notifies the visibility listener even if the panel was already
        // visible.
        this.setVisible(true);

    }

    /**
     * Maps an error code to a pair of buttons. The code's description becomes the title and its
     * prefix and code become the secondary line; a null code becomes UN_KNOW, which takes the
     * default branch.
     */
    @Override
    public void onShowError(CVErrorCode errorCode, final Bundle errorBundle) {
        if (errorCode == null) {
            errorCode = CVErrorCode.UN_KNOW;
        }
        // btnListener2 starts as null, so branches that set only button 1 leave button 2 hidden.
        ButtonClickListener btnListener1, btnListener2 = null;
        switch (errorCode) {
            case LOCAL_File_ERROR:
                btnListener1 = new ButtonClickListener(getString(R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().restart(false);
                    }
                };
                btnListener2 = new ButtonClickListener(getString(R.string.cv_try_to_play_online_video)) {
                    @Override
                    public void onClick(View view) {
                        if (playStateStore != null) {
                            String currentPlayerInfoId = playStateStore.getCurrentPlayerInfoId();
                            Bundle bundle = new Bundle();
                            // Plays the current item again with useLocalFile set to false in the
                            // play options bundle.
                            bundle.putBoolean("useLocalFile", false);
                            getPlayerViewActionGenerator().play(currentPlayerInfoId, bundle);
                        }
                    }
                };
                break;
            case INVALID_REQUEST:
                btnListener1 = new ButtonClickListener(getString(R.string.cv_upload_video_state_error), false) {
                    @Override
                    public void onClick(View view) {
                        // Reads videoId, videoTitle and reportDetail from errorBundle. Success
                        // hides button 2, the retry button, with INVISIBLE so it keeps its layout
                        // space; either outcome shows a toast.
                        if (playerContext != null)
                            playerContext.getIErrorReporter().report("video_state_illegal", errorBundle.getString("videoId"), errorBundle.getString("videoTitle"), errorBundle.getString("reportDetail"), new IErrorReporter.CallBack() {
                                @Override
                                public void onError() {
                                    PlayerToastUtil.showToast(getContext(), "反馈失败，请稍后再试");
                                }

                                @Override
                                public void onSuccess() {
                                    getButton2().setVisibility(View.INVISIBLE);
                                    PlayerToastUtil.showToast(getContext(), "反馈成功，我们会立即处理");
                                }
                            });
                    }
                };

                btnListener2 = new ButtonClickListener(getString(R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().restart(false);
                    }
                };
                break;

            case ROUTE_ERROR:
                btnListener1 = new ButtonClickListener(getString(R.string.cv_change_net_line)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().setNetworkLine(1);
                    }
                };

                btnListener2 = new ButtonClickListener(getString(R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().restart(false);
                    }
                };
                break;

            case PROCESS_FAIL:
                btnListener1 = new ButtonClickListener(getString(R.string.cv_change_net_line)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().setNetworkLine(1);
                    }
                };

                btnListener2 = new ButtonClickListener(getString(R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().restart(false);

                    }
                };
                break;


            case NETWORK_ERROR:
                btnListener1 = new ButtonClickListener(getString(R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().restart(false);
                    }
                };
                btnListener2 = new ButtonClickListener(getString(R.string.cv_change_net_line)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().setNetworkLine(1);
                    }
                };
                break;


            // Covers UN_KNOW and any code not listed above. It shows only one button, which calls
            // restart(true) unlike the other retry buttons.
            default:
                btnListener1 = new ButtonClickListener(getString(R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getPlayerViewActionGenerator().restart(true);
                    }
                };
                break;
        }
        // For example, prefix P and code 12 give the secondary text 错误码:P:12.
        this.onShow(getString(errorCode.getErrorDesc()), MessageFormat.format("错误码:{0}:{1}", errorCode.getCodePrefix(), errorCode.getCode()), btnListener1, btnListener2);
    }

    protected String getString(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }


    @Override
    public void onDetachedFromWindow() {
        // Detaching stops the countdown; if the panel is still marked visible, it falls back to
        // the finished panel without auto-play.
        cancelAutoPlay();
    }

    @Override
    public void onWindowFocusChange(boolean hasWindowFocus) {
        // A focus change in either direction stops the countdown.
        cancelAutoPlay();
    }

    /**
     * Non-null only between the start of a countdown and its end or cancellation.
     */
    private ValueAnimator mAutoPlayAnimator;


    /**
     * Returns null when there is no state store; otherwise it prefixes today's play duration,
     * formatted by PlayerUtil.ms2SHI_FEN.
     */
    protected String getEncourageWord() {
        return playStateStore == null ? null : "今天已学习".concat(PlayerUtil.ms2SHI_FEN(playStateStore.getTodayPlayDuration()));
    }

    /**
     * Builds the countdown, a fixed suffix and then nextTitle. Only the first character is red,
     * which covers the whole number for the values 5 to 0 used here; countDown 3 gives a red 3
     * followed by the suffix and the title.
     */
    public CharSequence getNextPlayWord(int countDown, String nextTitle) {
        SpannableStringBuilder charSequence = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(String.valueOf(countDown));
        ForegroundColorSpan countDownColorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(countDownColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        charSequence.append(spannableString);
        charSequence.append("秒后播放 ");
        charSequence.append(nextTitle);
        return charSequence;
    }

    @Override
    public void onShowPlayComplete(final String nextVideoTitle, final String nextVideoId) {
        // Without a next video id, the finished title is shown with the replay button only.
        if (TextUtils.isEmpty(nextVideoId) || TextUtils.isEmpty(nextVideoId)) {
            showPlayCompleteNotAutoNext();
            return;
        }

        // The autoPlayNext preference counts as true when unset.
        if (PlayerUtil.getSharedPreferences(getContext()).getBoolean("autoPlayNext", true)) {
            // Shows 5 at once with replay as the only button; the animator then counts the title
            // down.
            onShow(getNextPlayWord(5, nextVideoTitle), getEncourageWord(), getReplayClickListener(), null);

            // Counts from 5 to 0 over 5000 ms after a 1000 ms delay, so 5 stays for about a second
            // and each later value lasts roughly one second.
            mAutoPlayAnimator = ValueAnimator.ofInt(5, 0);
            mAutoPlayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    Integer t = (Integer) animator.getAnimatedValue();
                    getTitleView().setText(getNextPlayWord(t, nextVideoTitle));
                }
            });
            mAutoPlayAnimator.setDuration(5000);
            mAutoPlayAnimator.setStartDelay(1000);
            mAutoPlayAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Cleared before setVisible(false), so that call's cancelAutoPlay does nothing
                    // and does not re-show the finished panel.
                    mAutoPlayAnimator = null;
                    mPlayerViewActionGenerator.play(nextVideoId, null);
                    setVisible(false);
                }
            });
            mAutoPlayAnimator.start();
        } else {
            // Auto-play off: shows the finished title with replay and a play-next button.
            onShow(getString(R.string.cv_chapter_finish_play), getEncourageWord(), getReplayClickListener(), newNextPlayClickListener(nextVideoId));
        }
    }

    /**
     * Each call returns a new listener bound to videoId; a click plays it with no options.
     */
    public ButtonClickListener newNextPlayClickListener(final String videoId) {
        return new ButtonClickListener(PlayerUtil.getString(mContext, R.string.cv_play_next)) {
            @Override
            public void onClick(View view) {
                mPlayerViewActionGenerator.play(videoId, null);
            }
        };
    }

    private void showPlayCompleteNotAutoNext() {
        onShow(getString(R.string.cv_chapter_finish_play), getEncourageWord(), getReplayClickListener(), null);
    }

    @Override
    public void onRestoreFunctionViewState(@Nullable FunctionViewState savedState) {
        if (savedState != null) {
            onShow(savedState.title, savedState.hideMsg, savedState.buttonListener1, savedState.buttonListener2);
            setVisible(savedState.visible);
        } else {
            setVisible(false);
        }
    }


    /**
     * isStarted() is true from start() onward, including the start delay. Listeners are removed
     * before cancel() because ValueAnimator.cancel() also calls onAnimationEnd, which would
     * otherwise play the next video. A visible panel then switches to the static finished panel.
     */
    private void cancelAutoPlay() {
        if (mAutoPlayAnimator != null && mAutoPlayAnimator.isStarted()) {
            mAutoPlayAnimator.removeAllUpdateListeners();
            mAutoPlayAnimator.removeAllListeners();
            mAutoPlayAnimator.cancel();
            mAutoPlayAnimator = null;
            if (mVisible) {
                showPlayCompleteNotAutoNext();
            }
        }
    }

    /**
     * Looks up ids inside the inflated content and inflates it on first use; subclasses call this
     * from inflate().
     */
    protected View findViewById(@IdRes int resId) {
        return this.getContentView().findViewById(resId);
    }

    /**
     * Snapshot of the panel as shown; the listeners are stored as references to the same objects.
     */
    public static class FunctionViewState {
        public String title;
        public String hideMsg;
        public ButtonClickListener buttonListener1;
        public ButtonClickListener buttonListener2;
        public boolean visible;
    }

    @Override
    @Nullable
    public FunctionViewState onSaveFunctionViewState() {
        // Cancelling first turns a running countdown into the static finished panel, so the
        // snapshot never holds countdown text. Returns null when hidden, which restore treats as
        // hide.
        cancelAutoPlay();
        if (!isVisible()) return null;


        FunctionViewState state = new FunctionViewState();
        state.title = getTitleView().getText().toString();
        state.buttonListener1 = mBtn1ClickListener;
        state.buttonListener2 = mBtn2ClickListener;
        state.hideMsg = getHideMessageView().getText().toString();
        // Read from the view rather than from mVisible.
        state.visible = getContentView().getVisibility() == View.VISIBLE;
        return state;
    }

}
