// Stand-in for the CC live SDK (not served): an animation step on a document page of a replay, at a time in seconds.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayPageAnimation implements ReplayDrawInterface {
    private final int time;
    private final String encryptDocId;
    private final int pageNum;
    private final int step;

    public ReplayPageAnimation(JSONObject json) throws JSONException {
        time = json.getInt("time");
        encryptDocId = json.getString("encryptDocId");
        pageNum = json.getInt("pageNum");
        step = json.getInt("step");
    }

    @Override
    public int getTime() {
        return time;
    }

    public String getEncryptDocId() {
        return encryptDocId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getStep() {
        return step;
    }
}
