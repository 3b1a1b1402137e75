/*
 * A routed provider with one call, attach(Context), that runs the app-wide start-up work.
 */
package com.tellenix.contract;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app-wide start-up work of the old application class, run once by the Application.
 */
public interface IOldApplication extends IProvider {
    void attach(Context context);
}
