/*
 * Builds each Retrofit service on first request and returns the same instance afterwards, keyed by
 * its interface in SERVICES. Every getter goes through the synchronized create. It drops all
 * cached services when AppComponent.getInstance() returns a different component, then builds a
 * missing service from that component's Retrofit builder and the given base URL.
 */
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
        // The unchecked cast holds because each entry is stored under the class whose create call
        // produced it.
        T service = (T) SERVICES.get(serviceClass);
        if (service == null) {
            // Only the first request for a class decides its base URL; later calls return the
            // cached service whatever URL they pass.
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
     * Same service as {@link #getMainApiService()}.
     */
    public static MainApiService getCourseApi() {
        return getMainApiService();
    }

    public static ApiService getService() {
        return create(ApiService.class, MainApiService.BASE_URL);
    }

    public static AnswerApi getAnswerApi() {
        return create(AnswerApi.class, MobileUserApiService.MOBILE_BASE_URL);
    }
}
