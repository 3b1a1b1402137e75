package com.tellenix.net.api;

import com.tellenix.bean.NewRankingBean;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import rx.Single;

/**
 * The app's general API (ApiClient.getService), built over {@link MainApiService#BASE_URL}: the
 * requests that {@link MainApiService} and {@link MobileUserApiService} don't declare.
 */
public interface ApiService {

    /**
     * 高频考点，url from {@link ApiUrls#getRankingUrl()}
     */
    @GET
    @Headers("Cache-Control:no-store")
    Single<NewRankingBean> getRanking(@Url String url);
}
