/*
 * Maps answer records read by Gson, where the answer text arrives under the key "ansow", and
 * copies them field by field into AnswerBean objects.
 */
package com.tellenix.page.powerup;

import com.google.gson.annotations.SerializedName;
import com.tellenix.bean.AnswerBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PowerUpAnswer {

  @SerializedName("QuestionId")
  public String questionId;

  @SerializedName("QuestionBId")
  public String questionBId;

  @SerializedName("ansow")
  public String answer;

  /**
   * Returns a new list in input order; a null or empty source gives an empty list rather than
   * null, and a null element throws NullPointerException.
   */
  public static List<AnswerBean> toAnswerBeans(List<PowerUpAnswer> source) {
    List<AnswerBean> destList = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(source)) {
      for (PowerUpAnswer item : source) {
        AnswerBean bean = new AnswerBean();
        bean.setQuestionId(item.questionId);
        bean.setQuestionBId(item.questionBId);
        bean.setAnsow(item.answer);
        destList.add(bean);
      }
    }
    return destList;
  }
}
