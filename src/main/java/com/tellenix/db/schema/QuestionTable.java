/*
 * Names the table and columns of the question store DataBaseTest. Wrong-question queries join it
 * on QuestionId and filter by MainTestItem.
 */
package com.tellenix.db.schema;

import android.support.annotation.StringDef;

/**
 * 试题表结构
 */
public class QuestionTable{

    public static final String tableName = "DataBaseTest";

    /**
     * countWrongItems joins TopicWrongSet.QuestionId to this column.
     */
    public static final String questionId = "QuestionId";
    public static final String subQuestionId = "SubQuestionId";

    public static final String testSubject = "TestSubject";
    public static final String preTestSubject = "PreTestSubject";
    public static final String commonTestSubject = "CommonTestSubject";
    public static final String answerA = "AnswerA";
    public static final String answerB = "AnswerB";
    public static final String answerC = "AnswerC";
    public static final String answerD = "AnswerD";
    public static final String answerE = "AnswerE";
    public static final String analysis = "Analysis";
    public static final String questionAnswer = "QuestionAnswer";
    public static final String questionType = "QuestionType";
    /**
     * 章节id
     */
    public static final String chapterId = "ChartperId";

    /**
     * buildWhereClause filters on this column when a main test item above 0 is given.
     */
    public static final String mainTestItem = "MainTestItem";


    @Deprecated
    public static final String notesNum = "NotesNum";
    @Deprecated
    public static final String wrongsNum = "WrongsNum";
    @Deprecated
    public static final String allDosNum = "AllDosNum";
    @Deprecated
    public static final String allFavoritesNum = "AllFavoritesNum";

    @Deprecated
    public static String myTestAnswer = "MyTestAnswer";

    @Deprecated
    public static String myPracticeAnswer = "MyPraticeAnswer";

    /**
     * Limits String values annotated with QuestionTableMarker to these ten content column names.
     */
    @StringDef({testSubject, preTestSubject, commonTestSubject, answerA, answerB, answerC, answerD, answerE, analysis, questionAnswer})
    public @interface QuestionTableMarker{}

    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;

}
