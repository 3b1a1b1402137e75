// Stand-in for the CC live SDK (not served): the local proxy that decrypts encrypted replay streams is not rebuilt; the stand-in replay service sends no encrypted streams, so this only keeps its lifecycle calls.
package com.bokecc.sdk.mobile.live.replay.drm;

import java.io.IOException;

public class DWDRMServer {

    private boolean started;

    public void start() throws IOException {
        started = true;
    }

    /**
     * No proxy listens here: 0 while started, -1 otherwise.
     */
    public int getPort() {
        return started ? 0 : -1;
    }

    public void reset() {
    }

    public void disconnectCurrentStream() {
    }

    public void stop() {
        started = false;
    }
}
