/*
 * Hosts a video TextureView and a DocView in one RelativeLayout: one fills the container and the
 * other is drawn as a small overlay in the top-right corner. Callers ask for a Surface through
 * addSurfaceCallback. If the texture is not available yet, the callback is queued and served once
 * the TextureView reports its SurfaceTexture. setVideoFront swaps which view is the overlay,
 * setSmallWindow picks between two overlay sizes, and each is followed by a relayout.
 */
package tellenix.bokecc.livereplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.ArrayList;
import java.util.List;

import tellenix.bokercc.OblelioTextureView;

public class ReplayVideoAndDocContainerView extends RelativeLayout
        implements SurfaceCallbacks {
    private DocView docView;
    private OblelioTextureView videoView;
    /**
     * Non-null only between the texture's available and destroyed callbacks; addSurfaceCallback
     * uses it to decide whether to answer now or queue the callback.
     */
    private SurfaceTexture surfaceTexture;
    private View frontView;
    private View backView;
    private boolean smallWindow;
    /**
     * Callbacks waiting for the first surface; the list is emptied once they are served.
     */
    private final List<SurfaceCallback> pendingSurfaceCallbacks = new ArrayList<>();

    public ReplayVideoAndDocContainerView(Context context) {
        this(context, null);
    }

    public ReplayVideoAndDocContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayVideoAndDocContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.replay_replay_video_and_doc_container, this);
        docView = (DocView) findViewById(R.id.doc_view);
        videoView = (OblelioTextureView) findViewById(R.id.texture_view);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                for (SurfaceCallback callback : pendingSurfaceCallbacks) {
                    // Each queued callback gets its own Surface wrapping the same texture.
                    callback.onSurfaceReady(new Surface(surfaceTexture));
                }
                pendingSurfaceCallbacks.clear();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceTexture = null;
                // Returning false means the TextureView does not release the texture itself after
                // this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Video starts as the overlay, and the document view fills the container.
        setVideoFrontDoc(true);
        layoutViews();
    }

    private void layoutViews() {
        RelativeLayout.LayoutParams params;
        // With smallWindow true the overlay is 133.5 by 100 dp with 45 dp top and 15 dp right
        // margins, and with it false 80 by 60 dp with 10 dp margins; on a screen with density 2.0
        // the first case gives 267 by 200 pixels.
        if (smallWindow) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133.5f, frontView.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, frontView.getResources().getDisplayMetrics());
            params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = 0;
            params.bottomMargin = 0;
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, frontView.getResources().getDisplayMetrics());
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, frontView.getResources().getDisplayMetrics());
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
        } else {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, frontView.getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, frontView.getResources().getDisplayMetrics());
            params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, frontView.getResources().getDisplayMetrics());
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, frontView.getResources().getDisplayMetrics());
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
        }
        frontView.setLayoutParams(params);
        // bringToFront keeps the overlay drawn above the full-size view after a swap.
        frontView.bringToFront();
        // The back view always gets full-size parameters, so a view that was the overlay loses its
        // small size once swapped to the back.
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backViewParams.addRule(CENTER_IN_PARENT);
        backView.setLayoutParams(backViewParams);
    }

    /**
     * Only reassigns the two roles; layoutViews must follow to actually move the views.
     */
    private void setVideoFrontDoc(boolean isVideoFront) {
        if (isVideoFront) {
            frontView = videoView;
            backView = docView;
        } else {
            frontView = docView;
            backView = videoView;
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        videoView.setVideoSize(videoWidth, videoHeight);
    }

    @Override
    public void addSurfaceCallback(SurfaceCallback callback) {
        // An immediate callback gets a new Surface over the current texture, just as queued ones
        // do.
        if (surfaceTexture != null) {
            callback.onSurfaceReady(new Surface(surfaceTexture));
        } else {
            pendingSurfaceCallbacks.add(callback);
        }
    }

    @Override
    public void setVideoVisible(boolean visible) {
        videoView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setDocVisible(boolean visible) {
        docView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVideoFront(boolean isVideoFront) {
        setVideoFrontDoc(isVideoFront);
        layoutViews();
    }

    @Override
    public void setSmallWindow(boolean smallWindow) {
        this.smallWindow = smallWindow;
        layoutViews();
    }

    @Override
    public DocView getDocView() {
        return docView;
    }
}
