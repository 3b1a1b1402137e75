/*
 * Wraps a non-null UserInfo and answers permission checks by reading its flags on each call.
 */
package com.tellenix.contract_impl;

import com.tellenix.contract.communicate.IUserPermissionManager;
import com.tellenix.global.UserInfo;

import org.apache.commons.lang3.Validate;

class UserPermissionDelegate implements IUserPermissionManager.IUserPermission {

    private final UserInfo userInfo;

    UserPermissionDelegate(UserInfo userInfo) {
        // A null user fails here with NullPointerException, so the delegate never holds null.
        Validate.notNull(userInfo);
        this.userInfo = userInfo;
    }

    @Override
    public boolean havePrivateService() {
        return userInfo.hasService();
    }

    @Override
    public boolean isAuditionAccount() {
        return userInfo.isAuditionAccount();
    }

    @Override
    public boolean isTopicVip() {
        return userInfo.isTopicVip();
    }
}
