package com.oblelio.cvplayer.playerview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblelio.cvplayer.PlayerContext;
import com.oblelio.cvplayer.PlayerStateStore;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.view.CVSurfaceView;

/**
 * Draws into a lazily created CVSurfaceView. The TextureView and SurfaceTexture accessors always
 * return null here.
 */
public abstract class AbstractSurfacePlayerView extends AbstractPlayerView implements SurfaceHolder.Callback {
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
        return getSurfaceView().getHolder();
    }


    @Override
    public SurfaceView getSurfaceView() {
        // Created on first access, so getSurfaceHolder also creates it. The callback is added
        // once, together with the view.
        if (mCVSurfaceView == null) {
            mCVSurfaceView = new CVSurfaceView(getContext());
            mCVSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 32-bit RGBA, 8 bits per channel.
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
        // Skipped when the surface view has not been created yet.
        if (mCVSurfaceView != null) {
            mCVSurfaceView.resetSize(mVideoWidth, mVideoHeight);
        }

    }

    @Override
    @CallSuper
    public void surfaceCreated(SurfaceHolder holder) {
        // Creation and every size or format change both forward the holder, so the generator is
        // given the latest one.
        getIPlayerViewActionGenerator().onSurfaceHolderChange(holder);
    }

    @Override
    @CallSuper
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        getIPlayerViewActionGenerator().onSurfaceHolderChange(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Does nothing without a click listener. The title is null when the try-play id has no entry
     * in the play-bean map.
     */
    protected void testNet() {
        if(playerViewClickListener!=null){
            PlayerStateStore playerStateStore = playerContext.getPlayerStateStore();
            String tryPlayVideoId = playerStateStore.getTryPlayVideoId();
            CVPlayerInfo cVPlayerInfo = playerStateStore.getVideoPlayBeanMap().get(tryPlayVideoId);
            playerViewClickListener.onVideoTestClick(tryPlayVideoId,cVPlayerInfo != null?cVPlayerInfo.getTitle():null);
        }
    }
}
