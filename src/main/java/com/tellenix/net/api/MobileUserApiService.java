/*
 * Declares a second Retrofit endpoint contract, for the mobile host. Each method describes one
 * request, covering draw stages, board questions, answers and favourites, staged practice,
 * error-question sync, live-lesson bookings, sharing, rankings and courses. Most methods return
 * RxJava 1 Observable or Single, but getClassInfo returns an RxJava 2 Single, so the Retrofit
 * instance needs call adapters for both libraries. Caching is set per method: some pin no-store
 * and the rest leave it to the response headers. Many POSTs here put their parameters in the query
 * string rather than in a form body.
 */
package com.tellenix.net.api;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.tellenix.bean.AccurateTopic;
import com.tellenix.bean.AnswerBoardCollectionResponse;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.InviteBean;
import com.tellenix.shell_basic.bean.AskLiveLessonRoleResponse;
import com.tellenix.shell_basic.bean.LiveReservation;
import com.tellenix.bean.LuckBuyMyBond;
import com.tellenix.bean.LuckUserList;
import com.tellenix.bean.LuckyBean;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.bean.TopicRecorderResponse;
import com.tellenix.bean.VideoClass;
import com.tellenix.bean.mycourse.MyCourseBean;
import com.tellenix.bean.response.TopicWrongResponse;
import com.tellenix.page.powerup.PowerUpInfo;
import com.tellenix.page.powerup.PowerUpResponse;
import com.tellenix.page.powerup.PowerUpResult;
import com.tellenix.page.powerup.PowerUpSubmission;
import com.tellenix.ui.fragment.AnswerMainBean;
import com.tellenix.update.VersionBean;


