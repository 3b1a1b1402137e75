package com.tellenix.net.api;

import com.tellenix.bean.AnswerBoardPageBean;
import com.tellenix.bean.CodeBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 答疑版 (ApiClient.getAnswerApi), on {@link MobileUserApiService#MOBILE_BASE_URL}: the requests
 * that {@link MobileUserApiService} doesn't declare in this form.
 */
public interface AnswerApi {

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
     * A null filter drops its field (ignoreOrdering too, unlike
     * {@link MobileUserApiService#getDoubtPage}).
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
}
