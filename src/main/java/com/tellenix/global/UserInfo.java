package com.tellenix.global;

import android.support.annotation.Keep;
import android.text.TextUtils;

/**
 * 用户信息。Stored as JSON by UserInfoManager and read by Gson from the server's user info
 * response, so the field names are the JSON keys.
 */
@Keep
public class UserInfo {
    private String username;
    private String password;
    /**
     * 绑定的设备码
     */
    private String tmDevice;
    /**
     * VIP等级，"9"为题库VIP
     *
     * @see UserInfoManager#VIP_LEVEL_TOPIC
     */
    private String VIPLevel;
    /**
     * 头像地址
     */
    private String img;
    private String info;
    private String qq;
    private String key;
    /**
     * 昵称
     */
    private String name;
    /**
     * 1 男，0 女，-1 未知
     */
    private int gender;
    /**
     * 用户id，游客为0
     */
    private long id;
    /**
     * 是否有专属客服，1 为有
     */
    private int dedicated;
    /**
     * 是否试用(编码)账号，1 为是
     */
    private int audition;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTmDevice() {
        return tmDevice;
    }

    public void setTmDevice(String tmDevice) {
        this.tmDevice = tmDevice;
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDedicated() {
        return dedicated;
    }

    public void setDedicated(int dedicated) {
        this.dedicated = dedicated;
    }

    /**
     * 是否题库VIP
     */
    public boolean isTopicVip() {
        return TextUtils.equals(UserInfoManager.VIP_LEVEL_TOPIC, VIPLevel);
    }

    /**
     * 是否有专属客服
     */
    public boolean hasService() {
        return dedicated == 1;
    }

    public boolean isAuditionAccount() {
        return audition == 1;
    }

    /**
     * The guest user has id 0; a user read from the server after login has its own id.
     */
    public boolean hasLogin() {
        return id != 0;
    }
}
