/*
 * Feeds the mine screen's view from reactive streams on the app info bridge, with every callback
 * delivered on the Android main thread. onViewCreated subscribes to user and product info,
 * permissions and app version, then calls loadData, which subscribes to the wrong-set, collection
 * and note counts and the unread message count. The three count streams go into this class's own
 * subscriptions list, which onBeforeViewDestroy clears, while the others go through the inherited
 * addSubscription. The injected fields must be set before onViewCreated runs, because every
 * subscription reads appInfoBridge.
 */
package com.sytatia.shell3.mine;

import android.content.Context;
import android.support.v4.util.Pair;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IAppVersionManager;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.communicate.IUserPermissionManager;
import com.tellenix.contract.rxjava1.ESSubscriber;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * 我的Fragment信息的展示类
 */

public class MinePresenter extends MineContract.AbsMinePresenter {

    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    IAppStaticConfig appStaticConfig;
    /**
     * Collects only the three count subscriptions made in loadData.
     */
    final SubscriptionList subscriptions = new SubscriptionList();

    /**
     * The context and view come through the constructor, while appInfoBridge and appStaticConfig
     * are set by field injection afterwards, so they are still null inside the constructor.
     */
    @Inject
    MinePresenter(Context context, MineContract.MineView view) {
        super(context, view);
    }

    @Override
    void loadData() {
        // Login state is checked each time a value is delivered. For example, a count of 5
        // arriving while logged out is shown as 0.
        subscriptions.add(appInfoBridge.observeWrongSetCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        //如果没有登录那么都要显示为0
                        if (!appInfoBridge.getUserInfo().hasLogin()) {
                            count = 0;
                        }
                        // defaultIfNull turns a null count into 0, so a null emission while logged
                        // in also shows 0.
                        getView().onWrongSetCountChange(org.apache.commons.lang3.ObjectUtils.defaultIfNull(count, 0));
                    }
                }));


        // Follows the same login rule and null default as the wrong-set count.
        subscriptions.add(appInfoBridge.observeCollectionSetCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        //如果没有登录那么都要显示为0
                        if (!appInfoBridge.getUserInfo().hasLogin()) {
                            count = 0;
                        }
                        getView().onCollectionSetCountChange(org.apache.commons.lang3.ObjectUtils.defaultIfNull(count, 0));
                    }
                }));

        subscriptions.add(appInfoBridge.observeNoteSetCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        //如果没有登录那么都要显示为0
                        if (!appInfoBridge.getUserInfo().hasLogin()) {
                            count = 0;
                        }
                        getView().onNoteSetCount(org.apache.commons.lang3.ObjectUtils.defaultIfNull(count, 0));
                    }
                }));
        // The unread count goes through addSubscription, so clearing the subscriptions list in
        // onBeforeViewDestroy does not cover it.
        subscribeUnreadMessageCount();
    }

    void subscribeUnreadMessageCount() {
        addSubscription(appInfoBridge.observeUnreadMsgCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unreadCount) {
                        // Null and 0 both mean no unread messages; any other value, including a
                        // negative one, shows the indicator.
                        getView().onShowHaveUnreadMessage(null != unreadCount && unreadCount != 0);
                    }
                }));
    }

    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
        subscriptions.clear();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Only this stream is also subscribed on the io scheduler, so its upstream work starts off
        // the main thread; results still arrive on the main thread.
        addSubscription(appInfoBridge.observeUserAndProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> pair) {
                        getView().onShowUserInfo(pair.first, pair.second);
                    }
                }));
        addSubscription(appInfoBridge.observeUserPermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserPermissionManager.IUserPermission>() {
                    @Override
                    public void call(IUserPermissionManager.IUserPermission permission) {
                        // Both flags come from the same permission emission, so the view receives
                        // them together.
                        getView().onShowIfTopicVip(permission.isTopicVip());
                        getView().onShowHasPrivateService(permission.havePrivateService());
                    }
                }));
        // Read once when the view is created; the version callback below keeps using this captured
        // value.
        final boolean hasNewVersion = AppComponent.obtain(getContext()).getAppUpdateComponent().hasNewVersion();
        addSubscription(appInfoBridge.observeAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ESSubscriber<IAppVersionManager.IAppVersionInfo>() {
                    // Completion needs no view change.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(IAppVersionManager.IAppVersionInfo info) {
                        showVersion(info);
                    }

                    void showVersion(IAppVersionManager.IAppVersionInfo info) {
                        // A null info skips the update. For example, server code 120 against
                        // installed code 118 shows the new-version indicator, and equal codes show
                        // it only if hasNewVersion was true.
                        if (info != null) {
                            // newer server version than the installed apk, or the update component already knows one
                            getView().onShowHaveNewAppVersion(
                                    info.getVersionCode() > appStaticConfig.getApkVersionCode() || hasNewVersion);
                        }
                    }
                }));
        // The counts are subscribed last, after the user, permission and version streams.
        loadData();
    }


}
