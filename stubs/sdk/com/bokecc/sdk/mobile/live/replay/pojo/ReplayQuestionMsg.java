// Stand-in for the CC live SDK (not served): a viewer's question in a replay (id, asker, text, time in seconds).
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayQuestionMsg {
    private final String questionId;
    private final String questionUserName;
    private final String content;
    private final int time;

    ReplayQuestionMsg(JSONObject json) throws JSONException {
        questionId = json.getString("encryptId");
        questionUserName = json.optString("questionUserName");
        content = json.getString("content");
        time = json.getInt("time");
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }
}
