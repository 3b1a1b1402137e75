/*
 * Exposes the app's user, product, permission, video-history, topic and version data to other
 * modules as one service. Snapshot getters wrap the managers' current state in new delegate
 * objects. The observe methods build their BehaviorSubject on first call, seed it with the current
 * value and register manager listeners that push a fresh delegate on each change. init must run
 * first, because every manager lookup uses the stored context. observeUserAndProduct merges the
 * user and product streams, and observeTopicRecorderInfo builds on that to reload topic statistics
 * whenever either changes.
 */
package com.tellenix.contract_impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tellenix.db.dao.TopicAnswerDao;
import com.tellenix.db.dao.TopicWrongSetOperator;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPushComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IAppVersionManager;
import com.tellenix.contract.communicate.ICourseDataManager;
import com.tellenix.contract.communicate.IOrderManager;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.ITopicDataManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.contract.communicate.IUserPermissionManager;
import com.tellenix.func.shop.order.AppOrderManager;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.Collection;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Registered with ARouter under this path, so other modules reach it through ARouter instead of
 * depending on this class.
 */
@Route(path = "/basic_function/app_info_bridge", name = "app的各种数据沟通的桥梁")
public class AppInfoBridgeImpl implements IAppInfoBridge {

    /**
     * Set only by init; every manager lookup below passes it on.
     */
    private Context context;
    /**
     * Each subject starts null, is created on the first matching observe call and is then shared
     * by all later callers, replaying its latest value to each new subscriber.
     */
    private BehaviorSubject<IProductInfoManager.IProductInfo> productInfoBehaviorSubject;
    private BehaviorSubject<IUserInfoManager.IUserInfo> userInfoBehaviorSubject;
    private BehaviorSubject<IUserPermissionManager.IUserPermission> userPermissionBehaviorSubject;
    private BehaviorSubject<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>> userAndProductSubject;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Observable<IUserInfoManager.IUserInfo> observeUserInfo() {
        // The check runs under the object's lock, so two threads calling at once cannot create two
        // subjects or register the listeners twice.
        if (userInfoBehaviorSubject == null) {
            userInfoBehaviorSubject = BehaviorSubject.create(getUserInfo());
            // Profile changes, logouts and logins with markLogin set each push a new delegate; a
            // login with markLogin false emits nothing.
            UserInfoManager.getInstance(context).addUserInfoListener(new UserInfoManager.UserInfoChangeListener() {
                @Override
                public void onUserInfoChange(UserInfoManager manager) {
                    userInfoBehaviorSubject.onNext(new UserInfoDelegate(UserInfoManager.getInstance(context).getUserInfo()));
                }
            });
            UserInfoManager.getInstance(context).addLoginListener(new UserInfoManager.UserInfoListener() {
                @Override
                public void onLogout(int reason) {
                    userInfoBehaviorSubject.onNext(new UserInfoDelegate(UserInfoManager.getInstance(context).getUserInfo()));
                }

                @Override
                public void onLogin(UserInfoManager manager, boolean markLogin) {
                    if (markLogin) {
                        userInfoBehaviorSubject.onNext(new UserInfoDelegate(UserInfoManager.getInstance(context).getUserInfo()));
                    }
                }
            });
        }
        return userInfoBehaviorSubject;
    }

    @Override
    public Observable<Collection<String>> obVideoRecorderUnitChange() {
        return VideoDBManager.getInstance(context).obVideoRecorderUnitChange();
    }

    @Override
    public Observable<IOrderManager.IOrderInfo> observeOrderInfo() {
        return AppOrderManager.getInstance(context).observeOrderInfo();
    }

    @Override
    public IUserInfoManager.IUserInfo getUserInfo() {
        // Builds a new delegate on each call around whatever user info the manager holds now.
        return new UserInfoDelegate(UserInfoManager.getInstance(context).getUserInfo());
    }

    @Override
    public IProductInfoManager.IProductInfo getProductInfo() {
        return new ProductInfoDelegate(AppProductManager.getCurrentProduct());
    }

    @Override
    public IUserPermissionManager.IUserPermission getUserPermission() {
        // Permission is derived from the same user info object that getUserInfo wraps.
        return new UserPermissionDelegate(UserInfoManager.getInstance(context).getUserInfo());
    }

    @Override
    public boolean hadSelectedProduct() {
        return AppProductManager.getInstance(context).hasSelectedProduct();
    }

