/*
 * Gives the current user permission either directly or as a stream. Each permission answers three
 * yes-or-no questions: topic VIP, private service and audition account.
 */
package com.tellenix.contract.communicate;

import rx.Observable;

/**
 * 用户权限提供者
 */
public interface IUserPermissionManager {

    IUserPermission getUserPermission();

    /**
     * Emits the current permission at once, then again when it may have changed.
     */
    Observable<IUserPermission> observeUserPermission();

    interface IUserPermission {
        boolean isTopicVip();

        boolean havePrivateService();

        boolean isAuditionAccount();
    }
}
