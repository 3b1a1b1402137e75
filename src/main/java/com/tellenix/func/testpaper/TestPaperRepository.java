/*
 * Builds the daily-training network requests. Each public method calls the main API service with
 * the current product type, the current user name from UserInfoManager and the requested page. It
 * returns the resulting Observable without subscribing to it.
 */
package com.tellenix.func.testpaper;

import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperHistory;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;

import rx.Observable;

/**
 * 修炼之日的model
 * <p>
 * 负责网络数据请求
 */
class TestPaperRepository {

    private static String getUserId() {
        return UserInfoManager.getInstance().getUsername2();
    }

    private static String getProductType3() {
        return AppProductManager.getCurrentProduct().getProductType();
    }

    public Observable<TestPaperBean> getTestPaper(int page) {
        return ApiClient.getMainApiService().getTestPaper(getProductType3(), getUserId(), page);
    }

    public Observable<TestPaperHistory> getTestPaperHistory(int page) {
        return ApiClient.getMainApiService().getTestPaperHistory(getProductType3(), getUserId(), page);
    }
}
