/*
 * Surface-backed base player view. The first request for the SurfaceHolder builds the surface view
 * and registers this class as its callback, so surface creation and every resize report the holder
 * to the action generator. Video size changes resize that surface view once it exists. Gesture
 * callbacks show, update and dismiss popups that are each built on first access and then reused.
 * testNet looks up the trial video's info in the shared player state store and forwards its id and
 * title to the click listener.
 */
package com.oblelio.cvplayer.playerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.PlayerStateStore;
import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.SeekInfo;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.popup_window.SmallBrightnessPopWindow;
import com.oblelio.cvplayer.popup_window.SmallSeekPopWindow;
import com.oblelio.cvplayer.popup_window.SmallVolumePopWindow;
import com.oblelio.cvplayer.util.PlayerUtil;
import com.oblelio.cvplayer.view.CVSurfaceView;
import com.oblelio.cvplayer.view.ILoadingView;

/**
 * Draws into a lazily created CVSurfaceView. The TextureView and SurfaceTexture accessors always
 * return null here. The loading view and the seek, volume and brightness popups of the gestures
 * are the same for every surface player view.
 */
public abstract class AbstractSurfacePlayerView extends AbstractPlayerView implements SurfaceHolder.Callback {
    /**
     * Null until getSurfaceView first runs; onVideoSizeChange checks for null, so a size change
     * before then only reaches super.
     */
    protected CVSurfaceView mCVSurfaceView;


    public AbstractSurfacePlayerView(@NonNull Context context, PlayerContext playerContext) {
        super(context,playerContext);
    }


    @CallSuper
    @Override
    protected void init() {
        super.init();
    }

