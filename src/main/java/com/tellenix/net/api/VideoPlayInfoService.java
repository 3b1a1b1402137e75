package com.tellenix.net.api;

import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.VideoPlayInfoFromServer;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * 视频播放记录 (ApiClient.getVideoPlayInfoService), on {@link MainApiService#BASE_URL}.
 */
public interface VideoPlayInfoService {

    @FormUrlEncoded
    @POST("/video/user/{username}.do")
    Single<TimeCodeResult> uploadVideoPlayInfos(@Path("username") String userName,
                                                @Field("phoneId") String phoneId,
                                                @Field("productType") String productType,
                                                @Field("videos") String videos);

    /**
     * time: the server time of the last download, null for all records.
     */
    @GET("/video/user/{username}.do")
    @Headers("Cache-Control:no-store")
    Call<VideoPlayInfoFromServer> getVideoPlayInfos(@Path("username") String userName,
                                                    @Query("phoneId") String phoneId,
                                                    @Query("productType") String productType,
                                                    @Query("time") String time);
}
