// Stand-in for the CC live SDK (not served): the room a replay belongs to.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo {
    private final String id;
    private final String name;

    public RoomInfo(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
