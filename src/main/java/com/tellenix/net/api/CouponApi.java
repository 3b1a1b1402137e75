package com.tellenix.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 点券 (ApiClient.getCouponApi), on {@link MobileUserApiService#MOBILE_BASE_URL}.
 */
public interface CouponApi {

    /**
     * The body is the user's coupon count as a single integer.
     */
    @FormUrlEncoded
    @POST("/mobileUser/getRemainMoney.do")
    Observable<Integer> getCouponCount(@Field("username") String username);
}
