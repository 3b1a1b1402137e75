/*
 * Gson-mapped result pairing questions text with the list of answers read from the key "answer".
 */
package com.tellenix.page.powerup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PowerUpResult {

  @SerializedName("questions")
  public String questions;

  @SerializedName("answer")
  public List<PowerUpAnswer> answer;
}
