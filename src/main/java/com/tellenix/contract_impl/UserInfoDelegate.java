/*
 * Adapts a UserInfo to the user-info contract, mapping getNickName to getName, getIconUrl to
 * getImg and getDeviceId to getTmDevice, while the other getters forward under the same names.
 */
package com.tellenix.contract_impl;

import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.global.UserInfo;

import org.apache.commons.lang3.Validate;

/**
 * Exposes a UserInfo through the user info contract. Each call reads the wrapped object again.
 */
class UserInfoDelegate implements IUserInfoManager.IUserInfo {

    private final UserInfo userInfo;

    UserInfoDelegate(UserInfo userInfo) {
        // commons-lang3 Validate.notNull throws NullPointerException on null, so a delegate never
        // wraps a missing user.
        Validate.notNull(userInfo);
        this.userInfo = userInfo;
    }

    @Override
    public String getUsername() {
        return userInfo.getUsername();
    }

    @Override
    public String getPassword() {
        return userInfo.getPassword();
    }

    @Override
    public String getNickName() {
        return userInfo.getName();
    }

    @Override
    public String getIconUrl() {
        return userInfo.getImg();
    }

    @Override
    public boolean isMale() {
        // Only gender code 1 counts as male; 0, 2 or any other value gives false.
        return userInfo.getGender() == 1;
    }

    @Override
    public long getUserId() {
        return userInfo.getId();
    }

    @Override
    public String getDeviceId() {
        return userInfo.getTmDevice();
    }

    @Override
    public boolean isAuditionAccount() {
        return userInfo.isAuditionAccount();
    }

    @Override
    public boolean hasLogin() {
        return userInfo.hasLogin();
    }
}
