/*
 * Turns each row of the joined topic query into a TopicEntity. The stem, shared stem, analysis and
 * option columns are stored encoded and pass through toTrim, which rebuilds bytes from character
 * pairs and decodes them as UTF-8. PreTestSubject supplies the sub-question count and index. The
 * question type picks an option parser, which fixes the UI type, builds the options and may
 * replace the right answer. A row that fails anywhere is logged and mapped to null instead of
 * aborting the whole list.
 */
package com.tellenix.db;

import android.database.Cursor;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 返回{@link TopicEntity}的Rowmapper，用于将 不同  的  查询结果组装为TopicEntity对象
 */
class TopicEntityRowMapper implements DbCallback.RowMapper {

    public static final String TAG = "TopicEntityRowMapper";

    /**
     * Passed into every TopicWrongBean built for a row.
     */
    private final long userId;


    public TopicEntityRowMapper(long userId) {
        this.userId = userId;
    }


    /**
     * Substitutes one character through a fixed table before toInt reads it as a hex digit.
     * Letters match in either case, and any character outside 0-9 and A-F becomes '0'. Every
     * output is itself a hex digit, so toInt always gets valid input on this path.
     */
    private static char hackChar(char a) {
        if (a == '1') {
            return '2';
        } else if (a == '2') {
            return '6';
        } else if (a == '3') {
            return '1';
        } else if (a == '4') {
            return 'D';
        } else if (a == '5') {
            return '7';
        } else if (a == '6') {
            return '5';
        } else if (a == '7') {
            return 'A';
        } else if (a == '8') {
            return 'F';
        } else if (a == '9') {
            return '4';
        } else if (a == 'a' || a == 'A') {
            return 'E';
        } else if (a == 'b' || a == 'B') {
            return '9';
        } else if (a == 'C' || a == 'c') {
            return 'C';
        } else if (a == 'd' || a == 'D') {
            return '8';
        } else if (a == 'E' || a == 'e') {
            return 'B';
        } else if (a == 'F' || a == 'f') {
            return '3';
        } else {
            return '0';
        }
    }

    /**
     * Combines two hex digits into a value from 0 to 255, with the first as the high nibble; a
     * non-hex character contributes 0. For example, ('1','F') gives 16*1 + 15 = 31, and ('a','0')
     * gives 16*10 = 160.
     */
    private static int toInt(char a, char b) {
        int index0 = 0;
        int index1 = 0;
        if (a >= '0' && a <= '9') {
            index0 = 16 * (a - '0');
        } else if (a >= 'a' && a <= 'f') {
            index0 = 16 * (10 + (a - 'a'));
        } else if (a >= 'A' && a <= 'F') {
            index0 = 16 * (10 + (a - 'A'));
        }
        if (b >= '0' && b <= '9') {
            index1 = (b - '0');
        } else if (b >= 'a' && b <= 'f') {
            index1 = 10 + (b - 'a');
        } else if (b >= 'A' && b <= 'F') {
            index1 = 10 + (b - 'A');
        }
        return (index0 + index1);
    }

