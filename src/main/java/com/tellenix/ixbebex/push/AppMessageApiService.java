package com.tellenix.ixbebex.push;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Single;

/**
 * 消息接口(base url in {@link PushModule#getMessageService})。
 */
public interface AppMessageApiService {

    /**
     * 查询最近一周发给该用户的消息
     */
    @GET("/xtk/message/week.do")
    @Headers("Cache-Control:no-store")
    Single<ResponseMessage> querAWeekyMessages(@Query("username") String username,
                                               @Query("productType") String productType,
                                               @Query("hadService") boolean hadService);
}
