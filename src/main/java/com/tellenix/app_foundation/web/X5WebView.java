/*
 * Subclass of com.tencent.smtt.sdk.WebView that adds only the two constructors, one for code and
 * one for XML inflation.
 */
package com.tellenix.app_foundation.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 使用X5内核的WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