    // 取最后一个“/”之后的数字， 如： 1/3 取 3
    private static int getTestIndex(String testSubject, int subId) {
        // Null or empty text, or a subId of 0, gives 0 without any parsing.
        if (testSubject != null && !testSubject.isEmpty()) {
            if (subId == 0) {
                return 0;
            } else {
                // Drops '】' and spaces before cutting, so "【1 / 3】" becomes "【1/3" and the part
                // after the last slash is "3". With no slash, the whole string is tested. A
                // non-numeric or empty tail, as in "1/", gives 0.
                testSubject = testSubject.trim().replace("】", "");
                testSubject = testSubject.replace(" ", "");
                testSubject = testSubject.substring(testSubject.lastIndexOf("/") + 1, testSubject.length());

                if (org.apache.commons.lang3.StringUtils.isNumeric(testSubject)) {
                    // A digit string too long for an int makes parseInt throw; readTopic catches
                    // this and the row maps to null.
                    return testSubject != null ? Integer.parseInt(testSubject) : 0;
                } else {
                    return 0;
                }

            }
        } else {
            return 0;
        }
    }
    /**
     * Builds a new parser for each row, which matters because a parser caches its UI type. Every
     * type not listed falls to SingleChoiceOptionParser. A null type throws from the switch and is
     * caught in readTopic.
     */
    private static BaseOptionParser createOptionParser(TopicEntity.TopicType topicType) {
        BaseOptionParser optionParser;
        switch (topicType) {
            case MultipleChoices:
                optionParser = new MultipleChoiceOptionParser();
                break;
            case TrueOrFalse:
                optionParser = new TrueOrFalseOptionParser();
                break;
            case Cooperate:
                optionParser = new MatchingOptionParser();
                break;
            case Analysis:
                optionParser = new AnalysisOptionParser();
                break;
            case A3A4:
                optionParser = new A3A4OptionParser();
                break;
            case Mix:
                optionParser = new CaseAnalysisOptionParser();
                break;
            case MaterialAnalysis:
                optionParser = new MaterialAnalysisOptionParser();
                break;
            default:
                optionParser = new SingleChoiceOptionParser();
                break;
        }
        return optionParser;
    }
    /**
     * 答案多于一个字符的为多选（1），否则为单选（0）
     */
    private static int getChoiceUiType(Cursor cursor) {
        // Reads the raw QuestionAnswer column without decoding it. StringUtils.length counts null
        // as 0, so null or "A" gives 0 and "AB" gives 1.
        String rightAnswerStr = cursor.getString(cursor.getColumnIndex("QuestionAnswer"));

        int types = org.apache.commons.lang3.StringUtils.length(rightAnswerStr);
        return types <= 1 ? 0 : 1;
    }

