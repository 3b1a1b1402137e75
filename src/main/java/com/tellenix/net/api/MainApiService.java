/*
 * Declares the Retrofit endpoint contract for the main host. Each abstract method maps one HTTP
 * request, with its verb, relative path, path segments, query parameters, form fields and headers,
 * to a typed response, and Retrofit generates the implementation at runtime. Results come back as
 * RxJava 1 Observable or Single or as a plain Call, so the Retrofit instance needs call adapters
 * and converters for all of those types. Caching is set per method: some pin Cache-Control:
 * no-store, some take the header value from the caller, and the rest leave caching to the response
 * headers. Several paths are served by more than one method, each with different caching or a
 * different response type.
 */
package com.tellenix.net.api;

import com.google.gson.JsonObject;
import com.tellenix.bean.AdsBean;
import com.tellenix.bean.Code;
import com.tellenix.bean.CourseShoppingGuideBean;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.FeedId;
import com.tellenix.bean.LuckBuyLatestLuckCodes;
import com.tellenix.bean.LuckyBuyUserCountBean;
import com.tellenix.bean.NewsDetailBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TestPaperBean;
import com.tellenix.bean.TestPaperHistory;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.TopicRecordBean;
import com.tellenix.bean.UserLocationBean;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.global.AppMessage;
import com.tellenix.page.book.shop.BookDetailBean;
import com.tellenix.util.HttpCacheUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface MainApiService {

    /**
     * Interface fields are implicitly public static final. Every path below starts with '/', so it
     * resolves against the host root of the Retrofit base URL and drops any path that base
     * carries.
     */
    String BASE_URL = "https://www.exam-app.example";

    /**
     * lastTime is sent as its decimal text in the time query. The static no-store header stops an
     * OkHttp cache from either serving or storing this response, so the message list is always
     * fetched from the network.
     */
    @retrofit2.http.GET("/xtk/cmsMessageInfo/list.do")
    @Headers("Cache-Control:no-store")
    Observable<List<AppMessage>> getMessages(@Query("time") long lastTime,
                                             @Query("productType") String productType,
                                             @Query("userName") String userName);

    /**
     * This is one of four methods here that return a raw Call, along with getPricesAndAdsCall,
     * getVideoPlayInfo and getUserProfession; the caller runs it with execute() or enqueue().
     * pageNo is an int, so it is always sent, while a null keyword or channelId is dropped.
     */
    @retrofit2.http.GET("/qinfomation/{productType}/search.do?")
    Call<NewsSearchBean> searchNews(@Path("productType") String productType,
                                    @Query("keyword") String query,
                                    @Query("downloadUserId") String visitorId,
                                    @Query("channelId") String channelId,
                                    @Query("pageNo") int pageNo);

    /**
     * All thirteen arguments go into one form-encoded body. The double amounts are sent as Java
     * decimal text, so 10 becomes 10.0 and 9.9 stays 9.9. The productType argument travels under
     * the status key, and miType travels under type.
     */
    @FormUrlEncoded
    @POST("/xtk/prepared_order.do")
    Observable<Code> prepareOrder(@Field("userId") long userId,
                                  @Field("orderNo") String orderNumber,
                                  @Field("payName") String payName,
                                  @Field("totalAmount") double totleAmount,
                                  /**
                                   * 实际消费金额
                                   */
                                  @Field("actualAmount") double actualAmount,
                                  @Field("type") int miType,
                                  @Field("source") String source,
                                  /**
                                   * 是否启用优惠券
                                   */
                                  @Field("coupons") int coupons,
                                  /**
                                   * 支付平台
                                   */
                                  @Field("paymentPlatform") String paymentPlatform,
                                  @Field("status") int productType,
                                  /**
                                   * 实物商品的地址
                                   */
                                  @Field("addrDetail") String address,
                                  /**
                                   * 收货人的手机号码
                                   */
                                  @Field("phone") String phone,
                                  /**
                                   * 收货人的姓名
                                   */
                                  @Field("name") String name);

    /**
     * The argument named productType is substituted into the {username} path segment. No cache
     * header is set, so the server's response headers decide caching.
     */
    @retrofit2.http.GET("/xtk/oneprice/{username}/pay_no_distinct_cnt.do")
    Observable<LuckyBuyUserCountBean> getPayUserCount(@Path("username") String productType);

    /**
     * Binds the {username} segment the same way as getPayUserCount, adds eventId as a query, and
     * pins no-store so the latest codes are never read from the cache.
     */
    @retrofit2.http.GET("/xtk/oneprice/{username}/max_pay_no/qcodes.do")
    @Headers("Cache-Control:no-store")
    Observable<LuckBuyLatestLuckCodes> getLatestLuckCodes(@Path("username") String productType,
                                                          @Query("eventId") int eventId);

    /**
     * no-store means the book list is always requested from the server, and a null userName drops
     * the username query.
     */
    @retrofit2.http.GET("/xtk/books.do?")
    @Headers("Cache-Control:no-store")
    Observable<StuffOrderBean> getBooks(@Query("productType") String productType,
                                        @Query("username") String userName);


    /**
     * getTestPaper, getTestPaperNoStore, getTestPaperWithCacheControl and getPagedTestPaper all
     * request the same paged resource and differ only in caching. The first two pin no-store, the
     * third takes the header from the caller, and the last sends none.
     */
    @retrofit2.http.GET("/testpaper/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<TestPaperBean> getTestPaper(@Path("productType") String productType,
                                           @Query("username") String userName,
                                           @Query("pageNo") int requestPageNumber);

    /**
     * Same request as getPricesAndAdsCall, but adapted to an Observable and with the Cache-Control
     * value chosen on each call; a null strategy leaves the header out.
     */
    @retrofit2.http.GET("/xtk/v2/pricesAndAds.do")
    Observable<VideoHomePageBean> getPricesAndAds(@Query("productType") String productType,
                                                  @Query("username") String userName,
                                                  @Header("Cache-Control") @HttpCacheUtil.CacheStrategy String strategy
    );

    /**
     * Plain Call variant of getPricesAndAds with no Cache-Control header of its own.
     */
    @retrofit2.http.GET("/xtk/v2/pricesAndAds.do")
    Call<VideoHomePageBean> getPricesAndAdsCall(@Query("productType") String productType,
                                                @Query("username") String userName);

    /**
     * The strategy argument comes first here, but Retrofit binds arguments by annotation, not by
     * position, so the order of parameters does not change the request.
     */
    @retrofit2.http.GET("/testpaper/{productType}.do")
    Observable<TestPaperBean> getTestPaperWithCacheControl(@Header("Cache-Control") @HttpCacheUtil.CacheStrategy String strategy,
                                                          @Path("productType") String productType,
                                                          @Query("username") String userName,
                                                          @Query("pageNo") int requestPageNumber);

    @retrofit2.http.GET("/testpaper/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<TestPaperBean> getTestPaperNoStore(@Path("productType") String productType,
                                       @Query("username") String userName,
                                       @Query("pageNo") int requestPageNumber);

    /**
     * Returns the raw Gson JsonObject, so callers read fields by name instead of through a bean.
     */
    @retrofit2.http.GET("/xtk/classsuggest.do")
    Observable<JsonObject> getClassSuggest(@Query("username") String username);

    /**
     * productType and testId each appear twice, once substituted into the path and once as a form
     * field, so callers pass each value twice. A mismatch would put different values in the URL
     * and the body. beginTime, endTime and duration are sent exactly as the strings given.
     */
    @FormUrlEncoded
    @POST("/testpaper/{productType}/{testId}.do")
    Observable<SubmitDailyTrainResponse> submitTestPaper(
            @Path("productType") String productType,
            @Path("testId") String testId,
            @Field("testId") String testId1,
            @Field("username") String userName,
            @Field("productType") String productType1,
            @Field("beginTime") String beginTime,
            @Field("endTime") String endTime,
            @Field("duration") String duration,
            @Field("answers") String answers
    );

    @retrofit2.http.PUT("/testpaper/{productType}/{username}.do")
    Single<ExtractModeChapterInfoBean> updateExtractModeChapter(@Path("productType") String productType,
                                                                @Path("username") String username,
                                                                @Query("chapterId") String chapterId,
                                                                @Query("classId") String classId);

    /**
     * Both identifiers are path segments, so neither may be null.
     */
    @retrofit2.http.GET("/testpaper/{productType}/{username}/tests.do")
    @Headers("Cache-Control:no-store")
    Observable<TopicRecordBean> getTestRecords(@Path("productType") String productType,
                                               @Path("username") String userName);

    @retrofit2.http.GET("/testpaper/{productType}/over.do")
    @Headers("Cache-Control:no-store")
    Observable<TestPaperHistory> getTestPaperHistory(@Path("productType") String productType,
                                                     @Query("username") String userName,
                                                     @Query("pageNo") int page);

    /**
     * The Cache-Control value is the first argument; as with getPricesAndAds, a null value omits
     * the header.
     */
    @retrofit2.http.GET("/xtk/pricead.do")
    Observable<AdsBean> getPriceAds(@Header("Cache-Control") @HttpCacheUtil.CacheStrategy String strategy,
                                    @Query("productType") String productType,
                                    @Query("username") String userName);

    /**
     * The first argument fills the {username} segment, while productTypePara goes into the form
     * body under productType. videos is a single string field, so the play records arrive already
     * encoded in that string. getVideoPlayInfo reads from the same path.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("/video/user/{username}.do")
    Single<TimeCodeResult> postVideoPlayRecord(@Path("username") String productType,
                                               @Field("phoneId") String phoneId,
                                               @Field("productType") String productTypePara,
                                               @Field("videos") String videos);

    /**
     * A GET on the same /video/user/{username}.do path that postVideoPlayRecord posts to, with
     * query parameters and no-store.
     */
    @retrofit2.http.GET("/video/user/{username}.do")
    @Headers("Cache-Control:no-store")
    Call<VideoPlayInfoFromServer> getVideoPlayInfo(@Path("username") String userName,
                                                   @Query("phoneId") String phoneId,
                                                   @Query("productType") String productType,
                                                   @Query("time") String time);

    /**
     * The relative URL already carries sdk=cc and cache=no, and Retrofit appends the username
     * query after them. For example, priceId 42 and user u give
     * /xtk/prices/42.do?sdk=cc&cache=no&username=u.
     */
    @retrofit2.http.GET("/xtk/prices/{priceId}.do?sdk=cc&cache=no")
    Observable<VideoDetail> getVideoDetail(@Path("priceId") String priceId,
                                           @Query("username") String userName,
                                           @Header("Cache-Control") @HttpCacheUtil.CacheStrategy String strategy);

    /**
     * The argument named productType fills {username}, and the body is turned into a String by
     * whichever registered converter accepts that type.
     */
    @retrofit2.http.GET("/xtk/v2/user/{username}.do")
    Call<String> getUserProfession(@Path("username") String productType,
                                         @Query("profession") String profession);


    /**
     * Same resource as getTestPaper but with no cache header, so the response's own headers decide
     * whether it is cached.
     */
    @retrofit2.http.GET("/testpaper/{productType}.do?")
    Observable<TestPaperBean> getPagedTestPaper(@Path("productType") String productType,
                                           @Query("username") String userName,
                                           @Query("pageNo") int requestPageNumber);

    /**
     * The chapterIds argument is sent as one chapterId field, so several chapters travel as a
     * single string.
     */
    @FormUrlEncoded
    @retrofit2.http.POST("/user/{username}/sharec.do")
    Observable<Code> shareChapter(@Path("username") String username,
                                  @Field("productType") String productType,
                                  @Field("chapterId") String chapterIds);

    /**
     * The path template lists productType before userName, while the arguments come in the
     * opposite order. Retrofit matches by name, so each value still lands in its own segment. The
     * delete runs as a GET, with ids and isAll as queries.
     */
    @retrofit2.http.GET("/TestEveryDay/del/{productType}/{userName}.do")
    @Headers("Cache-Control:no-store")
    Observable<Code> deleteEveryDayTests(@Path("userName") String userName,
                                         @Path("productType") String productType,
                                         @Query("ids") String testIds,
                                         @Query("isAll") String isAll);

    /**
     * Shares the /xtk/prices/{priceId}.do path with getVideoDetail and getBookDetail. This one
     * fixes only sdk=cc, pins no-store and parses the response into a shopping-guide bean.
     */
    @retrofit2.http.GET("/xtk/prices/{priceId}.do?sdk=cc")
    @Headers("Cache-Control:no-store")
    Observable<CourseShoppingGuideBean> getPriceShoppingGuide(@Path("priceId") String priceId,
                                                              @Query("username") String userName);

    /**
     * Null profession or address values are omitted from the query rather than sent empty.
     */
    @retrofit2.http.GET("/xtk/v3/user/{userName}.do")
    Observable<UserLocationBean> getUserLocation(@Path("userName") String userName,
                                                 @Query("profession") String userProfession,
                                                 @Query("address") String userAddress);


    /**
     * Posts to the same path as addDoubtQuestion in MobileUserApiService, but with only the
     * username and upload fields.
     */
    @FormUrlEncoded
    @POST("/doubt/addDoubtQuestion.do")
    Observable<Code> uploadDoubt(@Field("username") String userName, @Field("upload") String id);


    /**
     * Both ids are path segments and cannot be null.
     */
    @retrofit2.http.GET("/qinfomation/{productType}/content/{contentId}.do")
    Single<NewsDetailBean> getNewsDetail(@Path("productType") String productType,
                                         @Path("contentId") String contentId);


    /**
     * Here the path carries no fixed query; only username is appended. The fully qualified Query
     * annotation is the same retrofit2.http.Query imported above.
     */
    @retrofit2.http.GET("/xtk/prices/{price_id}.do")
    Single<BookDetailBean> getBookDetail(@Path("price_id") String priceId,
                                         @retrofit2.http.Query("username") String user_name);
    /**
     * A POST that carries only query parameters, so Retrofit sends an empty body and the server
     * replies with a FeedId.
     */
    @POST("/everytest/channel/createFeedId.do")
    Single<FeedId> createFeedId(@retrofit2.http.Query("id") String channelKey,
                                @retrofit2.http.Query("name") String channelName);
}
