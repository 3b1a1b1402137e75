// Stand-in for the CC live SDK (not served): keeps a replay's pen-stroke data; the stand-in does not render the strokes.
package com.bokecc.sdk.mobile.live.replay.doc;

import com.bokecc.sdk.mobile.live.widget.DocImageView;

import org.json.JSONArray;

public class DrawManager {

    private JSONArray drawData = new JSONArray();

    public void setDrawData(JSONArray drawData) {
        this.drawData = drawData == null ? new JSONArray() : drawData;
    }

    public void showDocDraw(DocImageView view, long timeSeconds, int pageNum, boolean refresh) {
    }

    public void resetShowData() {
    }

    public void release() {
        drawData = new JSONArray();
    }
}
