package com.tellenix.shell_basic.remote;

import android.support.annotation.Nullable;

import com.tellenix.shell_basic.bean.AdInfo;
import com.tellenix.shell_basic.bean.CourseInfo;
import com.tellenix.shell_basic.bean.DailyTrainingInfo;
import com.tellenix.shell_basic.bean.LivePageBean;
import com.tellenix.shell_basic.bean.NewsPageBean;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The data of the main screen's tabs, on the www host (ShellModule sets the base URL).
 */
public interface IESApiService {

    /**
     * 课程页: the courses, VIP packages and books on sale for the user.
     */
    @Headers("Cache-Control:no-store")
    @GET("/xtk/v2/pricesAndAds.do")
    Observable<CourseInfo> getCoursePageData(@Query("productType") String productType,
                                             @Query("username") String username);

    /**
     * 资讯页, pages counted from 1.
     */
    @GET("/qinfomation/{productType}/index.do")
    Observable<NewsPageBean> getNewsPageBean(@Path("productType") String productType,
                                             @Query("username") String username,
                                             @Query("pageNo") int pageNo);

    /**
     * 直播页: the live lessons between the two times; null times mean the current week.
     */
    @Headers("Cache-Control:no-store")
    @GET("/live/{productType}/list.do")
    Observable<LivePageBean> getLivePageBean(@Path("productType") String productType,
                                             @Query("username") String username,
                                             @Nullable @Query("startTime") String startTime,
                                             @Nullable @Query("endTime") String endTime);

    /**
     * 每日金赛的参与情况
     */
    @Headers("Cache-Control:no-store")
    @GET("/testpaper/{productType}/info.do")
    Observable<DailyTrainingInfo> getDailyTrainingInfo(@Path("productType") String productType,
                                                       @Query("username") String username);

    /**
     * 题库页的广告
     */
    @GET("/xtk/pricead.do")
    Observable<AdInfo> getBannerAds(@Query("productType") String productType,
                                    @Query("username") String username);
}
