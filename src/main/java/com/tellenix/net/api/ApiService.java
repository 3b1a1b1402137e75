package com.tellenix.net.api;

import android.support.annotation.Nullable;

import com.tellenix.bean.AccurateTopic;
import com.tellenix.bean.Code;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.InviteBean;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.NewsDetailBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperHistory;
import com.tellenix.bean.TopicRecordBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.page.book.shop.BookDetailBean;
import com.tellenix.page.powerup.PowerUpResponse;
import com.tellenix.page.powerup.PowerUpResult;
import com.tellenix.page.powerup.PowerUpSubmission;
import com.tellenix.update.VersionBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;
import rx.Single;

/**
 * The app's general API (ApiClient.getService / getApi / getApiService / getInstance). Built over
 * {@link MainApiService#BASE_URL}; the endpoints of the mobile host carry
 * {@link MobileUserApiService#MOBILE_BASE_URL} in their path.
 */
public interface ApiService {

    @GET("/qinfomation/{productType}/search.do")
    Call<NewsSearchBean> searchNews(@Path("productType") String productType,
                                    @Query("keyword") String query,
                                    @Query("downloadUserId") String visitorId,
                                    @Query("channelId") String channelId,
                                    @Query("pageNo") int pageNo);

    @GET("/qinfomation/{productType}/content/{contentId}.do")
    Single<NewsDetailBean> getNewsDetail(@Path("productType") String productType,
                                         @Path("contentId") String contentId);

    /**
     * 抽题模式的章节题目
     */
    @PUT("/testpaper/{productType}/{username}.do")
    Single<ExtractModeChapterInfoBean> getExtractModeChapterInfo(@Path("productType") String productType,
                                                                 @Path("username") String username,
                                                                 @Query("chapterId") String chapterId,
                                                                 @Query("classId") String classId);

    @GET("/xtk/prices/{price_id}.do")
    Single<BookDetailBean> getBookDetail(@Path("price_id") String priceId,
                                         @Query("username") String userName);

    @GET("/testpaper/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<TestPaperBean> getTestPaper(@Path("productType") String productType,
                                           @Query("username") String userName,
                                           @Query("pageNo") int requestPageNumber);

    @GET("/testpaper/{productType}/over.do")
    @Headers("Cache-Control:no-store")
    Observable<TestPaperHistory> getTestPaperHistory(@Path("productType") String productType,
                                                     @Query("username") String userName,
                                                     @Query("pageNo") int page);

    /**
     * 首页价格与广告(含启动页广告图)
     */
    @GET("/xtk/v2/pricesAndAds.do")
    Call<VideoHomePageBean> getVideoHomePage(@Query("productType") String productType,
                                             @Query("username") String userName);

    /**
     * 做题记录
     */
    @GET("/testpaper/{productType}/{username}/tests.do")
    @Headers("Cache-Control:no-store")
    Observable<TopicRecordBean> getTopicRecords(@Path("productType") String productType,
                                                @Path("username") String userName);

    /**
     * Records the user's share of the chapter (RecordManager.checkRemote, after a share completed);
     * success once the server holds it.
     */
    @FormUrlEncoded
    @POST("/user/{username}/sharec.do")
    Observable<Code> checkRecord(@Path("username") String username,
                                 @Field("productType") String productType,
                                 @Field("chapterId") String chapterId);

    @GET(MobileUserApiService.MOBILE_BASE_URL + "/mobileUser/version.do")
    @Headers("Cache-Control:no-store")
    Observable<VersionBean> getAppVersion(@Query("productType") String productType);

    @GET(MobileUserApiService.MOBILE_BASE_URL + "/tiku/getJzyt.do")
    @Headers("Cache-Control:no-store")
    Observable<AccurateTopic> getAccurateTopic(@Query("productType") String productType,
                                               @Query("username") String userName);

    @GET(MobileUserApiService.MOBILE_BASE_URL + "/front/my_share_info.do")
    @Headers("Cache-Control:no-store")
    Observable<InviteBean> getInviteInfo(@Query("phonenumber") String userName);

    /**
     * 高频考点，url from {@link ApiUrls#getRankingUrl()}
     */
    @GET
    Single<NewRankingBean> getRanking(@Url String url);

    @POST(MobileUserApiService.MOBILE_BASE_URL + "/tiku/getAbilityEnhancement.do")
    Single<PowerUpResponse> getPowerUpQuestions(@Query("productType") String productType,
                                                @Query("username") String userName,
                                                @Query("stage") int stage);

    @POST(MobileUserApiService.MOBILE_BASE_URL + "/tiku/resAbilityEnhancement.do")
    Single<PowerUpResponse> getRestartPowerUpQuestions(@Query("productType") String productType,
                                                       @Query("username") String userName,
                                                       @Query("stage") int stage);

    @POST(MobileUserApiService.MOBILE_BASE_URL + "/tiku/getAbilityEnhancementAnswer.do")
    Single<PowerUpResult> getPowerUpAnswers(@Query("productType") String productType,
                                            @Query("username") String userName,
                                            @Query("stage") int stage);

    /**
     * A null stage asks for every stage.
     */
    @POST(MobileUserApiService.MOBILE_BASE_URL + "/tiku/getAllErrors.do")
    Single<PowerUpSubmission> getPowerUpReview(@Query("productType") String productType,
                                               @Query("username") String userName,
                                               @Nullable @Query("stage") String stage);

    @FormUrlEncoded
    @POST(MobileUserApiService.MOBILE_BASE_URL + "/tiku/setAbilityEnhancementAnswer.do")
    Single<Code> submitPowerUpAnswers(@Query("productType") String productType,
                                      @Query("username") String userName,
                                      @Query("stage") int stage,
                                      @Field("answers") String answers,
                                      @Query("count") int count);
}
