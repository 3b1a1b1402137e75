package com.tellenix.net.api;

import com.tellenix.bean.Code;
import com.tellenix.bean.StuffOrderBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 订单 (ApiClient.getOrderApi / getOrderService), on {@link MainApiService#BASE_URL}.
 */
public interface OrderApi {

    /**
     * 提交(预下单)订单; the order stays unpaid until the payment platform confirms it.
     */
    @FormUrlEncoded
    @POST("/xtk/prepared_order.do")
    Observable<Code> submitOrder(@Field("userId") long userId,
                                 @Field("orderNo") String orderNumber,
                                 @Field("payName") String payName,
                                 @Field("totalAmount") double totalAmount,
                                 @Field("actualAmount") double actualAmount,
                                 @Field("type") int orderType,
                                 @Field("source") String source,
                                 @Field("coupons") int coupons,
                                 @Field("paymentPlatform") String paymentPlatform,
                                 @Field("status") int status,
                                 @Field("addrDetail") String address,
                                 @Field("phone") String phone,
                                 @Field("name") String name);

    /**
     * 实物(图书)订单
     */
    @GET("/xtk/books.do")
    @Headers("Cache-Control:no-store")
    Observable<StuffOrderBean> getStuffOrders(@Query("productType") String productType,
                                              @Query("username") String userName);
}
