/*
 * Maps a price response to objects with Gson: a base path, a code and a PriceBean. It also offers
 * generic list parsing for any Gson Type. PriceBean adds getDescribes, which reads its memo text
 * as a JSON array of name and description pairs.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@Keep
public class TopicPriceBean {

    private String basepath;
    private int code;
    private PriceBean price;

    /**
     * Each call creates a new Gson instance. Null or malformed input behaves as Gson.fromJson
     * does: malformed JSON throws JsonSyntaxException.
     */
    public static TopicPriceBean objectFromData(String str) {

        return new Gson().fromJson(str, TopicPriceBean.class);
    }

    /**
     * The element type comes only from the given Type, such as a TypeToken's getType(), so callers
     * must cast the result to the matching list type.
     */
    public static List<?> parseJsonToList(String json, java.lang.reflect.Type type) {
        return new Gson().fromJson(json, type);
    }

    public String getBasepath() {
        return basepath;
    }

    public int getCode() {
        return code;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    //备注内单个科目描述
    public static class Describe {
        /**
         * One name and description pair, the element type that getDescribes parses the memo into.
         */
        public static Describe objectFromData(String str) {

            return new Gson().fromJson(str, Describe.class);
        }

        private String desc;
        private String name;

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PriceBean extends PricesBean {

        /**
         * 将备注解析为描述列表，解析失败时返回null
         *
         * @return 文字描述
         */
        public List<Describe> getDescribes() {
            // Stays null when the memo is empty or cannot be parsed, so callers must null-check it
            // instead of expecting an empty list.
            List<Describe> list = null;

            if (!TextUtils.isEmpty(getMemo())) {
                try {
                    // The anonymous TypeToken subclass keeps List<Describe> at runtime, so Gson
                    // builds Describe elements. Any exception, including a memo that is not a JSON
                    // array, is swallowed and leaves the list null.
                    list = (List<Describe>) parseJsonToList(getMemo(), new TypeToken<List<Describe>>() {
                    }.getType());
                } catch (Exception e) {
                }
            }
            return list;
        }


    }


}
