/*
 * Parses the server's favorites reply with Gson into a code string and a comma-separated list of
 * question ids.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * 服务器上的收藏：code "200" 为成功，favorites 为逗号分隔的题目id
 */
public class WrongSetAndCollections {
    private String code;
    private String favorites;

    public static WrongSetAndCollections fromJson(String json) {
        return new Gson().fromJson(json, WrongSetAndCollections.class);
    }

    public String getCode() {
        return code;
    }

    public String getFavorites() {
        // Never null, so callers can split it directly; a missing field gives an empty string.
        return favorites == null ? "" : favorites;
    }
}
