/*
 * Builds one SELECT that loads the listed DataBaseTest questions together with the user's answer,
 * note, favorite mark and wrong-set state through left joins, then hands each row to
 * TopicEntityRowMapper.
 */
package com.tellenix.db;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.TopicAnswerSerializeType;

import java.util.Collections;
import java.util.List;

class TopicEntityQueryImpl implements TopicEntityQuery {
    // 排序规则，先根据类型（单选、多选等）， 然后根据 题干号，最后是小题号
    private static final String ORDER_BY_CLAUSE = "DataBaseTest.QuestionType ASC, DataBaseTest.QuestionId ASC, DataBaseTest.SubQuestionId ASC";

    @Override
    public List<TopicEntity> queryTopics(String questionIds, TopicAnswerSerializeType seralizeType, long userId, @Nullable String zoneId) {
        // The id string is spliced into an IN list, so it must be comma-separated, as
        // getFavoriteIds and getNoteIds produce (for example "12,15"). Null or empty returns an
        // immutable empty list with no query.
        if (org.apache.commons.lang3.StringUtils.isEmpty(questionIds)) {
            return Collections.emptyList();
        }

        // Mode and zone sit in the ON clause, not in WHERE, so a question with no matching answer
        // still appears, with a null UserAnswer. IFNULL turns a null SubQuestionId into 0, so such
        // questions match answers stored with sub-question 0.
        String area = " LEFT JOIN TopicAnswer ON DataBaseTest.QuestionId=TopicAnswer.QuestionId AND "
                + " IFNULL (DataBaseTest.SubQuestionId,0)=TopicAnswer.SubQuestionId"
                + " AND TopicMode = " + seralizeType.getLocalId();
        if (!TextUtils.isEmpty(zoneId)) {
            // Single quotes are doubled so the value stays inside the literal; a'b becomes 'a''b'.
            area += " AND ZoneId = '" + zoneId.replace("'", "''") + "'";
        }

        String where = " WHERE DataBaseTest.QuestionId IN  ( " + questionIds + " )";

        // Rows come back in ORDER_BY_CLAUSE order, which fixes the 1-based positions the row
        // mapper assigns.
        String finalSql = " SELECT DataBaseTest.* ,TopicAnswer.UserAnswer"
                + " , MyNote.MyNote"
                + " , MyFavorite.QuestionId AS MyFavorite"
                + " , TopicWrongSet.TopicSessionId AS TopicWrongSet_TopicSessionId"
                + " , TopicWrongSet.status_queue AS TopicWrongSet_status_queue"
                + " , TopicWrongSet.CreateTime AS TopicWrongSet_CreateTime"
                + " , TopicWrongSet.Deleted AS TopicWrongSet_Deleted"
                + " , TopicWrongSet.HasSync AS TopicWrongSet_HasSync"
                + " FROM DataBaseTest"
                + area
                + " LEFT JOIN MyFavorite ON DataBaseTest.QuestionId=MyFavorite.QuestionId"
                + " LEFT JOIN MyNote ON DataBaseTest.QuestionId=MyNote.QuestionId"
                + " LEFT JOIN TopicWrongSet ON DataBaseTest.QuestionId = TopicWrongSet.QuestionId"
                + where
                + " ORDER BY "
                + ORDER_BY_CLAUSE;


        return new TopicDbTemplate().queryForList(new TopicEntityRowMapper(userId), finalSql, null);
    }
}
