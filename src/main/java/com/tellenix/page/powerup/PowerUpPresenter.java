/*
 * Loads every stage for the current product type and username and maps each one to a card state
 * for the view. A loading state is shown first; a failed request shows NET_ERROR and a non-200
 * code shows EMPTY. Data reloads when the local broadcast "topic_page_destroy" arrives and
 * whenever the user/product pair emits. The receiver is registered in onViewCreated and
 * unregistered in onBeforeViewDestroy, so those two calls must pair.
 */
package com.tellenix.page.powerup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;

import com.oblelio.views.StateFrameLayout;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.net.api.MobileUserApiService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class PowerUpPresenter extends AbsPowerUpPresenter {

    @Inject
    IAppInfoBridge appInfoBridge;
    @Inject
    MobileUserApiService powerUpApi;

    /**
     * Kept in a field so that onBeforeViewDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver;

    @Inject
    public PowerUpPresenter(Context context, PowerUpView view) {
        super(context, view);
    }

    @Override
    void loadData() {
        getView().onShowViewState(StateFrameLayout.ViewState.LOADING);
        // The request runs on the io scheduler and its result arrives on the main thread, because
        // the handlers touch views.
        addSubscription(powerUpApi.getAbilityEnhancementAll(
                appInfoBridge.getProductInfo().getProductType(),
                appInfoBridge.getUserInfo().getUsername()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<PowerUpInfo>() {
                    @Override
                    public void onError(Throwable error) {
                        getView().onShowViewState(StateFrameLayout.ViewState.NET_ERROR);
                    }

                    @Override
                    public void onSuccess(PowerUpInfo value) {
                        handleInfo(value);
                    }

                    private void handleInfo(PowerUpInfo info) {
                        if (!info.success()) {
                            getView().onShowViewState(StateFrameLayout.ViewState.EMPTY);
                            return;
                        }
                        List<Pair<PowerUpInfo.Stage, PowerUpCardView.State>> result = new ArrayList<>();

                        // Starts as true so the first stage is never locked behind a previous one.
                        boolean lastStagePassed = true;
                        for (PowerUpInfo.Stage stage : info.getInfo()) {
                            // The VIP check comes first. A VIP stage for a non-VIP user shows
                            // NEED_VIP whatever the earlier stages did.
                            if (stage.getInfo().isIsVip() && !appInfoBridge.getUserPermission().isTopicVip()) {
                                result.add(Pair.create(stage, PowerUpCardView.State.NEED_VIP));
                            } else if (!lastStagePassed) {
                                result.add(Pair.create(stage, PowerUpCardView.State.NEED_PASS_PREFIX));
                            } else {
                                // A state outside the four constants adds no entry. The result can
                                // then be shorter than the stage list, and later card indices
                                // shift down.
                                if (stage.getState() == PowerUpInfo.Stage.STATE_NOT_START) {
                                    result.add(Pair.create(stage, PowerUpCardView.State.NOT_JOIN));
                                } else if (stage.getState() == PowerUpInfo.Stage.STATE_NOT_HAND_IN) {
                                    result.add(Pair.create(stage, PowerUpCardView.State.NOT_COMMIT));
                                } else if (stage.getState() == PowerUpInfo.Stage.STATE_NO_PASS) {
                                    result.add(Pair.create(stage, PowerUpCardView.State.NO_PASS));
                                } else if (stage.getState() == PowerUpInfo.Stage.STATE_PASSED) {
                                    result.add(Pair.create(stage, PowerUpCardView.State.PASSED));
                                }
                            }
                            // Uses the server state even for stages shown as NEED_VIP or locked.
                            // States PASSED, NO_PASS, PASSED on non-VIP stages give PASSED,
                            // NO_PASS, NEED_PASS_PREFIX.
                            lastStagePassed = stage.getState() == PowerUpInfo.Stage.STATE_PASSED;
                        }
                        getView().onRenderContent(result);
                    }
                })
        );
    }

    @Override
    protected void onBeforeViewDestroy() {
        super.onBeforeViewDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };

        // Any local broadcast with this action triggers a reload.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("topic_page_destroy"));

        // The request depends on both user and product, so each emitted pair reloads the data.
        addSubscription(appInfoBridge.observeUserAndProduct().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
            @Override
            public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> infoPair) {
                loadData();
            }
        }));
    }
}
