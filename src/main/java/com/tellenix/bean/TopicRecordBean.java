/*
 * Holds a list of test records and defines how they sort through TopicRecordItem.compareTo, so
 * sorting the list groups records by chapter. Records with no chapter id sort before every chapter
 * record. Chapter ids are compared by number when both parse as numbers, and within one chapter
 * the newest record comes first.
 */
package com.tellenix.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

/**
 * 用户的测试记录（做题记录）。A record with a chapter id comes from a chapter test, one without
 * from a composite test.
 */
public class TopicRecordBean {
    private int code;
    private List<TopicRecordItem> list;

    public int getCode() {
        return code;
    }

    public List<TopicRecordItem> getList() {
        return list;
    }

    public static class TopicRecordItem implements Comparable<TopicRecordItem> {
        private String testId;
        private String testName;
        private String chapterId;
        private String chapterName;
        private int score;
        private int topicCount;
        private int correctCount;
        /**
         * 用时，秒
         */
        private long duration;
        /**
         * 交卷时间，毫秒
         */
        private long endTime;

        public String getTestId() {
            return testId;
        }

        public String getTestName() {
            return testName;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getScore() {
            return score;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public long getDuration() {
            return duration;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * 按章节id排序（数字章节按数值），同一章节内较新的记录在前
         */
        @Override
        public int compareTo(@NonNull TopicRecordItem other) {
            // The chapter is the primary key; only records from the same chapter fall through to
            // the time comparison.
            int byChapter = compareChapterIds(chapterId, other.chapterId);
            if (byChapter != 0) {
                return byChapter;
            }
            // The arguments are swapped so the larger endTime sorts first: 2000 comes before 1000.
            return Long.compare(other.endTime, endTime);
        }

        private static int compareChapterIds(String a, String b) {
            // TextUtils.equals handles null, so two null ids compare equal and those records are
            // ordered by time alone.
            if (TextUtils.equals(a, b)) {
                return 0;
            }
            // A null id sorts before any non-null id.
            if (a == null) {
                return -1;
            }
            if (b == null) {
                return 1;
            }
            try {
                // Numeric when both ids parse: "9" comes before "10", which a string compare would
                // reverse. Blank or decimal ids fail to parse and drop to the string fallback.
                return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
            } catch (NumberFormatException e) {
                // Falls back to lexicographic order of the untrimmed strings, so "abc" sorts
                // before "b".
                return a.compareTo(b);
            }
        }
    }
}
