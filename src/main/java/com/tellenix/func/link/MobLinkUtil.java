/*
 * Turns an encrypted link into a plain one. The "params" query value is read, Base64-decoded,
 * AES-decoded with the key from getSecretKey and parsed as JSON. The entries of its "params"
 * object then replace the link's whole query, while scheme, host and path are kept. Every failure
 * along that chain ends in null rather than an exception. buildUri separately builds an "everstar"
 * Uri from a Scene's path and params.
 */
package com.tellenix.func.link;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.mob.moblink.Scene;
import com.mob.tools.utils.Data;
import com.tellenix.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class MobLinkUtil {

    private static final String TAG = "ESMobLinkUtil";

    @Nullable
    public static Uri decryptLinkUri(Uri data) {
        Uri uri = null;
        try {
            String secretParams = getParamsQuery(data);

            String plainText = decryptParams(secretParams);
            // 构造新的Uri,
            Uri.Builder builder = data.buildUpon();
            JSONObject jsonObject = new JSONObject(plainText);
            JSONObject jsonParams = (JSONObject) jsonObject.opt("params");
            // The old query is dropped so only the decrypted keys remain; if the "params" object
            // is missing, keys() fails below and the method returns null.
            builder.clearQuery();

            Iterator<String> keys = jsonParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString writes numbers and booleans in their string form.
                builder.appendQueryParameter(key, jsonParams.optString(key));
            }
            uri = builder.build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    @NonNull
    public static Uri buildUri(Scene scene) {
        String host = scene.source;
        String path = scene.path;
        Uri.Builder builder = new Uri.Builder().scheme("everstar").path(path);
        HashMap params = scene.params;
        if (params != null) {
            Set keys = params.keySet();
            // Each key is cast to String, and values are written through toString.
            for (Object key : keys) {
                String value = "";
                if (params.containsKey(key)) {
                    value = params.get(key).toString();
                }
                builder.appendQueryParameter((String) key, value);
            }
        }

        Uri build = builder.build();
        return build;
    }

    static String getSecretKey() {
        StringBuilder builder = new StringBuilder();
        String s = builder.append("mo").append("bl").append("in").append("k.").append("sd").append("k.").append("li").append("nk").toString();
        return s;
    }

    static String getParamsQuery(Uri uri) {
        String query = uri.getQueryParameter("params");
        // getQueryParameter decodes '+' as a space, so spaces are turned back into '+' before
        // Base64 decoding; a missing parameter stays null.
        query = query != null ? query.replace(" ", "+") : query;
        return query;
    }

    @Nullable
    static String decryptParams(String secretParams) {
        String str = null;

        try {
            LogUtil.logMessage(TAG, "secretParams:" + secretParams);
            byte[] decode = Base64.decode(secretParams, Base64.NO_WRAP);
            String secretKey = getSecretKey();
            // Any decoding or decryption error is caught below and leaves str null.
            str = Data.AES128Decode(secretKey, decode);
            System.out.println("tester:" + str);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return str;
    }


}
