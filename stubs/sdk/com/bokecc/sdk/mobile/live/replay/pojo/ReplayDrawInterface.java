// Stand-in for the CC live SDK (not served): a document event of a replay, at its time in seconds from the start.
package com.bokecc.sdk.mobile.live.replay.pojo;

public interface ReplayDrawInterface {
    int getTime();
}
