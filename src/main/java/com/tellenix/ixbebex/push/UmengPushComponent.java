/*
 * Starts the push SDK once and, on each real change of user, product or service status, rewrites
 * the device's push aliases and tags. init checks the config, wraps the click listener so clicked
 * messages are marked read, registers the device, installs the arrival and click handlers, and
 * optionally registers the extra channels. onUserLogin keeps the last applied identity in static
 * fields, skips repeated or invalid calls, and then runs changeConfig. changeConfig turns each
 * callback-style SDK call into a step of one Rx chain on a single-thread scheduler. The steps run
 * strictly in order: set two aliases, read the current tags, delete them, add the new ones. Its
 * disposable is static so a newer login can cancel the older chain.
 */
package com.tellenix.ixbebex.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.tellenix.contract.util.AppExecutors;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.apache.commons.lang3.Validate;

import rx.Observable;

/**
 * All state and entry points are static; only observableUnreadCount needs an instance.
 */
public class UmengPushComponent {
    private static final String TAG = "UmengPushComponent";


    /**
     * Alias types passed to setAlias: one pairs product type with user name, the other holds the
     * user name alone.
     */
    interface ALIAS_TYPE {
        String IXBEBEX_PRODUCT_AND_USERNAME = "ixbebex_product_and_username";
        String IXBEBEX_USERNAME = "ixbebex_username";
    }

    /**
     * Tag names; HAD_SERVICE is added next to the product type for users who have private service.
     */
    interface PUSH_TAGS {
        String HAD_SERVICE = "HAD_SERVICE";
        String NO_SERVICE = "NO_SERVICE";
    }

