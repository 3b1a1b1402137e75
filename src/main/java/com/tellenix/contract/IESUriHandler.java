package com.tellenix.contract;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IESUriHandler extends IProvider {
    /**
     * Scheme name used in URIs handled by start().
     */
    String SCHEME = "everstar";

    /**
     * 通知 uri 路由，唤起应用
     *
     * @param context 上下文
     * @param uri     跳转链接
     */
    boolean start(@NonNull Context context, @NonNull String uri);
}
