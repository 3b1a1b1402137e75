// Stand-in for the CC live SDK (not served): a replay's turn to a document page at a time in seconds: the page's image address, number, document and size.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayPageChange implements ReplayDrawInterface {
    private final int time;
    private final String url;
    private final int pageNum;
    private final String encryptDocId;
    private final String docName;
    private final int docTotalPage;
    private final int width;
    private final int height;
    private final boolean useSDK;

    public ReplayPageChange(JSONObject json, boolean isSecure) throws JSONException {
        time = json.getInt("time");
        String address = json.getString("url");
        url = isSecure ? HttpUtil.getUrl(address, true) : address;
        pageNum = json.getInt("pageNum");
        encryptDocId = json.getString("encryptDocId");
        docName = json.optString("docName");
        docTotalPage = json.optInt("docTotalPage");
        width = json.getInt("width");
        height = json.getInt("height");
        useSDK = json.optBoolean("useSDK");
    }

    @Override
    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getEncryptDocId() {
        return encryptDocId;
    }

    public String getDocName() {
        return docName;
    }

    public int getDocTotalPage() {
        return docTotalPage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isUseSDK() {
        return useSDK;
    }
}
