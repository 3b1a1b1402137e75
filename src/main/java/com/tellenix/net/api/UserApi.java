package com.tellenix.net.api;

import com.tellenix.bean.Code;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.UserLocationBean;
import com.tellenix.global.AppMessage;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The user's own data on {@link MainApiService#BASE_URL} (ApiClient.getUserApi).
 */
public interface UserApi {

    @GET("/xtk/cmsMessageInfo/list.do")
    @Headers("Cache-Control:no-store")
    Observable<List<AppMessage>> getMessages(@Query("time") long lastTime,
                                             @Query("productType") String productType,
                                             @Query("userName") String userName);

    /**
     * isAll "all" deletes every record, otherwise the given ids.
     */
    @GET("/TestEveryDay/del/{productType}/{userName}.do")
    @Headers("Cache-Control:no-store")
    Observable<Code> deleteWrongSet(@Path("userName") String userName,
                                    @Path("productType") String productType,
                                    @Query("ids") String ids,
                                    @Query("isAll") String isAll);

    @FormUrlEncoded
    @POST("/testpaper/{productType}/{testId}.do")
    Observable<SubmitDailyTrainResponse> submitDailyTrain(@Path("productType") String productType,
                                                          @Path("testId") String testId,
                                                          @Field("testId") String testId1,
                                                          @Field("username") String userName,
                                                          @Field("productType") String productType1,
                                                          @Field("beginTime") String beginTime,
                                                          @Field("endTime") String endTime,
                                                          @Field("duration") String duration,
                                                          @Field("answers") String answers);

    /**
     * Records that the user shared the chapter(s).
     */
    @FormUrlEncoded
    @POST("/user/{username}/sharec.do")
    Observable<Code> uploadTrace(@Path("username") String username,
                                 @Field("productType") String productType,
                                 @Field("chapterId") String chapterIds);

    @GET("/xtk/v3/user/{userName}.do")
    Observable<UserLocationBean> getUserLocation(@Path("userName") String userName,
                                                 @Query("profession") String userProfession,
                                                 @Query("address") String userAddress);
}
