package com.tellenix.net.api;

import com.tellenix.bean.LuckyBean;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 一元购 (ApiClient.getLuckyBuyApi / getLuckyBuyService), on
 * {@link MobileUserApiService#MOBILE_BASE_URL}.
 */
public interface LuckyBuyApi {

    @GET("/mobileUser/{eventid}/getCurrentStageInfo.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckyBean> getLuckyBean(@Path("eventid") int eventId);

    @GET("/mobileUser/{eventid}/{stageid}/getPriceStageInfo.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckyBean> getLuckyBuyDetail(@Path("eventid") int eventId, @Path("stageid") int stageId);
}
