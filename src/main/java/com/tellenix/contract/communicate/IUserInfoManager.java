/*
 * Gives the current user's details two ways: as an Rx stream to observe, or as a snapshot read at
 * once.
 */
package com.tellenix.contract.communicate;

import rx.Observable;

/**
 * 用户信息提供者
 * <p>
 * 避免跨App模块的直接引用，防止代码连锁修改
 */
public interface IUserInfoManager {

    Observable<IUserInfo> observeUserInfo();

    IUserInfo getUserInfo();

    interface IUserInfo {
        String getUsername();

        String getPassword();

        String getNickName();

        String getIconUrl();

        boolean isMale();

        long getUserId();

        String getDeviceId();

        boolean isAuditionAccount();

        boolean hasLogin();
    }
}