    // 取最后一个“/”前一位的数字， 如： 1/3 取 1
    private static int getSubQuestionNum(String preTestSubject, int testSubId) {
        String temp;
        // Like getTestIndex, this needs non-empty text and a non-zero testSubId.
        if (preTestSubject != null && !preTestSubject.isEmpty() && testSubId != 0) {
            preTestSubject = preTestSubject.trim().replace("】", "");
            preTestSubject = preTestSubject.replace(" ", "");
            int slashIndex = preTestSubject.lastIndexOf("/");
            // Takes only the single character before the last slash: "2/5" gives 2, "12/15" also
            // gives 2, and a slash at index 0 gives 0.
            if (slashIndex > 0) {
                temp = preTestSubject.substring(slashIndex - 1, slashIndex);
                if (org.apache.commons.lang3.StringUtils.isNumeric(temp)) {
                    return temp != null ? Integer.parseInt(temp) : 0;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }
    /**
     * 解密后去除首尾空白
     */

    private static String toTrim(String mean) {
        // toMakeString turns null into "", so this never returns null.
        String encryptString = toMakeString(mean);
        return encryptString.trim();
    }

    private static boolean isEmptyOption(String answer) {
        // Treats "none", "null" and markers like "A.none" (under seven characters) as missing;
        // "AB.none" is seven characters long and is kept.
        return TextUtils.isEmpty(answer)
                || TextUtils.equals(answer, "none")
                || TextUtils.equals(answer, "null")
                || (answer.endsWith(".none") && answer.length() < 7);
    }

    /**
     * 将原始数据进行解密：每两个字符替换后组成一个字节，再按UTF-8解码
     */
    private static String toMakeString(String mean) {
        // Null input yields "".
        String lastString = "";
        String newMean = mean;
        if (newMean != null) {
            int j = 0;
            // Sized to half the length, so an odd-length input drops its last character; 5
            // characters produce 2 bytes.
            byte rst[] = new byte[newMean.length() / 2];

            for (int i = 0; i < newMean.length() && i < newMean.length() - 1; i += 2) {
                int a = toInt(hackChar(newMean.charAt(i)), hackChar(newMean.charAt(i + 1)));
                // The cast keeps the low 8 bits, so values from 128 to 255 become negative bytes
                // with the same bit pattern.
                rst[j++] = (byte) a;
            }
            try {
                // Malformed UTF-8 is replaced rather than thrown, so bad data gives garbled text
                // instead of an exception.
                lastString = new String(rst, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                lastString = "";
            }
        }
        return lastString;
    }


    /**
     * Position is the 1-based row index, so the cursor's first row becomes position 1. Columns are
     * read by name, using the aliases TopicEntityQueryImpl gives the MyFavorite and TopicWrongSet
     * columns. Any exception leaves topic null, and that null is returned for the row.
     */
    public TopicEntity readTopic(Cursor cursor, int index) {
        int position = index + 1;
        TopicEntity topic = null;


        try {
            int topicId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
            int testSubId = cursor.getInt(cursor.getColumnIndex("SubQuestionId"));
            int chapterId = cursor.getInt(cursor.getColumnIndex("ChartperId"));
            String questionType = cursor.getString(cursor.getColumnIndex("QuestionType"));
            int testZoneId = cursor.getInt(cursor.getColumnIndex("MainTestItem"));

            String preQuestion = cursor.getString(cursor.getColumnIndex("PreTestSubject"));
            // getTestIndex reads the number after the last slash and getSubQuestionNum the digit
            // before it, so "1/3" gives subQuestionNum 3 and testSubIndex 1.
            int subQuestionNum = getTestIndex(preQuestion, testSubId);  // 子题总题数量
            int testSubIndex = getSubQuestionNum(preQuestion, testSubId);


            String testSubject = toTrim(cursor.getString(cursor.getColumnIndex("TestSubject")));
            String commonDescription = toTrim(cursor.getString(cursor.getColumnIndex("CommonTestSubject")));
            String analysis = toTrim(cursor.getString(cursor.getColumnIndex("Analysis")));
            // The right answer and the user's answer are used as stored, without decoding.
            String rightAnswerStr = cursor.getString(cursor.getColumnIndex("QuestionAnswer"));

            String userAnswer = cursor.getString(cursor.getColumnIndex("UserAnswer"));
            String myNote = cursor.getString(cursor.getColumnIndex("MyNote"));
            // MyFavorite holds the joined favorite question id, so any non-zero value marks the
            // topic as favorited.
            int myFavorite = cursor.getInt(cursor.getColumnIndex("MyFavorite"));
            long wrongTopicSesssionId = cursor.getLong(cursor.getColumnIndex("TopicWrongSet_TopicSessionId"));
            String wrongStatus = cursor.getString(cursor.getColumnIndex("TopicWrongSet_status_queue"));
            long wrong_createTime = cursor.getLong(cursor.getColumnIndex("TopicWrongSet_CreateTime"));
            int wrong_deleted = cursor.getInt(cursor.getColumnIndex("TopicWrongSet_Deleted"));
            int wrong_hasSync = cursor.getInt(cursor.getColumnIndex("TopicWrongSet_HasSync"));


            TopicEntity.TopicType currentTopicType = TopicEntity.TopicType.convert2TopicType(questionType);


            topic = new TopicEntity(position, topicId, testSubId, currentTopicType);

            topic.setChapterId(chapterId);
            topic.setSubQuestionIndex(testSubIndex);
            topic.setMainTestItem(testZoneId);
            topic.setSubQuestionCount(subQuestionNum);
            topic.setCommonSubject(commonDescription);
            topic.setTestSubject(testSubject);
            // Set here first, then overwritten below when the parser supplies an extra answer, as
            // UI type 2 does with ANALYSIS_LABEL.
            topic.setRightAnswer(rightAnswerStr);
            topic.setAnalysis(analysis);
            topic.setUserAnswer(userAnswer);
            topic.setMyNote(myNote);
            topic.setMyFavorite(myFavorite != 0 ? true : false);

            BaseOptionParser optionParser = createOptionParser(currentTopicType);
            // bindCursor must run before the calls below, since it stores the cursor and fixes the
            // UI type while the cursor is still on this row.
            optionParser.bindCursor(testSubId, subQuestionNum, cursor);
            topic.getOptions().addAll(optionParser.getOptions(cursor));
            topic.setTopicTypeDesc(optionParser.getTypeDescription());
            topic.setUiType(optionParser.getUiType());
            String extraAnswer = optionParser.getExtraAnswer();
            if (!org.apache.commons.lang3.StringUtils.isEmpty(extraAnswer)) {
                topic.setRightAnswer(extraAnswer);
            }
            // Wrong-set details are attached only when the left join found a non-empty
            // status_queue.
            if(!TextUtils.isEmpty(wrongStatus)){
                topic.setTopicWrongInfo(new TopicWrongBean(topicId,testZoneId,wrongTopicSesssionId,userId,wrongStatus,wrong_createTime,wrong_hasSync,wrong_deleted));
            }

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        return topic;
    }

    /**
     * Returns readTopic's result unchanged, including null for a row that failed.
     */
    @Override
    public Object mapRow(Cursor cursor, int index) {
        return readTopic(cursor, index);
    }


    /**
     * UI type 0 with options read from the answer columns; also the fallback for unlisted topic
     * types.
     */
    static class SingleChoiceOptionParser extends BaseOptionParser {

        @Override
        protected int computeUiType(Cursor cursor) {
            return 0;
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "最佳选择题";
        }

    }

    /**
     * Fixed UI type 1, whatever the length of the answer.
     */
    private static class MultipleChoiceOptionParser extends BaseOptionParser {

        @Override
        protected int computeUiType(Cursor cursor) {
            return 1;
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "多项选择题";
        }

    }

    /**
     * UI type 0, so true-or-false topics read their options from the answer columns rather than
     * using the fixed marks list, which only UI type 3 returns.
     */
    private static class TrueOrFalseOptionParser extends BaseOptionParser {

        @Override
        protected int computeUiType(Cursor cursor) {
            return 0;
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "判断题";
        }

    }

    /**
     * UI type 2 gives no options and replaces the right answer with ANALYSIS_LABEL.
     */
    private static class AnalysisOptionParser extends BaseOptionParser {

        @Override
        protected int computeUiType(Cursor cursor) {
            return 2;
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "分析题";
        }

    }

    /**
     * UI type follows answer length through getChoiceUiType.
     */
    private static class MatchingOptionParser extends BaseOptionParser {

        @Override
        public int computeUiType(Cursor cursor) {
            return getChoiceUiType(cursor);
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "配伍选择题";
        }

    }

    /**
     * Same rule as matching: a one-character answer gives 0, anything longer gives 1.
     */
    private static class A3A4OptionParser extends BaseOptionParser {

        @Override
        public int computeUiType(Cursor cursor) {
            return getChoiceUiType(cursor);
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "A3/A4型题";
        }

    }

    private static class CaseAnalysisOptionParser extends BaseOptionParser {

        @Override
        public int computeUiType(Cursor cursor) {
            return 1;
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "案例分析题";
        }

    }

    private static class MaterialAnalysisOptionParser extends BaseOptionParser {

        @Override
        public int computeUiType(Cursor cursor) {
            String testSubject = toTrim(cursor.getString(cursor.getColumnIndex("TestSubject")));
            // The prefix runs up to and including the first ')'. With no ')', indexOf gives -1,
            // the prefix is empty, and the type falls back to answer length. This is the only
            // shown parser that can yield UI type 3.
            String prefix = testSubject.substring(0, testSubject.indexOf(")") + 1);
            // 题干前缀含“简答”或“分析”为问答类，含“判断”为判断类，否则按答案长度区分单选和多选
            int judge = (prefix.contains("简答") || prefix.contains("分析")) ? 2
                    : (prefix.contains("判断") ? 3 : getChoiceUiType(cursor));
            return judge;
        }

        @NonNull
        @Override
        public String getTypeDescription() {
            return "分析题";
        }

    }

    /**
     * 用于解析不同的类型的答案
     */
    private interface OptionParser {
        /**
         * 将cursor保存起来，在{@link #getOptions(Cursor)}中有可能用到
         *
         * @param subQuestionId  子题id
         * @param subQuestionCnt 子题数
         * @param cursor         用于保存起来，在{@link #getOptions(Cursor)}中有可能用到
         */
        void bindCursor(int subQuestionId, int subQuestionCnt, Cursor cursor);


        /**
         * 用于获取选项列表，对于简答题等类型返回一个空的List
         *
         * @param cursor 数据源的cursor
         */
        @NonNull
        List<String> getOptions(Cursor cursor);

        /**
         * 题目的界面类型
         */
        @TopicEntity.TopicUiTypeDef
        int getUiType();

        /**
         * 用于返回类型的描述
         */
        @NonNull
        String getTypeDescription();

        /**
         * Returns a replacement right answer, or null to keep the stored one.
         */
        @Nullable
        String getExtraAnswer();
    }

    /**
     * Shared logic for all parsers: stores the row's cursor, computes the UI type once, and
     * derives the options and extra answer from it. An instance serves one row only, because the
     * cached uiType is never reset.
     */
    abstract static class BaseOptionParser implements OptionParser{
        public static final String ANALYSIS_LABEL = "见解析";
        private Cursor cursor;
        /**
         * Fixed-size list returned as-is for UI type 3; each mark begins with a space.
         */
        private static final List<String> CORRECT_WRONG_MARKS = Arrays.asList(new String[]{" 对", " 错"});
        /**
         * -1 marks the not-yet-computed state, so computeUiType must return another value or it
         * runs again on each call.
         */
        private int uiType = -1;

        /**
         * Decodes one answer column and adds it unless isEmptyOption rejects it, so blank columns
         * leave no gaps in the list.
         */
        private void readOptionFromCursor(List<String> options, Cursor cursor, String columnName) {
            String answer = toTrim(cursor.getString(cursor.getColumnIndex(columnName)));
            if (!isEmptyOption(answer)) {
                options.add(answer);
            }
        }

        private List<String> readOptions(Cursor cursor) {
            List<String> options = new ArrayList<>();

            // An empty raw AnswerB means all options sit in AnswerA, which is decoded once and
            // split on '@': "x@y@z" becomes three options, and split drops trailing empty pieces.
            // Otherwise AnswerA through AnswerE are read one per column.
            if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("AnswerB")))) {
                String optionsStr = toTrim(cursor.getString(cursor.getColumnIndex("AnswerA")));
                if (!TextUtils.isEmpty(optionsStr)) {
                    Collections.addAll(options, optionsStr.split("@"));
                }
            } else {
                readOptionFromCursor(options, cursor, "AnswerA");
                readOptionFromCursor(options, cursor, "AnswerB");
                readOptionFromCursor(options, cursor, "AnswerC");
                readOptionFromCursor(options, cursor, "AnswerD");
                readOptionFromCursor(options, cursor, "AnswerE");
            }
            return options;
        }

        @TopicEntity.TopicUiTypeDef
        protected abstract int computeUiType(Cursor cursor);

        @CallSuper
        @Override
        public void bindCursor(int subQuestionId, int subQuestionCnt, Cursor cursor) {
            this.cursor = cursor;
            // Computes and caches the UI type now, while the cursor is on this row, so later calls
            // do not depend on where the cursor moves.
            getUiType();
        }

        protected Cursor getCursor() {
            return cursor;
        }

        @NonNull
        @Override
        public List<String> getOptions(Cursor cursor) {
            List<String> options = null;
            // Type 2 gets a new empty list and type 3 the shared marks list; 0, 1 or any other
            // value reads options from the cursor argument.
            switch (getUiType()) {
                case 2:
                    options = new ArrayList<>();
                    break;
                case 3:
                    options = CORRECT_WRONG_MARKS;
                    break;
                default:
                    options = readOptions(cursor);
                    break;
            }

            return options;
        }

        @Override
        public int getUiType() {
            // 仅在第一次调用时计算
            if (uiType == -1) {
                uiType = computeUiType(getCursor());
            }
            return uiType;
        }

        @Nullable
        @Override
        public String getExtraAnswer() {
            switch (getUiType()) {
                case 2:
                    return ANALYSIS_LABEL;
                default:
                    return null;
            }
        }
    }


}
