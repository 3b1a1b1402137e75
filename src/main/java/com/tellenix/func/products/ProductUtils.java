/*
 * Reads the bundled asset all_product_list.json and maps it with JsonUtil into a list of
 * ProductItem, the catalog that SearchProductDialog searches. Failures to open or read the file
 * propagate as IOException, while a failure to close the stream is ignored.
 */
package com.tellenix.func.products;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.tellenix.util.JsonUtil;
import com.tellenix.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class ProductUtils {
    public static List<ProductItem> loadProducts(Context context) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("all_product_list.json");
            // The anonymous TypeToken subclass keeps the generic element type, so entries become
            // ProductItem rather than untyped maps.
            Type type = new TypeToken<List<ProductItem>>() {
            }.getType();
            return (List<ProductItem>) JsonUtil.fromJson(StreamUtil.readString(inputStream), type);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Kept from shrinking so its field names still match the JSON keys; items are ordered by
     * productType in string order.
     */
    @Keep
    public static class ProductItem implements Comparable<ProductItem> {
        public String productName;
        public boolean videoModuleEnable;
        public String productType;
        public boolean newModuleEnable;
        public boolean liveModuleEnable;
        public String guestUsername;
        public int productServerPort;

        @Nullable
        public String categoryType;

        @Override
        public int compareTo(@NonNull ProductItem o) {
            return this.productType.compareTo(o.productType);
        }
    }
}
