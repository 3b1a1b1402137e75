package com.tellenix.net.api;

import com.google.gson.JsonObject;
import com.tellenix.bean.AnswerBoardCollectionResponse;
import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.CodeBean;
import com.tellenix.bean.ShareContentResponse;
import com.tellenix.ui.fragment.AnswerMainBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;
import rx.Single;

/**
 * 答疑版 (ApiClient.getAnswerApi), on {@link MobileUserApiService#MOBILE_BASE_URL}.
 */
public interface AnswerApi {

    @POST("/mobileUser/share/content.do")
    Observable<ShareContentResponse> getShareContent(@Query("tag") String productTag,
                                                     @Query("productType") String productType,
                                                     @Query("company") String userCompany);

    /**
     * 回答问题
     */
    @FormUrlEncoded
    @POST("/doubt/addDoubtExchange.do")
    Observable<CodeBean> postAnswerCode(@Field("txt") String txt,
                                        @Field("doubtqId") int doubtqId,
                                        @Field("username") String username,
                                        @Field("txtContent") String txtContent);

    /**
     * 提问题, url from {@link ApiUrls#getPostQuestionUrl()}
     */
    @FormUrlEncoded
    @POST
    Observable<CodeBean> submitAnswer(@Field("question") String question,
                                      @Field("txt") String attachmentUrls,
                                      @Url String url,
                                      @Field("charpterid") String chapters,
                                      @Field("charpteridTwo") String charpteridTwo,
                                      @Field("questionAuthor") String questionAuthor,
                                      @Field("txtContent") String question2);

    /**
     * A null filter drops its field.
     */
    @FormUrlEncoded
    @POST("/doubt/page.do")
    Observable<AnswerBoardPageBean> queryAnswerBoard(@Field("productType") String productType,
                                                     @Field("pageNum") String pageNumber,
                                                     @Field("question") String question1,
                                                     @Field("ids") String appointedQuestionId,
                                                     @Field("charpterid") String appointedChapters,
                                                     @Field("charpteridTwo") String appointedChapters2,
                                                     @Field("questionAuthor") String questionAuthor,
                                                     @Field("answerStatus") String answerStatus,
                                                     @Field("essence") String isEssence,
                                                     @Field("orderid") Boolean ignoreOrdering);

    @FormUrlEncoded
    @POST("/doubt/insertFavorite.do")
    Single<JsonObject> addCollection(@Field("username") String userName,
                                     @Field("productType") String productType,
                                     @Field("id") int doubtQuestionId);

    @FormUrlEncoded
    @POST("/doubt/delFavorite.do")
    Single<JsonObject> deleteCollection(@Field("username") String userName,
                                        @Field("productType") String productType,
                                        @Field("id") int doubtQuestionId);

    @FormUrlEncoded
    @POST("/doubt/getFavorite.do")
    Single<AnswerBoardCollectionResponse> getCollections(@Field("username") String userName,
                                                         @Field("productType") String productType);

    /**
     * 删除提问
     */
    @FormUrlEncoded
    @POST("/doubt/delDoubtQuestion.do")
    Observable<CodeBean> submitCode(@Field("username") String username,
                                    @Field("id") int id);

    @FormUrlEncoded
    @POST("/doubt/num.do")
    Observable<AnswerMainBean> getAnswerMain(@Field("productType") String productType,
                                             @Field("username") String username);
}
