/*
 * Declares debug services as an ARouter provider, so callers get them through the router rather
 * than by a direct class reference. It covers error reporting with the thread that threw, extra
 * OkHttp interceptors to add to a client, preset mail addresses, pairs of inner account strings,
 * and a hook to call when the Application is created.
 */
package com.tellenix.contract.debug;

import android.app.Application;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

import okhttp3.Interceptor;

/**
 * 调试功能
 */
public interface IDebugFunction extends IProvider {

    /**
     * 上报异常信息
     *
     * @param throwThread    抛出异常的线程
     * @param throwException 抛出的异常
     */
    void uploadError(@NonNull Thread throwThread, @NonNull Throwable throwException);

    List<Interceptor> getDebugOkHttpInterceptors();

    List<IDebugMailAddress> getDebugMailAddressList();

    List<Pair<String, String>> getDebugInnerAccount();

    void onApplicationCreate(Application application);

    /**
     * A plain value holder for one preset mail address, whose four fields are final and set only
     * by the constructor.
     */
    class IDebugMailAddress {
        public final String username;
        public final String phoneNumber;
        public final String city;
        public final String street;

        public IDebugMailAddress(String username, String phoneNumber, String city, String street) {
            this.username = username;
            this.phoneNumber = phoneNumber;
            this.city = city;
            this.street = street;
        }
    }
}
