/*
 * Retrofit description of the version server's list endpoint, which returns the available versions
 * for a product type as an Observable.
 */
package com.ixbebex.update;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface VersionService {

    /**
     * 域名
     */
    String BASE_URL = "http://api.example";

    /**
     * 获取可更新的版本列表
     *
     * @param productType 产品类型
     */
    @GET("mobileUser/versionList.do?")
    @Headers("Cache-Control:no-store")
    Observable<List<VersionBean>> fetchVersionList(@Query("productType") String productType);
}