    @Override
    public synchronized Observable<ICourseDataManager.IVideoRecorderInfo> queryLastVideoRecordInfo() {
        // The query is subscribed on the IO scheduler; a null row maps to null, so a subscriber
        // may receive a null item rather than an empty stream.
        return VideoDBManager.getInstance(context).queryLastVideoPlayInfo()
                .subscribeOn(Schedulers.io())
                .map(new Func1<VideoPlayInfoBean, ICourseDataManager.IVideoRecorderInfo>() {
                    @Override
                    public ICourseDataManager.IVideoRecorderInfo call(VideoPlayInfoBean videoPlayInfoBean) {
                        return videoPlayInfoBean == null ? null : new VideoRecorderDelegate(videoPlayInfoBean);
                    }
                });
    }

    @Override
    public synchronized Observable<ICourseDataManager.IVideoRecorderInfo> queryLastUnitVideoRecorderInfo(@NonNull String unitId) {
        // Same mapping as queryLastVideoRecordInfo, limited to the given unit id.
        return VideoDBManager.getInstance(context).queryLastUnitVideoPlayInfo(unitId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<VideoPlayInfoBean, ICourseDataManager.IVideoRecorderInfo>() {
                    @Override
                    public ICourseDataManager.IVideoRecorderInfo call(VideoPlayInfoBean videoPlayInfoBean) {
                        return videoPlayInfoBean == null ? null : new VideoRecorderDelegate(videoPlayInfoBean);
                    }
                });
    }

    @Override
    public synchronized Observable<IUserPermissionManager.IUserPermission> observeUserPermission() {
        if (userPermissionBehaviorSubject == null) {
            // Seeded from the current user info, then refreshed on becoming a topic VIP, on logout
            // and on a login with markLogin set.
            userPermissionBehaviorSubject = BehaviorSubject.create(new UserPermissionDelegate(UserInfoManager.getInstance(context).getUserInfo()));
            UserInfoManager.getInstance(context).registerTopicVipListener(new UserInfoManager.UserInfoTopicVipListener() {
                @Override
                public void onBecomeTopicVIP() {
                    userPermissionBehaviorSubject.onNext(new UserPermissionDelegate(UserInfoManager.getInstance(context).getUserInfo()));
                }
            });
            UserInfoManager.getInstance(context).addLoginListener(new UserInfoManager.UserInfoListener() {
                @Override
                public void onLogout(int reason) {
                    userPermissionBehaviorSubject.onNext(new UserPermissionDelegate(UserInfoManager.getInstance(context).getUserInfo()));
                }

                @Override
                public void onLogin(UserInfoManager manager, boolean markLogin) {
                    if (markLogin) {
                        userPermissionBehaviorSubject.onNext(new UserPermissionDelegate(UserInfoManager.getInstance(context).getUserInfo()));
                    }
                }
            });
        }
        return userPermissionBehaviorSubject;
    }

    @Override
    public synchronized Observable<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>> observeUserAndProduct() {
        if (userAndProductSubject == null) {
            // Subscribing to the two BehaviorSubjects below replays their current values at once,
            // so right after this seed the pair subject receives two more pairs before any real
            // change. A user change is paired with a freshly read product, and a product change
            // with a freshly read user.
            userAndProductSubject = BehaviorSubject.create(Pair.create(getUserInfo(), getProductInfo()));
            // observeUserInfo and observeProductChange are also synchronized on this object; Java
            // monitors are reentrant, so calling them here does not block.
            observeUserInfo().asObservable().onBackpressureDrop().subscribe(new Action1<IUserInfoManager.IUserInfo>() {
                @Override
                public void call(IUserInfoManager.IUserInfo iUserInfo) {
                    userAndProductSubject.onNext(Pair.create(iUserInfo, getProductInfo()));
                }
            });
            observeProductChange().asObservable().onBackpressureDrop().subscribe(new Action1<IProductInfoManager.IProductInfo>() {
                @Override
                public void call(IProductInfoManager.IProductInfo iProductInfo) {
                    userAndProductSubject.onNext(Pair.create(getUserInfo(), iProductInfo));
                }
            });
        }

        // With onBackpressureDrop, a subscriber that cannot keep up loses pairs instead of getting
        // an overflow error.
        return userAndProductSubject.onBackpressureDrop();
    }

    @Override
    public Observable<Boolean> observeDailyTrainingJoinedCount() {
        // A subject seeded with true; subscribers get that one value and this method gives them
        // nothing further.
        return BehaviorSubject.create(true);
    }

