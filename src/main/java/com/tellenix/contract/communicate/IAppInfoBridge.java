package com.tellenix.contract.communicate;

import android.support.v4.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

/**
 * app的各种数据沟通的桥梁：用户、产品、权限、题库、课程、订单和版本信息，供其他模块通过ARouter获取，
 * 不直接依赖实现类
 */
public interface IAppInfoBridge extends IProvider, IUserInfoManager, IProductInfoManager, IUserPermissionManager,
        ITopicDataManager, ICourseDataManager, IOrderManager, IAppVersionManager {

    /**
     * Emits the current user and product together, then again whenever either changes.
     */
    Observable<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>> observeUserAndProduct();

    /**
     * 未读消息数
     */
    @Deprecated
    Observable<Integer> observeUnreadMsgCount();
}
