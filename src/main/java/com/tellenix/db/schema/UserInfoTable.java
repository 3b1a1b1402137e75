/*
 * Names the UserInfo table and its user name, password and VIP level keys.
 */
package com.tellenix.db.schema;

/**
 * 用户信息表
 */

public class UserInfoTable {
    public static final String tableName = "UserInfo";
    public static String userNameKey = "UserName";
    public static String passWordKey = "PassWord";
    public static String vipLevelKey = "VIPLevel";
}
