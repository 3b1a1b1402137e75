/*
 * Data holder for a course response made of a product, a base path, a code and five lists: prices,
 * vips, books, updated courses and related courses. isEmpty treats the response as empty only when
 * all five lists are null or empty, and enableLuckBuy turns the integer onePriceFlag into a
 * switch. Nested types include BooksBean, which reuses PricesBean with a fixed item type,
 * VideoDividerBean, which pairs a title with a drawable resource, and VipsBean, which carries a
 * VIP_STATE status, a price and catalogs, each with optional video recorder info.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tellenix.contract.communicate.ICourseDataManager;

import java.util.List;

/**
 * 用于封装视频接口请求到的内容
 */
@Keep
public class CourseInfo {
    /**
     * True only for a positive flag: 1 gives true, 0 or -1 gives false. onePriceFlag has no setter
     * here and defaults to 0, so a fresh instance returns false.
     */
    public boolean enableLuckBuy() {
        return onePriceFlag > 0;
    }

    private int onePriceFlag;
    private int code;
    private String basepath;
    private ProductBean product;
    private List<VipsBean> vips;
    private List<PricesBean> prices;
    private List<BooksBean> books;
    /**
     * updatedCourses, relativedCourses and onePriceFlag have getters or readers here but no
     * setters.
     */
    private List<PricesBean> updatedCourses;
    private List<PricesBean> relativedCourses;

    /**
     * 展示内容是否为空
     */
    public boolean isEmpty() {
        // product, basepath and code are ignored; e.g. empty prices, null vips and one book give
        // false because books still has content.
        return listIsEmpty(prices) && listIsEmpty(vips)
                && listIsEmpty(relativedCourses) && listIsEmpty(updatedCourses)
                && listIsEmpty(books);
    }

    /**
     * Takes a raw List so any element type fits, and treats null the same as an empty list.
     */
    public boolean listIsEmpty(final List list) {
        return null == list || list.isEmpty();
    }

    public String getBasepath() {
        return basepath;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public int getCode() {
        return code;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public ProductBean getProduct() {
        return product;
    }

    public List<PricesBean> getRelativedCourses() {
        return relativedCourses;
    }

    public List<PricesBean> getUpdatedCourses() {
        return updatedCourses;
    }

    public List<VipsBean> getVips() {
        return vips;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setVips(List<VipsBean> vips) {
        this.vips = vips;
    }

    @Override
    public String toString() {
        return "CourseInfo{" +
                "basepath='" + basepath + '\'' +
                ", onePriceFlag=" + onePriceFlag +
                ", code=" + code +
                ", product=" + product +
                ", vips=" + vips +
                ", prices=" + prices +
                ", books=" + books +
                ", updatedCourses=" + updatedCourses +
                ", relativedCourses=" + relativedCourses +
                '}';
    }

    /**
     * Every book entry reports item type 0, whatever PricesBean itself would return.
     */
    public static class BooksBean extends PricesBean {


        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class VideoDividerBean {
        /**
         * 标题
         */
        public final String title;
        /**
         * 图标
         */
        public final int drawId;

        public VideoDividerBean(String title, @DrawableRes int drawId) {
            this.title = title;
            this.drawId = drawId;
        }

        @Override
        public String toString() {
            return "VideoDividerBean{" +
                    "title='" + title + '\'' +
                    ", drawId=" + drawId +
                    '}';
        }
    }

    public static class VipsBean implements Comparable<VipsBean> {
        /**
         * Plain int constants 0 to 3 for VipsBean.status; an int field can still hold values
         * outside this set.
         */
        public interface VIP_STATE {

            /**
             * 无权限
             */
            int OFF = 0;

            /**
             * 有权限
             */
            int ON = 1;

            /**
             * 限制权限，只能观看免费视频
             */
            int LIMIT = 2;

            /**
             * 升级会员，只能观看免费视频
             */
            int UPGRADE = 3;
        }

        /**
         * Starts at VIP_STATE.OFF, and VipsBean has no setter for it.
         */
        private int status = VIP_STATE.OFF;


        private PricesBean price;
        private List<CatalogsBean> catalogs;

        @Nullable
        public ICourseDataManager.IVideoRecorderInfo videoRecorderInfo;

        private long getUpdateTime(final VipsBean vip) {
            return 0;
        }

        @Override
        public int compareTo(@NonNull final VipsBean o) {
            return Math.round(-1 * getUpdateTime(this) + getUpdateTime(o));
        }

        public List<CatalogsBean> getCatalogs() {
            return catalogs;
        }

        public PricesBean getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public void setCatalogs(List<CatalogsBean> catalogs) {
            this.catalogs = catalogs;
        }

        public void setPrice(PricesBean price) {
            this.price = price;
        }

        /**
         * One catalog entry of a VipsBean: an int parent id, a parent name, a String price id and
         * optional video recorder info.
         */
        public static class CatalogsBean {

            private int parentId;
            private String parentName;
            private String priceId;

            @Nullable
            public ICourseDataManager.IVideoRecorderInfo videoRecorderInfo;

            public int getParentId() {
                return parentId;
            }

            public String getParentName() {
                return parentName;
            }

            public String getPriceId() {
                return priceId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }

            /**
             * Returns this so calls can be chained, unlike the other setters, which return void.
             */
            public CatalogsBean setPriceId(String priceId) {
                this.priceId = priceId;
                return this;
            }
        }
    }
}
