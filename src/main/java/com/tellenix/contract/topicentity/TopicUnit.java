/*
 * Serializable data holder for one topic unit, with nested Test (mock exam) and TopicChapter
 * (special practice) entries that each can carry a TopicRecord of answering progress. Every field
 * is plain state behind getters and setters, and only the unit's setName changes its input.
 * Getters return the stored list instances themselves, so changes to those lists show up in this
 * object.
 */
package com.tellenix.contract.topicentity;

import com.tellenix.contract.topicentity.topicinfo.TopicRecord;

import java.io.Serializable;
import java.util.List;

public class TopicUnit implements Serializable {

    /**
     * id is public as well as having getId and setId, so code may read or write it directly.
     */
    public int id;
    private String name;
    private String feature;
    /**
     * Stored as a double and not range checked.
     */
    private double hardness;
    private int score;
    private boolean needShare;
    private String extName;
    private String gongzhonghao;
    protected String extsurl;
    protected String extsdesc;
    /**
     * Practice chapters of this unit; null until set, and getSections returns this same list
     * instance.
     */
    private List<TopicChapter> sections;

    public String getExtName() {
        return extName;
    }

    public String getExtsdesc() {
        return extsdesc;
    }

    public String getExtsurl() {
        return extsurl;
    }

    public String getFeature() {
        return feature;
    }

    public String getGongzhonghao() {
        return gongzhonghao;
    }

    public double getHardness() {
        return hardness;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public List<TopicChapter> getSections() {
        return sections;
    }

    /**
     * Returns 0 unless setSharetype was called.
     */
    public int getSharetype() {
        return sharetype;
    }

    /**
     * Mock exams of this unit; null until set, and the caller gets the stored list itself.
     */
    public List<Test> getTests() {
        return tests;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setExtsdesc(String extsdesc) {
        this.extsdesc = extsdesc;
    }

    public void setExtsurl(String extsurl) {
        this.extsurl = extsurl;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setGongzhonghao(String gongzhonghao) {
        this.gongzhonghao = gongzhonghao;
    }

    public void setHardness(double hardness) {
        this.hardness = hardness;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A null name is ignored and the old value kept. Otherwise every newline is removed, so "Unit"
     * then a newline then "1" is stored as "Unit1". Carriage returns are left as they are.
     */
    public void setName(String name) {
        if (name != null)
            this.name = name.replace("\n", "");
    }

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSections(List<TopicChapter> sections) {
        this.sections = sections;
    }

    public void setSharetype(int sharetype) {
        this.sharetype = sharetype;
    }

    public void setTests(List<Test> tests) {
        this.tests = tests;
    }

    /**
     * These fields are declared after the accessors but are ordinary instance fields, starting at
     * 0 and null.
     */
    private int sharetype;
    private List<Test> tests;

    /**
     * Leaves every field at its default; objects are filled in through the setters.
     */
    public TopicUnit() {

    }

    /**
     * Builds a readable debug string in which nested sections and tests print through their own
     * toString and null fields print as null.
     */
    @Override
    public String toString() {
        return "TopicUnit{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", feature='" + feature + '\'' +
                ", hardness=" + hardness +
                ", score=" + score +
                ", needShare=" + needShare +
                ", extName='" + extName + '\'' +
                ", gongzhonghao='" + gongzhonghao + '\'' +
                ", extsurl='" + extsurl + '\'' +
                ", extsdesc='" + extsdesc + '\'' +
                ", sections=" + sections +
                ", tests=" + tests +
                '}';
    }

    /**
     * 模拟考试对象
     */
    public static class Test implements Serializable {

        private String name;
        private int id;
        private int total;
        private boolean lastTopicRecord;
        /**
         * Answering progress for this exam; null until setDoTopicInfo is called.
         */
        private TopicRecord doTopicInfo;


        public Test() {

        }

        /**
         * May return null when no record has been attached.
         */
        public TopicRecord getDoTopicInfo() {
            return doTopicInfo;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }

        public boolean isLastTopicRecord() {
            return lastTopicRecord;
        }

        public void setDoTopicInfo(TopicRecord doTopicInfo) {
            this.doTopicInfo = doTopicInfo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastTopicRecord(boolean lastTopicRecord) {
            this.lastTopicRecord = lastTopicRecord;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * The embedded record prints through TopicRecord.toString, which writes it as JSON.
         */
        @Override
        public String toString() {
            return "Test{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", total=" + total +
                    ", doTopicInfo=" + doTopicInfo +
                    '}';
        }
    }

    /**
     * 专项练习对象
     */
    public static class TopicChapter implements Serializable {
        private String name;
        private int id;
        private int total;
        /**
         * The parent id and parent name are stored separately, and nothing checks that they match.
         */
        private int parentId;
        private String parentName;
        private boolean lastTopicRecord;
        /**
         * Answering progress for this chapter; null until set, and shared by reference with
         * whoever set it.
         */
        private TopicRecord doTopicInfo;

        public TopicChapter() {

        }

        public TopicRecord getDoTopicInfo() {
            return doTopicInfo;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public int getTotal() {
            return total;
        }

        public boolean isLastTopicRecord() {
            return lastTopicRecord;
        }

        public void setDoTopicInfo(TopicRecord doTopicInfo) {
            this.doTopicInfo = doTopicInfo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastTopicRecord(boolean lastTopicRecord) {
            this.lastTopicRecord = lastTopicRecord;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Same format as Test.toString with the parent fields added, and the record shown as JSON.
         */
        @Override
        public String toString() {
            return "TopicChapter{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", total=" + total +
                    ", parentId=" + parentId +
                    ", parentName='" + parentName + '\'' +
                    ", doTopicInfo=" + doTopicInfo +
                    '}';
        }
    }

}
