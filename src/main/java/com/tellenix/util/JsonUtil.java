/*
 * Parses JSON text with one shared Gson instance; fromJson takes a full Type for generic targets
 * such as lists.
 */
package com.tellenix.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON parsing with Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
