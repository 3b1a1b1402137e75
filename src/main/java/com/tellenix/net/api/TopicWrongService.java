package com.tellenix.net.api;

import com.tellenix.bean.Code;
import com.tellenix.bean.response.TopicWrongResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

/**
 * 错题同步 (ApiClient.getTopicWrongService), on {@link MobileUserApiService#MOBILE_BASE_URL}.
 */
public interface TopicWrongService {

    @FormUrlEncoded
    @POST("/mobileUser/subErrorAns.do")
    @Headers("Cache-Control:no-store")
    Single<Code> uploadWrongTopics(@Query("username") String userName,
                                   @Query("meId") String deviceId,
                                   @Query("productType") String productType,
                                   @Field("qids") String qids);

    @GET("/mobileUser/downloadError.do")
    @Headers("Cache-Control:no-store")
    Single<TopicWrongResponse> getWrongTopics(@Query("username") String userName,
                                              @Query("meId") String deviceId,
                                              @Query("productType") String productType);
}
