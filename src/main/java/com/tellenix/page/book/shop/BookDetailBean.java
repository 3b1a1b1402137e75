/*
 * Read-only holder for one book's detail, with id, name and price inside a DetailBean. Both
 * classes have getters and no setters, so their fields are only ever filled by field access.
 */
package com.tellenix.page.book.shop;

import android.support.annotation.Keep;

import com.tellenix.bean.God;

/**
 * 图书商品详情(/xtk/prices/{price_id}.do)。detail is null when the book does not exist.
 */
@Keep
public class BookDetailBean extends God {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    @Keep
    public static class DetailBean extends God {
        private int id;
        private String name;
        private double price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
