/*
 * A FrameLayout base class for a video player screen. It stacks the render surface, loading
 * indicator, a gesture-catching touch view, a function overlay and an optional inflated control
 * layout, then turns player callbacks from IPlayerView into UI updates. User input goes out
 * through the PlayerViewActionGenerator taken from the shared PlayerContext; seek bar drags and
 * horizontal gestures both turn into SeekInfo positions. Player state is read from PlayerContext's
 * state store on demand. When views swap focus, onPlayerFocusWillLose saves a PlayerViewState that
 * onPlayerFocusWillGain on the next view restores. Subclasses supply the concrete child views
 * through the abstract getters.
 */
package com.oblelio.cvplayer.playerview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.CVGestureDetector;
import com.oblelio.cvplayer.CVPlayerViewGestureProcessor;
import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.SeekInfo;
import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.popup_window.ToastPopupWindow;
import com.oblelio.cvplayer.util.PlayerLog;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;
import com.oblelio.cvplayer.view.CVSeekBar;
import com.oblelio.cvplayer.view.ICVFunctionLayout;
import com.oblelio.cvplayer.view.ICVPlayButton;
import com.oblelio.cvplayer.view.IDispatchTouchEventView;
import com.oblelio.cvplayer.view.ILoadingView;

import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Also acts as the gesture view for CVPlayerViewGestureProcessor. Gesture callbacks (single tap,
 * double tap, seek start/change/finish) arrive through the overridden onSingleTap, onDoubleTap and
 * onGS* methods.
 */
