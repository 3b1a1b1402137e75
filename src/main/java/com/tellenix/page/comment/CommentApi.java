/*
 * Declares the HTTP endpoints the comment screens call through Retrofit. Each call returns an
 * RxJava Single that emits one parsed response or an error, and the request is made when that
 * Single is subscribed. Four calls send their arguments as URL query parameters on a POST.
 * submitComment instead sends form-encoded body fields, which is why it alone carries
 * @FormUrlEncoded.
 */
package com.tellenix.page.comment;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

@SuppressWarnings("JavadocReference")
interface CommentApi {


    /**
     * 获取评论信息列表
     *
     * @param feedId 唯一标识
     * @param pageNo 分页页码
     */
    @POST("/tiku/comment/list.do")
    Single<CommentResponse> loadComments(@Query("feedId") String feedId,
                                         @Query("pageNum") int pageNo,
                                         @Query("username") String username);

    /**
     * 根据评论id获取该评论下的全部评论信息
     */
    @POST("/tiku/comment/replyList.do")
    Single<ReplyResponse> loadReplies(@Query("id") String commentId,
                                      @Query("username") String username);


    @FormUrlEncoded
    @POST("/tiku/comment/add.do")
    Single<SubmitCommentResponse> submitComment(@Field("username") String username,
                                                @Field("feedId") String feedId,
                                                @Field("text") String text);


    /**
     * 给一条评论点赞或取消点赞
     */
    @POST("/tiku/comment/islike.do")
    Single<LikeResponse> likeComment(@Query("commentId") String commentId,
                                     @Query("username") String username,
                                     @Query("isLike") int isLike);

    /**
     * The commentId argument goes out under the query name replyId, so the server sees the key
     * replyId.
     */
    @POST("/tiku/comment/replyAdd.do")
    Single<SubmitCommentResponse> submitReply(@Query("replyId") String commentId,
                                              @Query("feedId") String feedId,
                                              @Query("text") String text,
                                              @Query("username") String username);


}
