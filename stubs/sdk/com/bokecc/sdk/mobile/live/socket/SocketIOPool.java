// Stand-in for the CC live SDK (not served): the replay service's socket.io connection. The service cannot be reached here, so no socket is made (null); the address is still checked.
package com.bokecc.sdk.mobile.live.socket;

import java.net.URI;
import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

public final class SocketIOPool {

    private SocketIOPool() {
    }

    public static Socket getSocketIO(String url, IO.Options options) throws URISyntaxException {
        new URI(url);
        return null;
    }

    public static void disConnectSocket() {
    }
}
