/*
 * Java-serializable holder that forms a two-level tree: an AccurateTopic carries a vip flag, one
 * PriceBean and a list of Unit entries, each Unit carries a list of Chapter entries, and each
 * Chapter may carry the TopicRecord of its last attempt. Every class here is a plain bean with
 * no-argument construction and getters and setters that store and return references as given, so
 * lists handed out can be changed by the caller. None declares serialVersionUID, so the JVM
 * derives one from the class shape and adding or removing a field makes older serialized copies
 * fail to load with InvalidClassException.
 */
package com.tellenix.shell_basic.bean;

import android.support.annotation.Keep;

import com.tellenix.contract.topicentity.topicinfo.TopicRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 精准试题的封装类
 */
@Keep
public class AccurateTopic implements Serializable {

    /**
     * 是否vip
     */
    private boolean isvip8;

    /**
     * This nested type implements Serializable. Java serialization of this object needs
     * every field value to be serializable.
     */
    private PriceBean price;

    /**
     * Stays null until setCharpters is called; the List implementation passed in must itself be
     * serializable for Java serialization of this object to succeed.
     */
    private List<Unit> charpters;

    /**
     * Returns false when the flag was never set, as that is the boolean default.
     */
    public boolean isIsvip8() {
        return isvip8;
    }

