// Stand-in for the CC live SDK (not served): one document page to show: its index, image address, document id, size and whether the page is an animated web page.
package com.bokecc.sdk.mobile.live.pojo;

public class PageInfo {
    private int pageIndex;
    private String pageUrl;
    private String docId;
    private boolean useSDk;
    private int width;
    private int height;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isUseSDk() {
        return useSDk;
    }

    public void setUseSDk(boolean useSDk) {
        this.useSDk = useSDk;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