    /**
     * 视图中的surface
     */
    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Goes through getSurfaceView rather than the field, so the first call creates the view
        // and registers the callback.
        return getSurfaceView().getHolder();
    }


    @Override
    public SurfaceView getSurfaceView() {
        if (mCVSurfaceView == null) {
            mCVSurfaceView = new CVSurfaceView(getContext());
            mCVSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The callback is added only here, and this block runs only while the field is null,
            // so this view is registered once.
            mCVSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
            mCVSurfaceView.getHolder().addCallback(this);
        }
        return mCVSurfaceView;
    }

    @Override
    protected TextureView getTextureView() {
        return null;
    }


    @Override
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }


    @Override
    @CallSuper
    public void onVideoSizeChange(int mVideoWidth, int mVideoHeight) {
        super.onVideoSizeChange(mVideoWidth,mVideoHeight);
        if (mCVSurfaceView != null) {
            mCVSurfaceView.resetSize(mVideoWidth, mVideoHeight);
        }

    }

    @Override
    @CallSuper
    public void surfaceCreated(SurfaceHolder holder) {
        getIPlayerViewActionGenerator().onSurfaceHolderChange(holder);
    }

    @Override
    @CallSuper
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Reports the holder again on each format or size change, not only at creation.
        getIPlayerViewActionGenerator().onSurfaceHolderChange(holder);
    }

    /**
     * Nothing is sent to the action generator when the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Does nothing without a click listener; the title is passed as null when the store has no
     * info for the trial video id.
     */
    protected void testNet() {
        if(playerViewClickListener!=null){
            PlayerStateStore playerStateStore = playerContext.getPlayerStateStore();
            String tryPlayVideoId = playerStateStore.getTryPlayVideoId();
            CVPlayerInfo cVPlayerInfo = playerStateStore.getVideoPlayBeanMap().get(tryPlayVideoId);
            playerViewClickListener.onVideoTestClick(tryPlayVideoId,cVPlayerInfo != null?cVPlayerInfo.getTitle():null);
        }
    }

    /**
     * Built on first use by their getters and kept after dismissal. The gesture callbacks always
     * use the getters, so they never meet null: start callbacks show a popup, change callbacks
     * update it, finish or hide callbacks dismiss it.
     */
    SmallBrightnessPopWindow mBrightnessPopupWindow = null;
    SmallSeekPopWindow mSeekingPopupWindow = null;
    SmallVolumePopWindow mVolumePopupWindow = null;

    public SmallBrightnessPopWindow getBrightnessPopupWindow() {
        if (mBrightnessPopupWindow == null) {
            mBrightnessPopupWindow = new SmallBrightnessPopWindow(getContext());
        }
        return mBrightnessPopupWindow;
    }

    public SmallSeekPopWindow getSeekingPopupWindow() {
        if (mSeekingPopupWindow == null) {
            mSeekingPopupWindow = new SmallSeekPopWindow(getContext());
        }
        return mSeekingPopupWindow;
    }

    public SmallVolumePopWindow getVolumePopupWindow() {
        if (mVolumePopupWindow == null) {
            mVolumePopupWindow = new SmallVolumePopWindow(getContext());
        }
        return mVolumePopupWindow;
    }

    @NonNull
    @Override
    protected ILoadingView getLoadingView() {
        if (mLoadingView == null) {
            // Inflated with a null parent, so its layout params are set below: a centered square
            // of 70 dp in each direction, converted to pixels.
            final ProgressBar animatorView = (ProgressBar) View.inflate(getContext(), R.layout.cv_player_view_loading, null);
            Drawable drawable = animatorView.getIndeterminateDrawable();
            // wrap lets the tint work on older API levels; the result is set back because it may
            // be a different object from the original drawable.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, Color.WHITE);
            animatorView.setIndeterminateDrawable(drawable);
            int targetSize = PlayerUtil.dip2px(getContext(), 70);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(targetSize, targetSize);
            layoutParams.gravity = Gravity.CENTER;
            animatorView.setLayoutParams(layoutParams);

            // Visibility is kept in the adapter's own flag rather than read from the view.
            // setVisible uses GONE, so a hidden spinner takes no layout space.
            mLoadingView = new ILoadingView() {
                @Override
                public View getView() {
                    return animatorView;
                }

                @Override
                public boolean isVisible() {
                    return mVisible;
                }

                public boolean mVisible;

                @Override
                public void setVisible(boolean visible) {
                    mVisible = visible;
                    animatorView.setVisibility(mVisible ? View.VISIBLE : View.GONE);
                }
            };

        }
        return mLoadingView;
    }

    /**
     * Built once by getLoadingView and reused after that.
     */
    private ILoadingView mLoadingView;

    @Override
    public void onGSFinishSeek(@Nullable SeekInfo seekInfo) {
        // Super runs first, then the seek popup is dismissed.
        super.onGSFinishSeek(seekInfo);
        getSeekingPopupWindow().dismiss();
    }

    @Override
    public void onGSFinishVolumeChange() {
        getVolumePopupWindow().dismiss();
    }

    @Override
    public void onGSHideBrightnessView() {
        getBrightnessPopupWindow().dismiss();
    }

    @Override
    public void onGSSeekChange(@Nullable SeekInfo seekInfo) {
        super.onGSSeekChange(seekInfo);
        // With null seek info, the popup keeps its last progress.
        if (seekInfo != null) {
            getSeekingPopupWindow().setProgress(seekInfo.duration, seekInfo.seekingPosition, seekInfo.currentPosition);
        }
    }

    @Override
    public void onGSShowBrightnessView(int precent) {
        getBrightnessPopupWindow().setPrecent(precent);
    }

    @Override
    public void onGSShowVolumeChange(@FloatRange(from = 0f, to = 100f) float precent) {
        // The 0 to 100 percent is truncated toward zero, so 49.9 shows as 49.
        getVolumePopupWindow().setPrecent((int) precent);
    }

    @Override
    public void onGSStartChangeBrightness() {
        getBrightnessPopupWindow().show(this);
    }

    @Override
    public void onGSStartChangeVolume() {
        getVolumePopupWindow().show(this);
    }

    @Override
    public void onGSStartSeek() {
        // Super runs before the seek popup is shown.
        super.onGSStartSeek();
        getSeekingPopupWindow().show(this);
    }
}
