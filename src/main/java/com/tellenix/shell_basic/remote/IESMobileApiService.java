/*
 * Declares the Retrofit endpoints of the mobile exam service. Each method returns an RxJava
 * Observable, so the request runs when it is subscribed to and the parsed body arrives as a bean.
 * Every endpoint sends Cache-Control:no-store, so responses are never served from or written to an
 * HTTP cache. Arguments go into the URL either as query parameters or as path segments, never in a
 * request body.
 */
package com.tellenix.shell_basic.remote;

import com.tellenix.shell_basic.bean.AccurateTopic;
import com.tellenix.shell_basic.bean.AskLiveLessonRoleResponse;
import com.tellenix.shell_basic.bean.ClassIdBean;
import com.tellenix.shell_basic.bean.LiveReservation;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * DOMAIN is the base address meant for the Retrofit builder. Each annotated path starts with a
 * slash, so it is resolved from that host's root.
 */
public interface IESMobileApiService {
    // 域名
    String DOMAIN = "http://mobile.exam-app.example";

    /**
     * 要求缓存时间为0。
     *
     * @param productType 查询精准押题的产品的kind
     * @param username    查询精准押题的用户名
     * @return 精准押题原始的返回类型。
     */
    @Headers("Cache-Control:no-store")
    @GET("/tiku/getJzyt.do?")
    Observable<AccurateTopic> getAccurateTopic(
            @Query("productType") String productType,
            @Query("username") String username
    );

    /**
     * Although this is a POST, both values travel as query parameters and the request carries no
     * body.
     */
    @Headers("Cache-Control:no-store")
    @POST("/course/findClassId.do")
    Observable<ClassIdBean> getClassId(
            @Query("productType") String productType,
            @Query("ccId") String ccId
    );

    /**
     * The four values fill the path segments in the order shown, and Retrofit URL-encodes each
     * one. The liveLessonId segment is fed from the courseCCVID argument.
     */
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{username}/{liveLessonId}/{phone}/{productType}/vali.do")
    Observable<AskLiveLessonRoleResponse> queryLiveLessonRole(
            @Path("username") String username,
            @Path("liveLessonId") String courseCCVID,
            @Path("phone") String phone,
            @Path("productType") String productType
    );

    /**
     * The share user name becomes the third path segment, between the lesson id and
     * insertliveapt.do.
     */
    @Headers("Cache-Control:no-store")
    @GET("/mobileUser/{username}/{liveLessonId}/{ShareUserName}/insertliveapt.do")
    Observable<LiveReservation> makeAppointMent(
            @Path("username") String username,
            @Path("liveLessonId") String liveLessonId,
            @Path("ShareUserName") String shareUserName
    );

}
