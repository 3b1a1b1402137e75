/*
 * Gson-mapped submission holding a code string and a list of answered questions.
 */
package com.tellenix.page.powerup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PowerUpSubmission {

  @SerializedName("code")
  public String code;

  @SerializedName("questions")
  public List<PowerUpAnswer> questions;

  /**
   * Joins the ids in list order with commas, so ids "a" and "b" give "a,b"; null or empty
   * questions give an empty string, and a null id leaves an empty slot.
   */
  public final String joinQuestionIds() {
    List<String> ids = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(questions)) {
      for (PowerUpAnswer item : questions) {
        ids.add(item.questionId);
      }
    }
    return org.apache.commons.lang3.StringUtils.join(ids, ',');
  }
}
