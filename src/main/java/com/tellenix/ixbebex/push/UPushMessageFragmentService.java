/*
 * A fragment with no view of its own that keeps the locally stored messages in step with the
 * server and shows the newest stored announcement as a dialog while it is attached. Each
 * user-or-product emission queries a week of messages, stores them and then calls
 * showPublicMessage. A local broadcast from the arrival handler calls showPublicMessage directly.
 * A static record set lets each announcement pass the filter once per record for the life of the
 * process. It also mirrors the unread count onto the launcher badge. onCreate must run first
 * because every path reads appComponent, and onDestroy releases every subscription, the receiver
 * and all dialogs.
 */
package com.tellenix.ixbebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

@Keep
public class UPushMessageFragmentService extends Fragment {
    private static final String TAG = "MessageFragmentService";
    /**
     * Holds the badge, user/product and sync subscriptions so one unsubscribe call in onDestroy
     * ends them all.
     */
    private final SubscriptionList subscriptionList = new SubscriptionList();
    /**
     * Every dialog is shown through this manager so onDestroy can dismiss whatever is still open.
     */
    private final MessageDialogManager messageDialogManager = new MessageDialogManager();
    /**
     * Set in onCreate; every method below reads the user name, product type and service permission
     * through it, so none of them may run earlier.
     */
    AppComponent appComponent;
    /**
     * The one pending announcement query; each new showPublicMessage call replaces it.
     */
    private Disposable showPublicMessageDisposable;
    /**
     * Registered in onCreate for the announcement-arrived local broadcast that
     * XtkMessageArriveHandler sends for messages flagged infinity, and unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPublicMessage();
        }
    };

    /**
     * 已经显示的消息
     */
    private static final Set<PublicMessageRecord> publicMessageRecordSet = Collections.synchronizedSet(new HashSet<>());

    /**
     * Does nothing when no query has started yet.
     */
    private void disposePublicMessage() {
        if (showPublicMessageDisposable != null) {
            showPublicMessageDisposable.dispose();
        }
    }

    /**
     * Reads the identity on the calling thread, queries the last announcement on an io thread, and
     * filters and shows it on the main thread.
     */
    private void showPublicMessage() {
        final String username = appComponent.getAppInfoBridge().getUserInfo().getUsername();
        final String productType = appComponent.getAppInfoBridge().getProductInfo().getProductType();
        final boolean hadService = appComponent.getAppInfoBridge().getUserPermission().havePrivateService();

        // Cancels an earlier pending query, so only the most recent trigger can reach the dialog.
        disposePublicMessage();
        // defer delays the DAO query until subscription, so it runs on the io scheduler and not on
        // the caller's thread.
        showPublicMessageDisposable = Maybe.defer(new Callable<MaybeSource<Message>>() {
            @Override
            public MaybeSource<Message> call() throws Exception {
                Message lastAnnouncement = new PushModule().provideMessageDao(requireContext())
                        .queryLastAnnouncements(username, hadService, productType);
                // With no stored announcement the Maybe completes empty and neither the filter nor
                // the dialog runs.
                return lastAnnouncement != null ? Maybe.just(lastAnnouncement) : Maybe.<Message>empty();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<Message>() {
                    @Override
                    public boolean test(Message message) throws Exception {
                        // The set lookup depends on how PublicMessageRecord defines equality over
                        // message id, user name and product type.
                        PublicMessageRecord publicMessageRecord = new PublicMessageRecord(message.id, username, productType);
                        boolean shouldShow;
                        // The check and the add both happen on the main thread; nothing here
                        // removes entries, so a record that passed once is rejected on every later
                        // call in the same process.
                        if (publicMessageRecordSet.contains(publicMessageRecord)) {
                            shouldShow = false;
                        } else {
                            shouldShow = true;
                            publicMessageRecordSet.add(publicMessageRecord);
                        }
                        return shouldShow;
                    }
                })
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        // The record is already in the set here, so the message counts as shown
                        // even if the dialog is dismissed at once.
                        messageDialogManager.showDialog(requireContext(), message);
                    }
                });
    }

    /**
     * Runs once per user-or-product emission, and each run adds one more subscription to the list.
     */
    private void syncMessageAndShowPublicMessage() {
        final String username = appComponent.getAppInfoBridge().getUserInfo().getUsername();
        final String productType = appComponent.getAppInfoBridge().getProductInfo().getProductType();
        final boolean hadService = appComponent.getAppInfoBridge().getUserPermission().havePrivateService();

        subscriptionList.add(
                new PushModule().getMessageService(requireContext()).querAWeekyMessages(username, productType, hadService)
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess(new Action1<ResponseMessage>() {
                            @Override
                            public void call(ResponseMessage responseMessage) {
                                // A null success flag counts as failure, and an empty or null list
                                // stores nothing.
                                if (Boolean.TRUE.equals(responseMessage.success) && !CollectionUtils.isEmpty(responseMessage.lists)) {
                                    // 存储查询回来的消息
                                    new PushModule().provideMessageDao(requireContext())
                                            .saveIfLack(responseMessage.lists);
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<ResponseMessage>() {
                            @Override
                            public void onError(Throwable e) {
                                // On failure nothing is shown from this path; the broadcast path
                                // still works.
                                Log.e(TAG, "从接口获取消息失败-->" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(ResponseMessage value) {
                                // Also reached when success is false or the list is empty, so an
                                // announcement stored earlier can still appear.
                                showPublicMessage();
                            }
                        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before everything else in onCreate, since both subscriptions and the receiver
        // use appComponent.
        appComponent = AppComponent.obtain(requireContext());
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, new IntentFilter("push_announcement_message_arrived"));

        subscriptionList.add(appComponent.getAppInfoBridge().observeUnreadMsgCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        try {
                            // A null count clears the badge to 0.
                            Integer unreadMsgNum = ObjectUtils.defaultIfNull(integer, 0);
                            ShortcutBadger.applyCount(requireContext(), unreadMsgNum);
                        } catch (Exception e) {
                            Log.e("设置角标失败--->", e.toString());
                        }
                    }
                }));


        // Only logs the notification permission state; nothing else depends on it.
        boolean notificationIsOpen = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        if (notificationIsOpen) {
            Log.e(TAG, "checkNotificationIsOpen: 已经开启了");
        } else {
            Log.e(TAG, "checkNotificationIsOpen: 还没有开启");
        }
        subscriptionList.add(appComponent.getAppInfoBridge().observeUserAndProduct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo>>() {
                    @Override
                    public void call(Pair<IUserInfoManager.IUserInfo, IProductInfoManager.IProductInfo> userInfoIProductInfoPair) {
                        // The emitted pair is ignored, and the sync reads the current identity
                        // from appComponent again.
                        syncMessageAndShowPublicMessage();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        // Stops a pending announcement query so it cannot open a dialog after destruction.
        disposePublicMessage();
        subscriptionList.unsubscribe();
        messageDialogManager.dismissAllDialog();
    }
}
