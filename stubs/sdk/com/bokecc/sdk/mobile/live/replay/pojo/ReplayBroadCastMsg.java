// Stand-in for the CC live SDK (not served): a broadcast notice of a replay (text, time in seconds).
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayBroadCastMsg {
    private final String content;
    private final int time;

    public ReplayBroadCastMsg(JSONObject json) throws JSONException {
        content = json.getString("content");
        time = json.getInt("time");
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