    public void setIsvip8(boolean isvip8) {
        this.isvip8 = isvip8;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public List<Unit> getCharpters() {
        return charpters;
    }

    public void setCharpters(List<Unit> charpters) {
        this.charpters = charpters;
    }

    /**
     * Unit has no toString of its own, so each element of charpters prints as its class name and
     * identity hash, while price prints through PriceBean.toString.
     */
    @Override
    public String toString() {
        return "AccurateTopic{" +
                "isvip8=" + isvip8 +
                ", price=" + price +
                ", charpters=" + charpters +
                '}';
    }

    /**
     * Has no explicit constructor, so a fresh instance holds null for every String and Object
     * field, 0 for the numbers and false for the booleans.
     */
    public static class PriceBean implements Serializable {

        private String name;
        private String id;
        private String status;
        private String zhuanye;
        /**
         * price is an int, while crmprice is held as a String and appleprice as a double; this
         * class never converts one into another.
         */
        private int price;
        /**
         * tpl, shulist, crmorderno, appleid, livevip and refund are declared as Object, so their
         * setters accept any value without a type check, and whatever they hold is written out
         * when this object is serialized.
         */
        private Object tpl;
        private Object shulist;
        private String crmstatus;
        private String crmprice;
        private Object crmorderno;
        private String crmMemo;
        private String srange;
        private boolean usemap;
        private String discount;
        private String memo;
        private String adpic;
        private Object appleid;
        private Object livevip;
        private boolean isshu;
        private boolean isxiti;
        private boolean goumai;
        private boolean ishot;
        private double appleprice;
        private int paymode;
        private Object refund;
        /**
         * Stored exactly as given; nothing here counts clicks.
         */
        private int clickNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getZhuanye() {
            return zhuanye;
        }

        public void setZhuanye(String zhuanye) {
            this.zhuanye = zhuanye;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public Object getTpl() {
            return tpl;
        }

        public void setTpl(Object tpl) {
            this.tpl = tpl;
        }

        public Object getShulist() {
            return shulist;
        }

        public void setShulist(Object shulist) {
            this.shulist = shulist;
        }

        public String getCrmstatus() {
            return crmstatus;
        }

        public void setCrmstatus(String crmstatus) {
            this.crmstatus = crmstatus;
        }

        public String getCrmprice() {
            return crmprice;
        }

        public void setCrmprice(String crmprice) {
            this.crmprice = crmprice;
        }

        public Object getCrmorderno() {
            return crmorderno;
        }

        public void setCrmorderno(Object crmorderno) {
            this.crmorderno = crmorderno;
        }

        public String getCrmMemo() {
            return crmMemo;
        }

        public void setCrmMemo(String crmMemo) {
            this.crmMemo = crmMemo;
        }

        public String getSrange() {
            return srange;
        }

        public void setSrange(String srange) {
            this.srange = srange;
        }

        public boolean isUsemap() {
            return usemap;
        }

        public void setUsemap(boolean usemap) {
            this.usemap = usemap;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getAdpic() {
            return adpic;
        }

        public void setAdpic(String adpic) {
            this.adpic = adpic;
        }

        public Object getAppleid() {
            return appleid;
        }

        public void setAppleid(Object appleid) {
            this.appleid = appleid;
        }

        public Object getLivevip() {
            return livevip;
        }

        public void setLivevip(Object livevip) {
            this.livevip = livevip;
        }

        public boolean isIsshu() {
            return isshu;
        }

        public void setIsshu(boolean isshu) {
            this.isshu = isshu;
        }

        public boolean isIsxiti() {
            return isxiti;
        }

        public void setIsxiti(boolean isxiti) {
            this.isxiti = isxiti;
        }

        public boolean isGoumai() {
            return goumai;
        }

        public void setGoumai(boolean goumai) {
            this.goumai = goumai;
        }

        public boolean isIshot() {
            return ishot;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public double getAppleprice() {
            return appleprice;
        }

        public void setAppleprice(double appleprice) {
            this.appleprice = appleprice;
        }

        public int getPaymode() {
            return paymode;
        }

        public void setPaymode(int paymode) {
            this.paymode = paymode;
        }

        public Object getRefund() {
            return refund;
        }

        public void setRefund(Object refund) {
            this.refund = refund;
        }

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        /**
         * Most String fields are wrapped in single quotes but id and the Object fields are not; a
         * null String still prints inside quotes, e.g. name null gives name='null'.
         */
        @Override
        public String toString() {
            return "PriceBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", status='" + status + '\'' +
                    ", zhuanye='" + zhuanye + '\'' +
                    ", price=" + price +
                    ", tpl=" + tpl +
                    ", shulist=" + shulist +
                    ", crmstatus='" + crmstatus + '\'' +
                    ", crmprice='" + crmprice + '\'' +
                    ", crmorderno=" + crmorderno +
                    ", crmMemo='" + crmMemo + '\'' +
                    ", srange='" + srange + '\'' +
                    ", usemap=" + usemap +
                    ", discount='" + discount + '\'' +
                    ", memo='" + memo + '\'' +
                    ", adpic='" + adpic + '\'' +
                    ", appleid=" + appleid +
                    ", livevip=" + livevip +
                    ", isshu=" + isshu +
                    ", isxiti=" + isxiti +
                    ", goumai=" + goumai +
                    ", ishot=" + ishot +
                    ", appleprice=" + appleprice +
                    ", paymode=" + paymode +
                    ", refund=" + refund +
                    ", clickNum=" + clickNum +
                    '}';
        }
    }

    /**
     * Middle level of the tree: holds its own id, name, parent id, total and the list of Chapter
     * entries below it.
     */
    public static class Unit implements Serializable {

        private int charpterId;
        private String charpterName;
        /**
         * Unlike Chapter.parentId, this field name starts with a capital letter, which matters to
         * any code that maps fields by name.
         */
        private String ParentId;
        /**
         * Stored as given and not derived from list, so it can differ from list.size().
         */
        private int total;
        private List<Chapter> list;

        public int getCharpterId() {
            return charpterId;
        }

        public void setCharpterId(int charpterId) {
            this.charpterId = charpterId;
        }

        public String getCharpterName() {
            return charpterName;
        }

        public void setCharpterName(String charpterName) {
            this.charpterName = charpterName;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String parentId) {
            this.ParentId = parentId;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Chapter> getList() {
            return list;
        }

        public void setList(List<Chapter> list) {
            this.list = list;
        }

        /**
         * Leaf level of the tree; it repeats the Unit fields (int id, String name, String
         * parentId, total) and adds the last TopicRecord and a flag.
         */
        public static class Chapter implements Serializable {
            private int charpterId;
            private String charpterName;


            private String parentId;
            private int total;

            /**
             * 这一章节的最后一次做题记录
             */
            private TopicRecord doTopicInfo;

            /**
             * Defaults to false and is set separately from doTopicInfo; setting one never changes
             * the other.
             */
            private boolean lastTopicRocord;

            public int getCharpterId() {
                return charpterId;
            }

            public void setCharpterId(int charpterId) {
                this.charpterId = charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public void setCharpterName(String charpterName) {
                this.charpterName = charpterName;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }




            /**
             * Returns null when no record was set; the TopicRecord value must be serializable for
             * this Chapter to serialize.
             */
            public TopicRecord getDoTopicInfo() {
                return doTopicInfo;
            }

            public void setDoTopicInfo(TopicRecord doTopicInfo) {
                this.doTopicInfo = doTopicInfo;
            }

            public void setLastTopicRocord(boolean lastTopicRocord) {
                this.lastTopicRocord = lastTopicRocord;
            }

            public boolean isLastTopicRocord() {
                return lastTopicRocord;
            }

            /**
             * Wraps the int charpterId in quotes like a String (5 prints as charpterId='5') and
             * leaves out lastTopicRocord.
             */
            @Override
            public String toString() {
                return "Chapter{" +
                        "parentId='" + parentId + '\'' +
                        ", charpterName='" + charpterName + '\'' +
                        ", charpterId='" + charpterId + '\'' +
                        ", total=" + total +
                        ", doTopicInfo=" + doTopicInfo +
                        '}';
            }
        }
    }
}
