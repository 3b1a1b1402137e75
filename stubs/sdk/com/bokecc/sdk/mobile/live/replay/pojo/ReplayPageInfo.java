// Stand-in for the CC live SDK (not served): a document page a replay shows, from its time in seconds, with its title.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayPageInfo {
    private final int time;
    private final String pageTitle;

    public ReplayPageInfo(JSONObject json) throws JSONException {
        time = json.getInt("time");
        pageTitle = json.optString("pageTitle");
    }

    public int getTime() {
        return time;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public String toString() {
        return "ReplayPageInfo{" + time + "s " + pageTitle + '}';
    }
}
