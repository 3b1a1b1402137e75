// Stand-in for the CC live SDK (not served): the replay player of the SDK. Playing needs a login to the replay service first, which nothing here makes through this class, so start() reports that failure to the listener on the main thread.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.widget.DocView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveReplayListener listener;
    private IMediaPlayer player;
    private DocView docView;

    private DWLiveReplay() {
    }

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, IMediaPlayer player, DocView docView) {
        this.listener = listener;
        this.player = player;
        this.docView = docView;
    }

    public void start(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
        final DWLiveReplayListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onException(new DWLiveException(ErrorCode.PROCESS_FAIL, "未登录回放直播间"));
                }
            }
        });
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void docApplyNewConfig(Configuration config) {
        if (docView != null) {
            docView.onConfigurationChanged(config);
        }
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        player = null;
        docView = null;
    }
}