    /**
     * Each step finishes only when its SDK callback fires, so a callback that never comes stops
     * the rest of the chain.
     */
    static void changeConfig(final Context context, String productType, final String username, final boolean hadService) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        PushLog.log("changeConfig:" + productType + "," + username + "," + hadService);
        // One single-thread scheduler, with observeOn after each step, moves every step off the
        // SDK callback thread and runs them one after another.
        Scheduler scheduler = Schedulers.single();
        // Stops an older chain so it cannot go on to its later tag steps after a newer identity
        // has started.
        if (disposable != null) {
            disposable.dispose();
        }
        // 依次设置别名、清空旧tag、添加新tag
        disposable = Completable.complete()
                .subscribeOn(scheduler)
                .andThen(new CompletableSource() {
                    @Override
                    public void subscribe(final CompletableObserver emitter) {
                        PushLog.log("设置别名:" + ALIAS_TYPE.IXBEBEX_PRODUCT_AND_USERNAME);
                        // For product type "A" and user "bob" the alias value is "A_bob".
                        pushAgent.setAlias(productType + "_" + username, ALIAS_TYPE.IXBEBEX_PRODUCT_AND_USERNAME, new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                PushLog.log("设置别名:" + b + "," + s);
                                // Completes whatever the success flag says, so a failed alias is
                                // only logged and the chain moves on.
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .observeOn(scheduler)
                .andThen(new CompletableSource() {
                    @Override
                    public void subscribe(final CompletableObserver observer) {
                        PushLog.log("设置别名:" + ALIAS_TYPE.IXBEBEX_USERNAME);
                        pushAgent.setAlias(username, ALIAS_TYPE.IXBEBEX_USERNAME, new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                PushLog.log("设置别名:" + b + "," + s);
                                observer.onComplete();
                            }
                        });
                    }
                })
                .observeOn(scheduler)
                .andThen(new SingleSource<List<String>>() {
                    @Override
                    public void subscribe(final SingleObserver<? super List<String>> observer) {
                        PushLog.log("获取tags");
                        // Reads the tags currently bound to this device so all of them can be
                        // removed before the new ones are added.
                        pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                            @Override
                            public void onMessage(boolean b, List<String> result) {
                                PushLog.log("获取tags:" + result);
                                observer.onSuccess(result);
                            }
                        });
                    }
                })
                .observeOn(scheduler)
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(List<String> strings) throws Exception {
                        // Drops null and empty tags and turns a null result into an empty list;
                        // for example [null, "", "X"] becomes ["X"].
                        List<String> newList = new ArrayList<>();
                        if (strings != null) {
                            for (String s : strings) {
                                if (!TextUtils.isEmpty(s)) {
                                    newList.add(s);
                                }
                            }
                        }
                        return newList;
                    }
                })
                .flatMapCompletable(new Function<List<String>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(final List<String> strings) throws Exception {
                        // With no tags to remove, deleteTags is skipped and the chain goes
                        // straight to adding tags.
                        if (strings != null && !strings.isEmpty()) {
                            PushLog.log("删除tag:" + strings + ",size:" + strings.size() + "," + String.valueOf(strings.getClass()));
                            return new CompletableSource() {
                                @Override
                                public void subscribe(final CompletableObserver emitter) {
                                    pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                                        @Override
                                        public void onMessage(boolean b, ITagManager.Result result) {
                                            PushLog.log("删除tag:" + b + "," + result);
                                            emitter.onComplete();
                                        }
                                    }, strings.toArray(new String[0]));
                                }
                            };
                        }
                        return Completable.complete();
                    }
                })
                .observeOn(scheduler)
                .andThen(new CompletableSource() {
                    @Override
                    public void subscribe(final CompletableObserver emitter) {
                        TagManager tagManager = pushAgent.getTagManager();
                        TagManager.TCallBack callBack = new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                PushLog.log("添加tag:" + b + "," + result);
                                emitter.onComplete();
                            }
                        };
                        // hadService adds two tags (the product type and HAD_SERVICE); otherwise
                        // only the product type is added.
                        if (hadService) {
                            PushLog.log("添加tag:" + productType + "," + PUSH_TAGS.HAD_SERVICE);
                            tagManager.addTags(callBack, productType, PUSH_TAGS.HAD_SERVICE);
                        } else {
                            PushLog.log("添加tag:" + productType);
                            tagManager.addTags(callBack, productType);
                        }
                    }
                })
                .observeOn(scheduler)
                .subscribe();
    }

    /**
     * The last identity handed to changeConfig; only onUserLogin writes these three fields and
     * uses them to skip repeated calls.
     */
    static String username;
    static String productType;
    static boolean hadService;
    private static Disposable disposable;
    /**
     * Set by init to the read-marking wrapper around the caller's listener.
     */
    static PushClickListener pushClickListener;

    /**
     * Call once with a context whose application context is an Application, since it is cast for
     * lifecycle callbacks.
     */
    public static void init(Context context, boolean isDebug, PushConfig pushConfig, PushClickListener pushClickListener) {
        Validate.notNull(context);
        Context applicationContext = context.getApplicationContext();
        final PushAgent pushAgent = PushAgent.getInstance(applicationContext);
        // Key and secret are required, but pushConfig itself is not checked for null.
        Validate.notNull(pushConfig.umengPushApiKey, "umeng push key not config in AndroidManifest.xml");
        Validate.notNull(pushConfig.umengPushApiSecret, "umeng push secret not config in AndroidManifest.xml");
        // Every click first reaches the caller's listener and is then stored as read by the
        // wrapper.
        UmengPushComponent.pushClickListener = new ReadMessagePushClickWrapper(pushClickListener, new PushModule());
        // The SDK is configured with the key and secret before the agent registers the device.
        UMConfigure.init(applicationContext, pushConfig.umengPushApiKey, null, UMConfigure.DEVICE_TYPE_PHONE, pushConfig.umengPushApiSecret);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PushLog.log("umeng push active userToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                PushLog.log("umeng push start failed: " + s + "-" + s1);
            }
        });
        UMConfigure.setLogEnabled(isDebug);
        ((Application) applicationContext).registerActivityLifecycleCallbacks(PushAppStartListener.INSTANCE);
        // Arriving messages are stored and announced by local broadcast; see
        // XtkMessageArriveHandler.
        pushAgent.setMessageHandler(new XtkMessageArriveHandler(new PushModule()));
        pushAgent.setNotificationClickHandler(new XtkMessageClickHandler(UmengPushComponent.pushClickListener));
        pushAgent.setPushCheck(isDebug);
        pushAgent.setResourcePackageName("com.tellenix.ixbebex.push");
        PushLog.log("push init");
        // Extra channels start only when enabled; the huawei key and secret fields are not passed
        // to the register call.
        if (pushConfig.enableMiPush) {
            MiPushRegistar.register(applicationContext, pushConfig.miPushApikey, pushConfig.miPushApiSecret);
            PushLog.log("mi push init");
        }
        if (pushConfig.enableHuaweiPush) {
            HuaWeiRegister.register(applicationContext);
            PushLog.log("huawei push init");
        }

        // Fails init with a RuntimeException when this activity class is missing; the message says
        // it is required to receive offline messages.
        try {
            Class.forName("com.tellenix.ixbebex.push.MipushTestActivity");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("这个activity是用来接收离线消息的，必须存在");
        }
    }

    /**
     * Immutable settings for init; the two huawei fields are stored but nothing in init reads
     * them.
     */
    public static class PushConfig {
        public final String umengPushApiKey;
        public final String umengPushApiSecret;
        public final String miPushApikey;
        public final String miPushApiSecret;
        @Deprecated
        public final String huaweiPushApiKey;
        @Deprecated
        public final String huaweiPushApiSecret;
        public final boolean enableMiPush;
        public final boolean enableHuaweiPush;

        public PushConfig(String umengPushApiKey, String umengPushApiSecret,
                          String miPushApikey, String miPushApiSecret,
                          String huaweiPushApiKey, String huaweiPushApiSecret,
                          boolean enableMiPush, boolean enableHuaweiPush) {
            this.umengPushApiKey = umengPushApiKey;
            this.umengPushApiSecret = umengPushApiSecret;
            this.miPushApikey = miPushApikey;
            this.miPushApiSecret = miPushApiSecret;
            this.huaweiPushApiKey = huaweiPushApiKey;
            this.huaweiPushApiSecret = huaweiPushApiSecret;
            this.enableMiPush = enableMiPush;
            this.enableHuaweiPush = enableHuaweiPush;
        }
    }

    /**
     * Implemented by the host app to react to a clicked notification carrying a parsed Message.
     */
    public static abstract class PushClickListener {
        protected abstract void onPushClick(Context context, Message message);
    }

    /**
     * 产品切换
     */
    @Deprecated
    public static void onProductChange(final Context context, String productType) {

    }

    /**
     * Empty; the four-argument onUserLogin is the only login entry that does anything.
     */
    @Deprecated
    public static void onUserLoginOut(Context context, String productType) {

    }

    @Deprecated
    public static void onUserLogin(final Context context, final String productType, final boolean hadService) {

    }

    /**
     * synchronized so the compare, the store and the changeConfig start happen as one step for
     * concurrent callers.
     */
    public synchronized static void onUserLogin(Context applicationContext, String productType,
                                                String username, boolean hadService) {
        // TextUtils.equals treats two nulls as equal, so before any login a call with null
        // product, null user and false service returns here.
        if (TextUtils.equals(UmengPushComponent.productType, productType)
                && TextUtils.equals(UmengPushComponent.username, username)
                && UmengPushComponent.hadService == hadService) {
            return;
        }
        // The fields are left unchanged on invalid input, so a later valid call with the same
        // values is not mistaken for a repeat.
        if (TextUtils.isEmpty(productType) || TextUtils.isEmpty(username)) {
            PushLog.log("onUserLogin:参数不合法:" + productType + "," + username + "," + hadService);
            return;
        }
        UmengPushComponent.productType = productType;
        UmengPushComponent.username = username;
        UmengPushComponent.hadService = hadService;
        changeConfig(applicationContext, productType, username, hadService);
    }


    /**
     * Decorates the host listener so a clicked message is also saved as read.
     */
    static class ReadMessagePushClickWrapper extends PushClickListener {
        final PushClickListener pushClickListener;
        final PushModule pushModule;

        ReadMessagePushClickWrapper(PushClickListener pushClickListener, PushModule pushModule) {
            this.pushClickListener = pushClickListener;
            this.pushModule = pushModule;
        }

        @Override
        protected void onPushClick(final Context context, final Message message) {
            // The host listener runs first on the calling thread; the read flag is then set on the
            // shared message object and saved on the disk executor.
            pushClickListener.onPushClick(context, message);
            AppExecutors.diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    message.read = true;
                    pushModule.provideMessageDao(context).saveMessageIgnoreError(message);
                }
            });
        }
    }

    /**
     * Passes straight through to AppMessageManager's unread count stream.
     */
    public Observable<Integer> observableUnreadCount(Context context) {
        return AppMessageManager.getInstance(context).observableUnreadCount();
    }
}