import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface MobileUserApiService {

    /**
     * Implicitly public static final. Every path here except downloadErrors starts with '/', so it
     * resolves against the base URL's host root.
     */
    String MOBILE_BASE_URL = "https://mobile.exam-app.example";

    /**
     * eventid is an int, so it always fills the path, and no-store keeps each stage lookup out of
     * the client cache.
     */
    @retrofit2.http.GET("/mobileUser/{eventid}/getCurrentStageInfo.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckyBean> getCurrentStageInfo(@Path("eventid") int eventid);

    /**
     * Both ids are ints substituted into the path; for example, event 3 and stage 7 give
     * /mobileUser/3/7/getPriceStageInfo.do.
     */
    @retrofit2.http.GET("/mobileUser/{eventid}/{stageid}/getPriceStageInfo.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckyBean> getPriceStageInfo(@Path("eventid") int eventid, @Path("stageid") int stageid);


    /**
     * productType is the only query, so a null value produces a request with no query at all.
     */
    @retrofit2.http.GET("/mobileUser/version.do?")
    @Headers("Cache-Control:no-store")
    Observable<VersionBean> getVersion(@Query("productType") String productType);

    /**
     * 删除提问
     */
    @FormUrlEncoded
    @POST("/doubt/delDoubtQuestion.do")
    Observable<CodeBean> deleteDoubtQuestion(@Field("username") String username,
                                             @Field("id") int id);

    /**
     * 添加答案
     */
    @FormUrlEncoded
    @POST("/doubt/addDoubtExchange.do")
    Observable<CodeBean> addDoubtExchange(@Field("txt") String imgSrc,
                                          @Field("doubtqId") int doubtqId,
                                          @Field("username") String username,
                                          @Field("txtContent") String txtContent);

    /**
     * 获取我的一元购记录
     */
    @retrofit2.http.GET("/mobileUser/{username}/{productType}/getMyOnePriceLog.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckBuyMyBond> getMyOnePriceLog(@Path("username") String userName,
                                               @Path("productType") String productType);


    /**
     * All three values are path segments, so none may be null, and Retrofit percent-encodes
     * characters such as '/' inside them. Although it inserts a record, the call is a GET with
     * no-store.
     */
    @retrofit2.http.GET("/mobileUser/{username}/{liveLessonId}/{ShareUserName}/insertliveapt.do")
    @Headers("Cache-Control:no-store")
    Observable<LiveReservation> insertLiveAppointment(@Path("username") String userName,
                                      @Path("liveLessonId") String liveLessonId, @Path("ShareUserName") String shareUserName);


    /**
     * The phone number and product type are sent as path segments rather than as query or form
     * fields, so each must be non-null.
     */
    @retrofit2.http.GET("/mobileUser/{username}/{liveLessonId}/{phone}/{productType}/vali.do")
    @Headers("Cache-Control:no-store")
    Observable<AskLiveLessonRoleResponse> validateLiveLesson(@Path("username") String userName,
                                      @Path("liveLessonId") String liveLessonId,
                                      @Path("phone") String phone,
                                      @Path("productType") String productType);

    /**
     * question and question2 go to the separate question and txtContent keys, and the two chapter
     * values go under the charpterid keys. Null arguments are left out of the form. uploadDoubt in
     * MainApiService posts to the same path.
     */
    @FormUrlEncoded
    @POST("/doubt/addDoubtQuestion.do")
    Observable<CodeBean> addDoubtQuestion(@Field("question") String question,
                                          @Field("txt") String attachmentUrls,
                                          @Field("productType") String productType,
                                          @Field("charpterid") String chapters,
                                          @Field("charpteridTwo") String charpteridTwo,
                                          @Field("questionAuthor") String questionAuthor,
                                          @Field("txtContent") String question2);


    /**
     * Every filter is a form field, and a null filter is left out of the body. ignoreOrdering is a
     * boolean sent as the text true or false under orderid. pageNumber is a String, so the page
     * number is passed as text.
     */
    @FormUrlEncoded
    @POST("/doubt/page.do")
    Observable<AnswerBoardPageBean> getDoubtPage(@Field("productType") String productType,
                                                 @Field("pageNum") String pageNumber,
                                                 @Field("question") String question1,
                                                 @Field("ids") String appointedQuestionId,
                                                 @Field("charpterid") String appointedChapters,
                                                 @Field("charpteridTwo") String appointedChapters2,
                                                 @Field("questionAuthor") String questionAuthor,
                                                 @Field("answerStatus") String answerStatus,
                                                 @Field("essence") String isEssence,
                                                 @Field("orderid") boolean ignoreOrdering
    );

    /**
     * 删除收藏
     */
    @FormUrlEncoded
    @POST("/doubt/delFavorite.do")
    Single<JsonObject> deleteFavorite(@Field("username") String userName,
                                      @Field("productType") String productType,
                                      @Field("id") int doubtQuestionId);

    @FormUrlEncoded
    @POST("/tiku/setAbilityEnhancementAnswer.do")
    Single<Code> submitAbilityEnhancementAnswer(@Query("productType") String productType,
                                                @Query("username") String userName,
                                                @Query("stage") int targetStudyDay,
                                                @Field("answers") String answers,
                                                @Query("count") int list);

    /**
     * 提交题目记录
     */
    @POST("/tiku/questionSchedule/save.do")
    Single<Code> saveQuestionSchedule(@retrofit2.http.Body List<TopicRecorderResponse.ChapterRecorderResponse> topicRecorderInfo);

    /**
     *  获取精准提您
     */
    @retrofit2.http.GET("/tiku/getJzyt.do?")
    @Headers("Cache-Control:no-store")
    Observable<AccurateTopic> getAccurateTopic(@Query("productType") String productType,
                                               @Query("username") String userName);

    /**
     * Follows the same path pattern as insertLiveAppointment, but the third segment is productType
     * instead of a sharer name.
     */
    @retrofit2.http.GET("/mobileUser/{username}/{liveLessonId}/{productType}/insertshare.do")
    @Headers("Cache-Control:no-store")
    Observable<LiveReservation> insertShare(@Path("username") String userName,
                                            @Path("liveLessonId") String liveLessonId, @Path("productType") String productType);

    /**
     * No cache header, so ranking responses are cached or not according to the server's headers.
     */
    @retrofit2.http.GET("/mobileUser/rankingDatas.do")
    Single<NewRankingBean> getRankingData(@Query("productType") String productType);

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("/doubt/insertFavorite.do")
    Single<JsonObject> insertFavorite(@Field("username") String userName,
                                      @Field("productType") String productType,
                                      @Field("id") int doubtQuestionId);


    /**
     * Pins no-store on a POST. qids is the only body field, while username, meId and productType
     * go in the query.
     */
    @FormUrlEncoded
    @POST("/mobileUser/subErrorAns.do")
    @Headers("Cache-Control:no-store")
    Single<Code> submitErrorAnswers(@Query("username") String userName,
                                          @Query("meId") String companyId,
                                          @Query("productType") String productType,
                                          @Field("qids") String qids);

    /**
     * productType fills the path, and no-store keeps the list out of the client cache.
     */
    @retrofit2.http.GET("/mobileUser/{productType}/getHistoryLucky.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckUserList> getHistoryLucky(@Path("productType") String productType);

    /**
     * Both values go in the form body, and the result is parsed into AnswerMainBean.
     */
    @FormUrlEncoded
    @POST("/doubt/num.do")
    Observable<AnswerMainBean> getDoubtNum(@Field("productType") String productType, @Field("username") String username);

    /**
     * A POST with only query parameters, so Retrofit sends an empty body. resAbilityEnhancement,
     * getAbilityEnhancementAll, getAbilityEnhancementAnswer and getAllErrors are built the same
     * way.
     */
    @retrofit2.http.POST("/tiku/getAbilityEnhancement.do")
    Single<PowerUpResponse> getAbilityEnhancement(@Query("productType") String productType,
                                                  @Query("username") String userName,
                                                  @Query("stage") int targetStudyDay);

    /**
     * The path lacks a leading '/', so Retrofit resolves it against the base URL's path instead of
     * its host root. For a base URL with no path, such as MOBILE_BASE_URL, both resolve to the
     * same URL.
     */
    @retrofit2.http.GET("mobileUser/downloadError.do")
    @Headers("Cache-Control:no-store")
    Single<TopicWrongResponse> downloadErrors(@Query("username") String userName, @Query("meId")
    String enterpriseId, @Query("productType") String productType);

    /**
     * 一元购
     */
    @retrofit2.http.GET("/mobileUser/{productType}/getCurrentEventList.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckyBean> getCurrentEventList(@Path("productType") String productType);

    /**
     * 获取分享页面的内容
     */
    @retrofit2.http.POST("/mobileUser/share/content.do")
    Observable<ShareContentResponse> getShareContent(
            @Query("tag") String productTag,
            @Query("productType") String productType,
            @Query("company") String userCompany);

    /**
     * 获取收藏
     */
    @FormUrlEncoded
    @POST("/doubt/getFavorite.do")
    Single<AnswerBoardCollectionResponse> getFavorites(@Field("username") String userName,
                                                       @Field("productType") String productType);


    /**
     * Takes the same three arguments as getAbilityEnhancement, but calls a different endpoint and
     * also answers with a PowerUpResponse.
     */
    @retrofit2.http.POST("/tiku/resAbilityEnhancement.do")
    Single<PowerUpResponse> resAbilityEnhancement(@Query("productType") String productType, @Query("username") String userName,

                                                        @Query("stage") int stage);


    /**
     * The response body is converted straight to an Integer by whichever registered converter
     * accepts that type.
     */
    @FormUrlEncoded
    @POST("/mobileUser/getRemainMoney.do")
    Observable<Integer> getRemainMoney(@Field("username") String username);

    /**
     * Unlike getAbilityEnhancement, this sends no stage query.
     */
    @retrofit2.http.POST("/tiku/getAbilityEnhancementAll.do")
    Single<PowerUpInfo> getAbilityEnhancementAll(@Query("productType") String productType,
                                                       @Query("username") String userName);


    /**
     * stage is an int, so a value is always sent; for example, targetDay 5 becomes stage=5.
     */
    @retrofit2.http.POST("/tiku/getAbilityEnhancementAnswer.do")
    Single<PowerUpResult> getAbilityEnhancementAnswer(@Query("productType") String productType,
                                                      @Query("username") String userName,
                                                      @Query("stage") int targetDay);

    @retrofit2.http.POST("/tiku/getAllErrors.do")
    Single<PowerUpSubmission> getAllErrors(@Query("productType") String productType,
                                                 @Query("username") String userName,
                                                 @Nullable @Query("stage") String stageIds);



    /**
     * Returns io.reactivex.Single from RxJava 2 instead of rx.Single, so this call goes through a
     * different call adapter and is subscribed through the RxJava 2 API.
     */
    @retrofit2.http.POST("/course/showClassInfo.do")
    io.reactivex.Single<VideoClass> getClassInfo(@Query("username") String userName,
                                @Query("productType") String productType,
                                @Query("classId") String classId);

    /**
     * The userName argument is sent under the phonenumber query key.
     */
    @retrofit2.http.GET("/front/my_share_info.do?")
    @Headers("Cache-Control:no-store")
    Observable<InviteBean> getShareInfo(@Query("phonenumber") String userName);

    @retrofit2.http.POST("/tiku/questionSchedule/get.do")
    Single<TopicRecorderResponse> getQuestionSchedule(@Query("productType") String productType,
                                                            @Query("userName") String userName);

    /**
     * Retrofit ignores annotation order, and the fully qualified Headers here is the same one
     * imported above, so no-store applies as it does elsewhere.
     */
    @retrofit2.http.Headers("Cache-Control:no-store")
    @retrofit2.http.POST("/course/showClass.do")
    Observable<MyCourseBean> getMyCourses(@Query("productType") String productType,
                                          @Query("username") String userName);


}
