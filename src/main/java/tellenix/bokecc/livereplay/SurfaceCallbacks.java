/*
 * Contract for a container that hands out the video Surface asynchronously through SurfaceCallback
 * and controls the size, visibility and stacking of the video and document views.
 */
package tellenix.bokecc.livereplay;

import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;

public interface SurfaceCallbacks {


    void setVideoSize(int videoWidth, int videoHeight);

    void addSurfaceCallback(SurfaceCallback callback);

    void setVideoVisible(boolean b);

    void setDocVisible(boolean b);

    void setVideoFront(boolean isVioedFront);

    void setSmallWindow(boolean isSmallWindow);

    DocView getDocView();

    interface SurfaceCallback {
        void onSurfaceReady(Surface surface);
    }
}
