// Stand-in for the CC live SDK (not served): which parts a room shows ("1" on, "0" off): the document, the chat and the questions.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfo {
    private final String pdfView;
    private final String chatView;
    private final String qaView;

    public TemplateInfo(JSONObject json) throws JSONException {
        pdfView = json.getString("pdfView");
        chatView = json.getString("chatView");
        qaView = json.getString("qaView");
    }

    public String getPdfView() {
        return pdfView;
    }

    public String getChatView() {
        return chatView;
    }

    public String getQaView() {
        return qaView;
    }

    @Override
    public String toString() {
        return "TemplateInfo{pdfView=" + pdfView + ", chatView=" + chatView + ", qaView=" + qaView + '}';
    }
}
