// Stand-in for the address wheel library (not served): parses JSON text into a class with Gson; null for empty or malformed text.
package xzh.com.addresswheel_master.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static <T> T parseJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
