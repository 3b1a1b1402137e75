package com.tellenix.net.api;

import com.tellenix.contract.AppComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's Retrofit services. Each one is built over the component's Retrofit builder
 * (its shared OkHttpClient, Gson, RxJava call adapter) with the base URL of its host, once per
 * component, and kept.
 */
public class ApiClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static AppComponent servicesComponent;

    protected ApiClient() {
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T create(Class<T> serviceClass, String baseUrl) {
        AppComponent appComponent = AppComponent.getInstance();
        // A new component (a new process start in the same VM) gets its own services.
        if (servicesComponent != appComponent) {
            SERVICES.clear();
            servicesComponent = appComponent;
        }
        T service = (T) SERVICES.get(serviceClass);
        if (service == null) {
            service = appComponent.getRetrofitBuilder().baseUrl(baseUrl).build().create(serviceClass);
            SERVICES.put(serviceClass, service);
        }
        return service;
    }

    public static MainApiService getMainApiService() {
        return create(MainApiService.class, MainApiService.BASE_URL);
    }

    public static MobileUserApiService getMobileUserApiService() {
        return create(MobileUserApiService.class, MobileUserApiService.MOBILE_BASE_URL);
    }

    /**
     * Same service as {@link #getMobileUserApiService()}.
     */
    public static MobileUserApiService getMobileUserApi() {
        return getMobileUserApiService();
    }

    /**
     * Same service as {@link #getMainApiService()}.
     */
    public static MainApiService getCourseApi() {
        return getMainApiService();
    }

    public static ApiService getService() {
        return create(ApiService.class, MainApiService.BASE_URL);
    }

    public static ApiService getApi() {
        return getService();
    }

    public static ApiService getApiService() {
        return getService();
    }

    public static ApiService getInstance() {
        return getService();
    }

    public static UserApi getUserApi() {
        return create(UserApi.class, MainApiService.BASE_URL);
    }

    public static AnswerApi getAnswerApi() {
        return create(AnswerApi.class, MobileUserApiService.MOBILE_BASE_URL);
    }

    public static OrderApi getOrderApi() {
        return create(OrderApi.class, MainApiService.BASE_URL);
    }

    public static OrderApi getOrderService() {
        return getOrderApi();
    }

    public static CouponApi getCouponApi() {
        return create(CouponApi.class, MobileUserApiService.MOBILE_BASE_URL);
    }

    public static LuckyBuyApi getLuckyBuyApi() {
        return create(LuckyBuyApi.class, MobileUserApiService.MOBILE_BASE_URL);
    }

    public static LuckyBuyApi getLuckyBuyService() {
        return getLuckyBuyApi();
    }

    public static VideoPlayInfoService getVideoPlayInfoService() {
        return create(VideoPlayInfoService.class, MainApiService.BASE_URL);
    }

    public static TopicWrongService getTopicWrongService() {
        return create(TopicWrongService.class, MobileUserApiService.MOBILE_BASE_URL);
    }
}
