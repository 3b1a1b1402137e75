/*
 * Base class giving every bean Serializable and toJson. toJson creates a new Gson on each call and
 * serialises the fields of the runtime subclass.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Root of the app's plain data beans. Beans are read by Gson and passed in Bundles and Intents, so
 * they are Serializable.
 */
@Keep
public class God implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
