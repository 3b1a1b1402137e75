// Stand-in for the CC live SDK (not served): one chat message of a replay (sender, text, time in seconds); as a Comparator it orders messages by time, then text, then sender.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;

public class ReplayChatMsg implements Comparator<ReplayChatMsg> {
    private String userId;
    private String userName;
    private String avatar;
    private String content;
    private int time;

    public ReplayChatMsg() {
    }

    public ReplayChatMsg(JSONObject json) throws JSONException {
        userId = json.optString("userId");
        userName = json.optString("userName");
        avatar = json.optString("userAvatar");
        content = json.getString("content");
        time = json.getInt("time");
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    @Override
    public int compare(ReplayChatMsg a, ReplayChatMsg b) {
        if (a.time != b.time) {
            return a.time < b.time ? -1 : 1;
        }
        int byContent = String.valueOf(a.content).compareTo(String.valueOf(b.content));
        return byContent != 0 ? byContent : String.valueOf(a.userId).compareTo(String.valueOf(b.userId));
    }

    @Override
    public String toString() {
        return "ReplayChatMsg{" + time + "s " + userName + ": " + content + '}';
    }
}