    @Override
    public Observable<Integer> observeCollectionSetCount() {
        // defer runs the count again for each subscription, on the IO scheduler, so every
        // subscriber gets a current figure rather than one taken when the method was called.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                int count = TopicAnswerDao.countJoinedTopics(context, "MyFavorite");
                return Observable.just(count);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> observeNoteSetCount() {
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                // Same pattern as observeCollectionSetCount, counting under the "MyNote" label.
                int count = TopicAnswerDao.countJoinedTopics(context, "MyNote");
                return Observable.just(count);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> observeDailyTrainingJoinStatus() {
        return BehaviorSubject.create(true);
    }

    @Override
    public synchronized Observable<IProductInfoManager.IProductInfo> observeProductChange() {
        if (productInfoBehaviorSubject == null) {
            // Seeded with the current product; only onProductChange emits, and
            // onBeforeProductChange is left empty.
            productInfoBehaviorSubject = BehaviorSubject.create(new ProductInfoDelegate(AppProductManager.getCurrentProduct()));
            AppProductManager.getInstance(context).addProductChangeListener(new AppProductManager.AppProductChangeListener() {
                @Override
                public void onBeforeProductChange() {

                }

                @Override
                public void onProductChange(AppProduct currentProduct) {
                    productInfoBehaviorSubject.onNext(new ProductInfoDelegate(currentProduct));
                }
            });
        }
        return productInfoBehaviorSubject.onBackpressureDrop();
    }

    @Override
    public Observable<ITopicDataManager.ITopicRecorderInfo> observeTopicRecorderInfo() {
        // observeOn moves the mapping and the database lookup onto the IO scheduler. Only the user
        // half of each pair is used, yet a product switch still emits a pair, so it triggers a
        // fresh lookup for the same username.
        return observeUserAndProduct()
                .observeOn(Schedulers.io())
                .map(new Func1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>, IUserInfoManager.IUserInfo>() {
                    @Override
                    public IUserInfoManager.IUserInfo call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> iUserInfoIUserInfoPair) {
                        return iUserInfoIUserInfoPair.first;
                    }
                })
                .flatMap(new Func1<IUserInfoManager.IUserInfo, Observable<DoTopicInfo>>() {
                    @Override
                    public Observable<DoTopicInfo> call(IUserInfoManager.IUserInfo iUserInfo) {
                        // getDoTopicInfo runs inside the flatMap function, so it executes on the
                        // IO thread for each pair.
                        return Observable.just(TopicAnswerDao.getDoTopicInfo(context, iUserInfo.getUsername()));
                    }
                }).map(new Func1<DoTopicInfo, ITopicDataManager.ITopicRecorderInfo>() {
                    @Override
                    public ITopicDataManager.ITopicRecorderInfo call(DoTopicInfo doTopicInfo) {
                        // A missing record maps to null, so a subscriber may see a null item.
                        return doTopicInfo == null ? null : new TopicRecorderInfoDelegate(doTopicInfo);
                    }
                });
    }

    @Override
    public Observable<Integer> observeWrongSetCount() {
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                // The long count is cast to int, and the query runs again for each subscription on
                // the IO scheduler.
                return Observable.just((int) TopicWrongSetOperator.countWrongItems(-1, -1));
            }
        }).subscribeOn(Schedulers.io());
    }

    @Deprecated
    @Override
    public Observable<Integer> observeUnreadMsgCount() {
        // Resolves the push component through ARouter on every call and returns its stream
        // directly.
        IPushComponent pushComponent = ARouter.getInstance().navigation(IPushComponent.class);
        return pushComponent.observeUnreadMsgCount();
    }


    @Override
    public Observable<IAppVersionManager.IAppVersionInfo> observeAppVersion() {
        return AppComponent.obtain(context).getAppUpdateComponent().onCheckVersion(context);
    }

    @Override
    public void checkAppVersion(Context context) {
        // Uses the context parameter, which shadows the field, rather than the one given to init.
        AppComponent.obtain(context).getAppUpdateComponent().checkVersion(context);
    }

    @Override
    public Single<Boolean> changeProduct(final Context context, final String appLabel, final String appName) {
        // Nothing happens until subscription, and each subscription starts its own product switch.
        // Failure arrives as false rather than as an error; the unsubscribed checks drop the
        // result if the subscriber has already left.
        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(final SingleSubscriber<? super Boolean> singleSubscriber) {
                AppProductManager.getInstance(context).switchProduct(context, new AppProduct(appLabel, appName),
                        new com.tellenix.func.products.ChangeProductTask.ChangeListener() {
                            @Override
                            public void onFail() {
                                if (!singleSubscriber.isUnsubscribed()) {
                                    singleSubscriber.onSuccess(false);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (!singleSubscriber.isUnsubscribed()) {
                                    singleSubscriber.onSuccess(true);
                                }
                            }
                        });
            }
        });
    }
}