public abstract class AbstractPlayerView extends FrameLayout implements
        View.OnClickListener,
        CVPlayerViewGestureProcessor.PlayerGestureView,
        IPlayerView,
        ICVFunctionLayout.OnVisibleListener {

    /*控制界面相关*/
    private final Runnable mHideControllerViewRunnable = new Runnable() {
        @Override
        public void run() {
            setControllerViewVisible(false);
        }
    };
    @SuppressWarnings("deprecation")
    private final MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            doWhenUiThreadIdle();//处理主线程空闲时的一些信息分发
            // Returning false tells MessageQueue to drop this handler after it runs, so
            // doWhenUiThreadIdle fires once per attach rather than on every idle period.
            return false;
        }
    };
    /**
     * LIFO stack of back handlers: onBackPressed pops only the most recently pushed one per press,
     * and each handler is used only once.
     */
    protected final Stack<IOnBackPress> mOnBackPressCallBackList = new Stack<>();
    /**
     * Bound to the main looper at construction, so getHandler can post to it even while the view
     * is detached, when View's own handler would be unavailable.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CVPlayerViewGestureProcessor mGestureProcessor;
    public OnPlayerViewClickListener playerViewClickListener;
    /**
     * When set, a back press with an empty handler stack hands focus back to this view through
     * playerContext.setIPlayerView.
     */
    public AbstractPlayerView previousPlayerView;
    private boolean mIsControllerViewVisible = true;
    private boolean mIsLocalPlay = false;
    /**
     * Written only by onPlayerFocusChange, which also shows or hides the surface or texture view,
     * so the render view is GONE while this is false.
     */
    private boolean mIsPlayerFocused;/*当前是否获得焦点了 用来暂停和恢复surfaceView视频内容Render，以及焦点状态传递*/
    private CVGestureDetector mCVGestureDetector;/*手势识别*/
    private int mVideoWidth;
    private int mVideoHeight;
    protected int mWidth;
    protected int mHeight;


    /**
     * When true, window focus changes are not forwarded to the action generator, though the
     * function layout still gets them.
     */
    private boolean mInvalidWindowFocusChange = false;

    @Nullable
    private ToastPopupWindow mToastPopupWindow;
    protected final PlayerContext playerContext;

    /**
     * ========================================================================================
     * 创建相关
     * ========================================================================================
     */

    public AbstractPlayerView(@NonNull Context context, PlayerContext playerContext) {
        super(context);
        this.playerContext = playerContext;
        mGestureProcessor = new CVPlayerViewGestureProcessor(getContext(), this,
                new CVPlayerViewGestureProcessor.SeekCalculator() {
                    // Turns a horizontal gesture fraction into a target position. It returns null
                    // when there is no state store, no current info, or a zero duration, and the
                    // gesture callbacks then skip the seek.
                    @Nullable
                    @Override
                    public SeekInfo onSeekChange(@FloatRange(from = -1, to = 1) float xInScreenPercent) {
                        SeekInfo seekInfo = null;
                        if (null != playerContext.getPlayerStateStore()) {
                            CVPlayerInfo cvPlayerInfo = playerContext.getPlayerStateStore().getCurrentCVPlayerInfo();
                            if (null != cvPlayerInfo && 0 != cvPlayerInfo.getDuration()) {
                                seekInfo = new SeekInfo();
                                long duration = cvPlayerInfo.getDuration();
                                long currentPosition = cvPlayerInfo.getCurrentPosition();
                                seekInfo.duration = duration;
                                seekInfo.currentPosition = currentPosition;
                                // A full-width swipe moves 40% of the duration. For example,
                                // duration 100000 ms, current 30000, x 0.5 gives 30000 + 20000 =
                                // 50000; x -1 gives -10000, which the clamp below turns into 0.
                                seekInfo.seekingPosition = (long) (currentPosition + duration * xInScreenPercent * 0.4F);
                                // Clamped to the range from zero to the duration.
                                seekInfo.seekingPosition = Math.max(0, Math.min(seekInfo.seekingPosition, duration));
                            }
                        }
                        return seekInfo;
                    }

                    // Seeking by gesture is allowed only when the current info has a nonzero
                    // duration, which matches the guard in onSeekChange.
                    @Override
                    public boolean onSeekEnable() {
                        if (null != playerContext.getPlayerStateStore()) {
                            CVPlayerInfo cvPlayerInfo = playerContext.getPlayerStateStore().getCurrentCVPlayerInfo();
                            return null != cvPlayerInfo && 0 != cvPlayerInfo.getDuration();
                        }
                        return false;
                    }
                });
        // Touch events from mTouchView go through this detector into mGestureProcessor, which
        // calls back into this view.
        mCVGestureDetector = new CVGestureDetector(getContext(), mGestureProcessor);
        // init runs inside the constructor, so the subclass getters it calls run before the
        // subclass constructor body.
        init();
    }

    /**
     * Updates both time labels and the seek bar, which uses a 0 to 100 percent scale. For example,
     * position 50000 of 200000 ms sets progress 25.
     */
    private void showProgress(long newPosition, long duration) {
        getCurrentPositionTextView().setText(PlayerUtil.ms2HMS(newPosition));
        getDurationTextView().setText(PlayerUtil.ms2HMS(duration));
        // A zero duration leaves the bar untouched, which avoids a division by zero; the labels
        // are still updated.
        if (0 != duration) {
            getSeekBar().setProgress((int) (newPosition * 100f / duration));
        }
    }

    /**
     * Generic findViewById shorthand; the unchecked cast means a wrong type T only fails where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * 取消隐藏控件消息
     */
    protected void clearHideControllerViewDelayCallBack() {
        // Uses the main-looper handler returned by getHandler, so this works whether or not the
        // view is attached.
        getHandler().removeCallbacks(mHideControllerViewRunnable);
    }

    /**
     * 当ui主线程空闲时触发，请注意安排机制保证不会冗余调用
     */
    protected void doWhenUiThreadIdle() {

    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, then
     * casts it to AppCompatActivity.
     */
    protected final AppCompatActivity getActivity() {
        Context context = getContext();

        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                context = contextWrapper.getBaseContext();
            }

        }
        return (AppCompatActivity) context;
    }

    @Override
    public Window getActivityWindow() {
        return getActivity().getWindow();
    }

    /**
     * 底部控制层view
     */
    protected abstract View getBottomControllerView();

    /**
     * 请用户提供关闭本界面的button
     */
    @NonNull
    protected abstract View getCloseButton();

    /**
     * 等待放入内容的layoutId
     */
    @LayoutRes
    protected abstract int getControlViewLayoutId();

    @NonNull
    protected abstract TextView getCurrentPositionTextView();

    protected abstract TextView getDefinitionTextView();

    /*清晰度列表*/
    private Map<String, Integer> mDefinitionsMap;
    public Map<String, Integer> getDefinitionsMap() {
        return mDefinitionsMap;
    }

    @NonNull
    protected abstract TextView getDurationTextView();

    @NonNull
    public abstract ICVFunctionLayout getFunctionLayout();

    /**
     * Returns the main-looper handler instead of View's attach-dependent handler. All delayed UI
     * work in this class goes through it.
     */
    @Override
    public Handler getHandler() {
        return mMainHandler;
    }

    public PlayerViewActionGenerator getIPlayerViewActionGenerator() {
        return playerContext.getPlayerViewActionGenerator();
    }

    @NonNull
    protected abstract ILoadingView getLoadingView();

    protected final Stack<IOnBackPress> getOnBackPressCallBackList() {
        return mOnBackPressCallBackList;
    }

    @NonNull
    protected abstract Set<ICVPlayButton> getPlayButtons();

    @Override
    public int getPlayerViewHeight() {
        return mHeight;
    }

    @Override
    public int getPlayerViewWidth() {
        return mWidth;
    }

    @NonNull
    protected abstract CVSeekBar getSeekBar();

    /**
     * 显示视频内容的surfaceView，为null时使用textureView
     */
    protected abstract SurfaceView getSurfaceView();

    /**
     * @see #getSurfaceView()
     */
    protected abstract TextureView getTextureView();

    /*标题text一般是整个界面不变的某个textView*/
    @Nullable
    protected abstract TextView getTitleTextView();

    /**
     * 顶部控制层view
     */
    protected abstract View getTopControllerView();

    /**
     * 用来接收点击和手势触摸事件的view的布局参数
     */
    @NonNull
    protected abstract FrameLayout.LayoutParams getTouchableViewLayoutParams();

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * 控制层可见时，延迟隐藏控制层
     */
    protected void hideControllerViewDelay() {
        // Only starts the timer while the controls are visible. Any pending hide is cancelled
        // first, so repeated calls restart the 5000 ms countdown instead of stacking several
        // hides.
        if (isControllerViewVisible()) {
            clearHideControllerViewDelayCallBack();
            getHandler().postDelayed(mHideControllerViewRunnable, 5000);
        }
    }

    /**
     * Builds the child stack in z-order, because later children draw above earlier ones: render
     * view, loading view, touch view, function overlay, then the custom control layout on top.
     * Overrides must call super.
     */
    @CallSuper
    protected void init() {

        // Hardware volume keys then adjust the music stream while the host activity is in front.
        this.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams layoutParams;
        //surfaceView
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The SurfaceView is preferred; the texture branch is used only when getSurfaceView
        // returns null.
        if (null != getSurfaceView()) {
            addView(getSurfaceView(), layoutParams);
        } else if (null != getSurfaceTexture()) {
            addView(getTextureView(), layoutParams);
        }
        //loadingView
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        View loadingView = getLoadingView().getView();
        // A layout's own params are kept; the centered wrap-content params apply only when the
        // loading view has none.
        if (null == loadingView.getLayoutParams()) {
            loadingView.setLayoutParams(layoutParams);
        }
        addView(loadingView);
        //引入touchAbleView
        mTouchView = new View(getContext());
        mTouchView.setId(R.id.touch_able);
        mTouchView.setLayoutParams(getTouchableViewLayoutParams());
        mTouchView.setWillNotDraw(true);
        mTouchView.setOnClickListener(this);
        addView(mTouchView);

        /*加入浮窗view*/
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The function layout adds its view stub over the video and reports show and hide through
        // onFunctionLayoutShow and onFunctionLayoutHide.
        addView(getFunctionLayout().getViewStub(), layoutParams);
        getFunctionLayout().setOnVisibleListener(this);
        /*加入外部定制view*/
        if (-1 != getControlViewLayoutId() && 0 != getControlViewLayoutId()) {
            // Reached only when getControlViewLayoutId returns something other than -1 or 0, which
            // both mean no custom layout. The layout is inflated without a parent and fills this
            // view.
            View controllerView = View.inflate(getContext(), getControlViewLayoutId(), null);
            addView(controllerView
                    , new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    protected boolean isControllerViewVisible() {
        return mIsControllerViewVisible;
    }

    public boolean isInvalidWindowFocusChange() {
        return mInvalidWindowFocusChange;
    }

    public boolean isLocalPlay() {
        return mIsLocalPlay;
    }

    protected void setIsLocalPlay(boolean isLocalPlay) {
        mIsLocalPlay = isLocalPlay;
    }

    @Override
    public boolean isPlayerFocused() {
        return mIsPlayerFocused;
    }

    private boolean mIsSeekingProgress = false;

    protected boolean isSeekingProgress() {
        return mIsSeekingProgress;
    }

    @Override
    @CallSuper
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so each attach gets one idle
        // callback.
        Looper.myQueue().addIdleHandler(mIdleHandler);
        getCloseButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        for (final ICVPlayButton playButton : getPlayButtons()) {
            // Type 1 makes a button resume, so buttons start in the paused state until
            // onShowStartPlay sets type 0.
            playButton.setClickEventType(1);
            playButton.setOnClickListener(new ICVPlayButton.PlayButtonClickListener() {
                @Override
                public void onClick(int clickType) {
                    // Maps the button's current event type to an action: 0 pause, 1 resume, 3
                    // restart(false), 4 restart(true). Other values do nothing. The
                    // setPlayButtonsClickEventType calls in the onShow* callbacks choose which
                    // type applies.
                    switch (clickType) {
                        case 0:
                            getIPlayerViewActionGenerator().pause();
                            break;
                        case 1:
                            getIPlayerViewActionGenerator().resume();
                            break;
                        case 3:
                            getIPlayerViewActionGenerator().restart(false);
                            break;
                        case 4:
                            getIPlayerViewActionGenerator().restart(true);
                            break;
                        default:
                            break;
                    }

                }
            });
        }

        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Converts bar progress (percent) into a SeekInfo. It returns null without a state
            // store, without current info, or when the duration is 0.
            @Nullable
            private SeekInfo getSeekInfo(int progress) {
                SeekInfo seekInfo = null;
                if (null != playerContext.getPlayerStateStore()) {
                    CVPlayerInfo cvPlayerInfo = playerContext.getPlayerStateStore().getCurrentCVPlayerInfo();
                    if (null != cvPlayerInfo && 0 != cvPlayerInfo.getDuration()) {
                        seekInfo = new SeekInfo();
                        // For example, progress 25 of duration 200000 ms gives 50000. The min
                        // keeps float rounding from going past the duration.
                        long newPosition = Math.min((long) (progress * 0.01F * cvPlayerInfo.getDuration()), cvPlayerInfo.getDuration());
                        seekInfo.duration = cvPlayerInfo.getDuration();
                        seekInfo.seekingPosition = newPosition;
                        seekInfo.currentPosition = cvPlayerInfo.getCurrentPosition();
                    }
                }
                return seekInfo;
            }

            // Only user drags count; programmatic setProgress calls from showProgress are ignored
            // here.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    SeekInfo seekInfo = getSeekInfo(progress);
                    if (null != seekInfo) {
                        showProgress(seekInfo.seekingPosition, seekInfo.duration);
                        // Local playback seeks on every drag step. Other playback only updates the
                        // labels here and seeks once in onStopTrackingTouch.
                        if (isLocalPlay()) {
                            getIPlayerViewActionGenerator().seek(seekInfo.seekingPosition);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setSeekingProgress(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setSeekingProgress(false);
                // The single seek for non-local playback happens on release, which matches
                // onGSFinishSeek for gestures.
                if (!isLocalPlay()) {
                    SeekInfo seekInfo = getSeekInfo(seekBar.getProgress());
                    if (null != seekInfo) {
                        showProgress(seekInfo.seekingPosition, seekInfo.duration);
                        getIPlayerViewActionGenerator().seek(seekInfo.seekingPosition);
                    }
                }
            }
        });

        // Returning true consumes every touch, so the detector sees the whole gesture sequence.
        mTouchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCVGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // Any touch inside a top or bottom control bar that supports dispatch callbacks restarts
        // the auto-hide timer, so the bar stays up while the user works it.
        if (getBottomControllerView() instanceof IDispatchTouchEventView) {
            ((IDispatchTouchEventView) getBottomControllerView()).setOnDispatchTouchEvent(new IDispatchTouchEventView.OnDispatchTouchEvent() {
                @Override
                public void onDispatchTouchEvent(MotionEvent ev) {
                    hideControllerViewDelay();
                }
            });
        }
        if (getTopControllerView() instanceof IDispatchTouchEventView) {
            ((IDispatchTouchEventView) getTopControllerView()).setOnDispatchTouchEvent(new IDispatchTouchEventView.OnDispatchTouchEvent() {
                @Override
                public void onDispatchTouchEvent(MotionEvent ev) {
                    hideControllerViewDelay();
                }
            });
        }
    }


    /**
     * Returns true when the press was handled. A pushed handler wins and its own result is
     * returned; otherwise focus moves to previousPlayerView or the listener is told. It returns
     * false only when none of these exist, so the caller can fall back to default back handling.
     */
    @SuppressWarnings("WeakerAccess")
    @CallSuper
    protected final boolean onBackPressed() {
        boolean processResult = true;
        // Pops exactly one handler per press even if it returns false; the other handlers are not
        // tried.
        if (!getOnBackPressCallBackList().isEmpty()) {
            IOnBackPress iOnBackPress = getOnBackPressCallBackList().pop();
            processResult = iOnBackPress.onBackPress();
        } else {
            if (null != previousPlayerView) {
                playerContext.setIPlayerView(previousPlayerView);
            } else if (null != playerViewClickListener) {
                playerViewClickListener.onBackPressed(this);
            } else {
                processResult = false;
            }
        }
        return processResult;
    }

    @Override
    public void onBeforePlayViewEvent(Message msg) {

    }

    @Override
    public void onBufferingUpdate(float percent) {
        PlayerLog.d("onBufferingUpdate:" + percent);
        // The buffering percent is truncated to an int for the secondary progress on the same 0 to
        // 100 scale.
        getSeekBar().setSecondaryProgress((int) percent);
    }

    /*用户点击控件会触发本回调*/
    @Override
    public void onClick(View view) {

    }

    @Override
    @CallSuper
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler here is the main-looper handler, so this clear also drops the pending
        // auto-hide runnable and anything subclasses posted, even if they are queued.
        Looper.myQueue().removeIdleHandler(mIdleHandler);
        getFunctionLayout().onDetachedFromWindow();
        // Passing null removes every callback and message on mMainHandler.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    @CallSuper
    public void onDoubleTap() {
        // Double tap toggles play and pause, but only once the state store reports the player as
        // ready; before that it does nothing.
        if (playerContext.getPlayerStateStore().isPlayerReady()) {
            if (playerContext.getPlayerStateStore().isPlaying()) {
                getIPlayerViewActionGenerator().pause();
            } else {
                getIPlayerViewActionGenerator().resume();
            }
        }
    }

    @Override
    public void onFunctionLayoutHide() {

    }

    @Override
    public void onFunctionLayoutShow() {
        // Showing the overlay hides the controls; this goes through setControllerViewVisible,
        // which also cancels the hide timer.
        setControllerViewVisible(false);
    }

    @Override
    @CallSuper
    public void onGSFinishSeek(@Nullable SeekInfo seekInfo) {
        setSeekingProgress(false);
        // Ends a gesture seek. Non-local playback seeks only here, once; local playback has
        // already been seeking in onGSSeekChange.
        if (!isLocalPlay() && null != seekInfo) {
            getIPlayerViewActionGenerator().seek(seekInfo.seekingPosition);
        }
    }

    @Override
    @CallSuper
    public void onGSSeekChange(@Nullable SeekInfo seekInfo) {
        // The labels and bar follow the gesture while it moves, whatever the playback mode.
        if (null != seekInfo) {
            showProgress(seekInfo.seekingPosition, seekInfo.duration);
        }
        if (isLocalPlay()) {
            if (null != seekInfo) {
                getIPlayerViewActionGenerator().seek(seekInfo.seekingPosition);
            }
        }
    }

    @Override
    @CallSuper
    public void onGSStartSeek() {
        setSeekingProgress(true);
    }

    protected abstract void onHideControllerView();

    @Override
    @CallSuper
    public void onHideLoading() {
        PlayerLog.d("onHideLoading");
        getLoadingView().setVisible(false);
    }

    @Override
    @CallSuper
    public void onPlayProgressUpdating(long currentPlaydPosition, long duration) {
        // While a drag or gesture seek is in progress, player progress updates are ignored so they
        // don't overwrite the preview position.
        if (!isSeekingProgress()) {
            showProgress(currentPlaydPosition, duration);
        }
    }

    /**
     * ==========================================================================
     * 播放相关
     * ===========================================================================
     */
    @Override
    public void onPlayerFocusChange(boolean hasFocus) {

        // The flag is set before the subclass hooks run, so they see the new value through
        // isPlayerFocused.
        this.mIsPlayerFocused = hasFocus;

        getFunctionLayout().onWindowFocusChange(hasFocus);
        if (mIsPlayerFocused) {
            onPlayerFocusGain();
            if (null != getSurfaceView()) {getSurfaceView().setVisibility(VISIBLE);}
            if (null != getTextureView()) {getTextureView().setVisibility(VISIBLE);}
        } else {
            onPlayerFocusLoss();
            if (null != getSurfaceView()) {getSurfaceView().setVisibility(GONE);}
            if (null != getTextureView()) {getTextureView().setVisibility(GONE);}
        }
    }

    protected abstract void onPlayerFocusGain();

    protected abstract void onPlayerFocusLoss();

    @Override
    public void onPlayerFocusWillGain(@Nullable PlayerViewState playerViewInfo) {
        if (null != playerViewInfo) {
            //播放状态
            setIsLocalPlay(playerViewInfo.isLocalPlay);
            // Restore always shows the controls, which also starts the 5000 ms auto-hide, no
            // matter what controllViewVisible held.
            setControllerViewVisible(true);
            onVideoSizeChange(playerViewInfo.mVideoWidth, playerViewInfo.mVideoHeight);
            //UI
            if (null != getTitleTextView()) {getTitleTextView().setText(playerViewInfo.title);}
            getLoadingView().setVisible(playerViewInfo.loadingIsVisible);
            setPlayButtonsClickEventType(playerViewInfo.playButtonClickType);
            getCurrentPositionTextView().setText(playerViewInfo.positionStr);
            getSeekBar().setProgress(playerViewInfo.progressBarPrecent);
            getSeekBar().setSecondaryProgress(playerViewInfo.progressBarSecondProgress);
            getDurationTextView().setText(playerViewInfo.durationStr);
            getDefinitionTextView().setText(playerViewInfo.definitionViewStr);
            getDefinitionTextView().setEnabled(playerViewInfo.definitionTextViewClickEnable);
            // The restored map is the same instance the previous view saved.
            mDefinitionsMap = playerViewInfo.definitionMap;

            getFunctionLayout().onRestoreFunctionViewState(playerViewInfo.functionViewState);
            onShowNextPlayInfoId(playerContext.getPlayerStateStore().getNextPlayId());
            // The listener moves with the state, so back and pay clicks still reach the same
            // receiver after a view swap.
            playerViewClickListener = playerViewInfo.playerViewClickListener;
        }
    }

    @Nullable
    @Override
    public PlayerViewState onPlayerFocusWillLose() {
        // Copies the visible UI text and flags rather than the player itself;
        // onPlayerFocusWillGain writes the same fields back on the next view.
        PlayerViewState playerViewInfo = new PlayerViewState();
        //播放模式
        playerViewInfo.isLocalPlay = mIsLocalPlay;
        //UI
        playerViewInfo.controllViewVisible = isControllerViewVisible();
        playerViewInfo.mVideoWidth = mVideoWidth;
        playerViewInfo.mVideoHeight = mVideoHeight;
        if (null != getTitleTextView()) {playerViewInfo.title = getTitleTextView().getText().toString();}
        playerViewInfo.loadingIsVisible = getLoadingView().isVisible();
        // Reads the event type from the first play button only, on the assumption that all buttons
        // share it through setPlayButtonsClickEventType. An empty set makes next() throw.
        playerViewInfo.playButtonClickType = getPlayButtons().iterator().next().getClickEventType();
        playerViewInfo.positionStr = getCurrentPositionTextView().getText().toString();
        playerViewInfo.progressBarPrecent = getSeekBar().getProgress();
        playerViewInfo.progressBarSecondProgress = getSeekBar().getSecondaryProgress();
        playerViewInfo.durationStr = getDurationTextView().getText().toString();
        playerViewInfo.definitionViewStr = getDefinitionTextView().getText().toString();
        playerViewInfo.definitionTextViewClickEnable = getDefinitionTextView().isEnabled();
        playerViewInfo.definitionMap = mDefinitionsMap;

        playerViewInfo.functionViewState = getFunctionLayout().onSaveFunctionViewState();

        playerViewInfo.playerViewClickListener = playerViewClickListener;
        return playerViewInfo;
    }

    @Override
    public void onSetCoverImage(Bitmap bitmap) {

    }

    @Override
    public void onShowAuditionFinish() {
        // Builds an overlay with a fixed title, a buy button that forwards to
        // playerViewClickListener when one is set, and a replay button that restarts with
        // restart(true).
        AbstractCVFunctionLayout.FunctionViewState functionViewInfo = new AbstractCVFunctionLayout.FunctionViewState();
        functionViewInfo.title = "试听结束，请购买";
        functionViewInfo.buttonListener1 = new ICVFunctionLayout.ButtonClickListener(getContext().getString(R.string.cv_buy)) {
            @Override
            public void onClick(View view) {
                if (null != playerViewClickListener) {
                    playerViewClickListener.onPayClick();
                }
            }
        };
        functionViewInfo.buttonListener2 = new ICVFunctionLayout.ButtonClickListener(getContext().getString(R.string.cv_replay)) {
            @Override
            public void onClick(View view) {
                getIPlayerViewActionGenerator().restart(true);
            }
        };
        onShowFunctionLayout(functionViewInfo);
    }

    @Override
    @CallSuper
    public void onShowComplete(CVPlayerInfo cvPlayerInfo) {
        // Type 4 makes the play buttons call restart(true) after completion. When cvPlayerInfo is
        // null, the overlay gets a null title and id.
        setPlayButtonsClickEventType(4);
        String title = null;
        String cvId = null;
        if (null != cvPlayerInfo) {
            title = cvPlayerInfo.getTitle();
            cvId = cvPlayerInfo.getVideoId();
        }
        getFunctionLayout().onShowPlayComplete(title, cvId);
    }

    /**
     * 相应界面显示和隐藏的回调，用户可根据需要修改
     */
    protected abstract void onShowControllerView();

    @Override
    @CallSuper
    public void onShowError(CVErrorCode errorCode, Bundle errorInfoBundle) {
        // Type 3 makes the play buttons call restart(false) after an error. The error description
        // is also shown as a toast before the overlay.
        setPlayButtonsClickEventType(3);
        PlayerToastUtil.showToast(getContext(), errorCode.getErrorDesc());
        getFunctionLayout().onShowError(errorCode, errorInfoBundle);
    }

    @Override
    public void onShowFunctionLayout(AbstractCVFunctionLayout.FunctionViewState functionViewInfo) {
        getFunctionLayout().onShow(functionViewInfo.title, functionViewInfo.hideMsg, functionViewInfo.buttonListener1, functionViewInfo.buttonListener2);
    }

    @Override
    @CallSuper
    public void onShowLoading(int bufferPercent) {
        PlayerLog.d("onShowLoading");
        getLoadingView().setVisible(true);
    }

    protected abstract void onShowLocalVideoOpening(Bundle bundle, CVPlayerInfo info);

    @Override
    @SuppressWarnings("deprecation")
    public void onShowNetWorkUnable(final String videoId) {
        // The retry button plays the same video id again with no extra bundle. The second button
        // opens the system Wi-Fi settings.
        setPlayButtonsClickEventType(3);
        getFunctionLayout().onShow(getContext().getString(R.string.cv_check_net_work_please), null
                , new ICVFunctionLayout.ButtonClickListener(PlayerUtil.getString(getContext(), R.string.cv_retry)) {
                    @Override
                    public void onClick(View view) {
                        getIPlayerViewActionGenerator().play(videoId, null);
                    }
                }
                , new ICVFunctionLayout.ButtonClickListener(PlayerUtil.getString(getContext(), R.string.cv_setting), false) {
                    @Override
                    public void onClick(View view) {
                        PlayerUtil.openSystemWifiSettingActivity(getContext());
                    }
                });
    }

    protected abstract void onShowNextPlayInfoId(String nextPlayId);

    @Override
    @SuppressWarnings("deprecation")
    public void onShowNoticeMobileNetPlay(final String videoId, long vodSize) {
        setPlayButtonsClickEventType(3);
        // The size is shown as the overlay's second text after string concatenation. There is no
        // second button.
        getFunctionLayout().onShow(getContext().getString(R.string.cv_notice_mobile_net_play), vodSize + ""
                , new ICVFunctionLayout.ButtonClickListener(PlayerUtil.getString(getContext(), R.string.cv_goon)) {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Continuing plays the same id again with enableMobileNet set to true in
                        // the bundle.
                        bundle.putBoolean("enableMobileNet", true);
                        getIPlayerViewActionGenerator().play(videoId, bundle);
                    }
                }, null);
    }

    protected abstract void onShowOnLineVideoOpening(Bundle playinfo, CVPlayerInfo cvPlayerInfo);

    @Override
    public void onShowPause() {
        setPlayButtonsClickEventType(1);
    }

    @Override
    @CallSuper
    public void onShowStartPlay(long vodAllTs, int currentDefinitionCode, @Nullable Map<String, Integer> definitionMap) {
        // Type 0 makes the play buttons pause during playback.
        setPlayButtonsClickEventType(0);
        if (null != definitionMap) {
            this.mDefinitionsMap = definitionMap;
            // The map runs from name to code. It is reversed to look up the label for the current
            // code; an unknown code gives a null label.
            String definitionStr = PlayerUtil.reverseMap(mDefinitionsMap).get(currentDefinitionCode);
            getDefinitionTextView().setText(definitionStr);
            getDefinitionTextView().setEnabled(true);
        }
    }

    @Override
    public void onShowToast(@NonNull String msg, @Nullable String submitText, @Nullable OnClickListener submitListener) {
        // The popup is created lazily once and reused; each call replaces its message and shows it
        // again over this view.
        if (null == mToastPopupWindow) {
            mToastPopupWindow = new ToastPopupWindow(getContext());
        }
        mToastPopupWindow.setMessage(msg, submitText, submitListener);
        mToastPopupWindow.show(this);
    }

    /**
     * ===========================================================================
     * 播放回调相关
     * ============================================================================
     */
    @Override
    @CallSuper
    public void onShowVideoOpening(Bundle playinfo, CVPlayerInfo cvPlayerInfo) {
        // The isLocalPlay flag in the bundle chooses the mode, defaulting to false, and that mode
        // decides when seeks fire.
        boolean isLocalPlay = playinfo.getBoolean("isLocalPlay", false);
        setIsLocalPlay(isLocalPlay);
        // Clears the previous video's definitions; onShowStartPlay fills them again for online
        // playback.
        mDefinitionsMap = null;
        setPlayButtonsClickEventType(0);
        //关闭功能界面
        getFunctionLayout().setVisible(false);
        if (null != getTitleTextView()) {
            getTitleTextView().setText(cvPlayerInfo.getTitle());
        }
        /*如果是本地视频，不显示清晰度并且禁止点击*/
        if (isLocalPlay) {
            getDefinitionTextView().setText(R.string.cv_offline_play);
            getDefinitionTextView().setEnabled(false);
            onShowLocalVideoOpening(playinfo, cvPlayerInfo);
        } else {
            getDefinitionTextView().setText(R.string.cv_default);
            getDefinitionTextView().setEnabled(true);
            onShowOnLineVideoOpening(playinfo, cvPlayerInfo);
        }
        // Shows the controls for the new video after the subclass hooks have run, which also
        // starts the auto-hide timer.
        setControllerViewVisible(true);

        onShowNextPlayInfoId(playerContext.getPlayerStateStore().getNextPlayId());
        // The subtitle hook is called with false on each video open.
        onSubtitleConfigChange(false);
    }

    public void setControllerViewVisible(boolean visible) {
        // Acts only on a real change, so repeated calls with the same value neither call the hooks
        // again nor reset the timer.
        if (mIsControllerViewVisible != visible) {
            mIsControllerViewVisible = visible;
            clearHideControllerViewDelayCallBack();
            if (visible) {
                onShowControllerView();
                // Showing always schedules a hide 5000 ms later.
                hideControllerViewDelay();
            } else {
                onHideControllerView();
            }
        }
    }

    @Override
    public void onSingleTap() {
        // Single taps on the touch view toggle the controls.
        setControllerViewVisible(!isControllerViewVisible());
    }

    @Override
    @CallSuper
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached here for getPlayerViewWidth and getPlayerViewHeight; both read 0 until the first
        // layout pass.
        mWidth = w;
        mHeight = h;
    }

    @Override
    @CallSuper
    public void onVideoSizeChange(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    @Override
    public void onVideoStartRender() {

    }

    @Override
    @CallSuper
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Suppresses only the forwarding to the action generator; the function layout below is
        // still told.
        if (!isInvalidWindowFocusChange()) {
            getIPlayerViewActionGenerator().onWindowFocusChange(hasWindowFocus);
        }
        getFunctionLayout().onWindowFocusChange(hasWindowFocus);
    }

    public void setDoubleClickEventEnable(boolean enable) {
        mGestureProcessor.setDoubleClickEventEnable(enable);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AbstractPlayerView setInvalidWindowFocusChange(boolean invalidWindowFocusChange) {
        mInvalidWindowFocusChange = invalidWindowFocusChange;
        return this;
    }

    protected void setPlayButtonsClickEventType(final int clickEventType) {
        // Applies one event type to every play button, which keeps them in step;
        // onPlayerFocusWillLose reads only the first one.
        for (ICVPlayButton playButton : getPlayButtons()) {
            playButton.setClickEventType(clickEventType);
        }
    }


    public void setScrollGestureEnable(boolean enable) {
        mGestureProcessor.setScrollEnable(enable);
    }

    protected void setSeekingProgress(boolean seekingProgress) {
        mIsSeekingProgress = seekingProgress;
    }

    private View mTouchView;

    /**
     * Implemented by the host to handle back presses that no handler or previous view took, and
     * clicks on the purchase button.
     */
    public interface OnPlayerViewClickListener {

        void onBackPressed(View playerView);

        void onPayClick();

        void onVideoTestClick(String videoTitle, String videoThumbUrl);
    }

    /**
     * 用来记录播放器界面的状态
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static class PlayerViewState {
        /**
         * Filled by onPlayerFocusWillLose and read by onPlayerFocusWillGain. The progress fields
         * use the seek bar's 0 to 100 scale, and the position and duration are the label text, not
         * milliseconds.
         */
        public boolean isLocalPlay;        /*注意，没有保存视频主体*/

        public boolean controllViewVisible;
        public int mVideoWidth;
        public int mVideoHeight;

        public String title;
        public boolean loadingIsVisible;
        public int playButtonClickType;
        public String positionStr;
        public int progressBarPrecent;
        public int progressBarSecondProgress;
        public String durationStr;
        public String definitionViewStr;
        public boolean definitionTextViewClickEnable;
        public Map<String, Integer> definitionMap;

        public AbstractCVFunctionLayout.FunctionViewState functionViewState;

        public OnPlayerViewClickListener playerViewClickListener;

    }

    /**
     * Pushed onto mOnBackPressCallBackList; onBackPressed pops it and returns its result as its
     * own.
     */
    public interface IOnBackPress {
        boolean onBackPress();
    }
}
