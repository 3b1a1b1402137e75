/*
 * Gson-mapped reply carrying a numeric status code and questions text; only code 200 counts as
 * success.
 */
package com.tellenix.page.powerup;

import com.google.gson.annotations.SerializedName;

public class PowerUpResponse {

  @SerializedName("code")
  public int code;

  @SerializedName("questions")
  public String questions;

  public boolean isSuccess(){
    return code == 200;
  }
}
