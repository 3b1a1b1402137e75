/*
 * Builds the settings screen. ButterKnife binds the layout's views and routes each row's click
 * into one onClick dispatcher, which branches on the view id. Most branches do one of three
 * things: open another screen, confirm in a dialog and then start a background task, or flip a
 * stored preference. initViews fills in the state shown at start: the sync switch from
 * preferences, the cache size, the resource version and whether the log-out row is visible. The
 * cache-size and version labels are refreshed again after clearing the cache or resetting
 * resources. onCreate must set the layout and bind views before initViews and setupDebugButton
 * run, since both read the bound or looked-up views.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.business.SectionBusiness;
import com.tellenix.contract.AppComponent;
import com.tellenix.func.resource.ResetResourceTask;
import com.tellenix.func.sharesdk.ShareHelper;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.UploadCrashTask;
import com.tellenix.net.UploadFailureHandler;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.net.async.RegisterVipTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.util.ToastUtil2;
import com.tellenix.util.dimen.DensityUtil;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settings screen, reachable through the route path in the annotation as well as through launch.
 */
@Route(path = "/other/setting", name = "设置页面", extras = 3)
public class SettingActivity3 extends BaseActivity {

    /**
     * Starts this screen with an explicit intent from the given activity; no extras are passed.
     */
    public static void launch(Activity cxt) {
        cxt.startActivity(new Intent(cxt, SettingActivity3.class));
    }

    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.switch_sync_cloud)
    SwitchCompat mSwitchSyncCloud;
    @BindView(R.id.tv_reset_topic_resource_detail)
    TextView mTvResetTopicResourceDetail;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.rl_register_topic_vip)
    RelativeLayout mRlRegisterTopicVip;
    @BindView(R.id.toolbar_setting)
    Toolbar mToolbarSetting;

    @BindView(R.id.rl_reset_topic_resource)
    RelativeLayout mRlResetTopicResource;

    @BindView(R.id.rl_sync_cloud)
    RelativeLayout mRlSyncCloud;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.rl_upload_log)
    RelativeLayout mRlUploadLog;
    @BindView(R.id.rl_soft_feedback)
    RelativeLayout mRlSoftFeedback;
    @BindView(R.id.rl_about_soft)
    RelativeLayout mRlAboutSoft;
    @BindView(R.id.rl_login_out)
    RelativeLayout mRlLoginOut;

    /**
     * One handler serves all ten clickable ids listed in the annotation, and each branch handles
     * one of them, so a new row needs its id added here and a branch added below.
     */
    @OnClick({R.id.rl_register_topic_vip,R.id.rl_reset_topic_resource,R.id.rl_sync_cloud,R.id.rl_clear_cache,R.id.rl_upload_log,
            R.id.rl_lab_function,R.id.rl_soft_feedback,R.id.rl_about_soft,R.id.rl_share_app,R.id.btn_login_out})
    public void onClick(View v) {
        int vId = v.getId();
        if (vId ==R.id.rl_register_topic_vip) {
            // An existing topic VIP only gets a toast. Otherwise the activation dialog is handed
            // to Login2Activity.runAfterLogin as a Runnable instead of being shown directly.
            if (UserInfoManager.getInstance().isTopicVip2()) {
                ToastUtil2.show("您已经是题库VIP，无需激活", true);
                return;
            } else {
                Login2Activity.runAfterLogin(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        showActivationDialog();
                    }
                });
            }
        } else if (vId ==R.id.rl_reset_topic_resource) {
            new AlertDialog.Builder(this).setMessage("确定重新获取题库数据?")
                    .setNegativeButton(R.string.cancle, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Overrides showResult so that the version label is reread after super
                            // has shown the default result, and it then shows the version of the
                            // reset data.
                            new ResetResourceTask(SettingActivity3.this) {
                                @Override
                                protected void showResult(Result result) {
                                    super.showResult(result);
                                    showVersion();
                                }
                            }.startWork();
                        }
                    }).show();
        }else if (vId ==R.id.rl_sync_cloud) {
            // The switch's current state is inverted, saved, then applied. For example, an
            // unchecked switch stores true under SYNC_CLOUD_KEY and becomes checked. The stored
            // value is what initViews reads the next time the screen opens.
            boolean isChecked = !mSwitchSyncCloud.isChecked();
            PreferenceUtils.putBoolean(getApplicationContext(), SYNC_CLOUD_KEY, isChecked);
            mSwitchSyncCloud.setChecked(isChecked);
        } else if (vId ==R.id.rl_clear_cache) {
            new AlertDialog.Builder(this).setTitle("确定清除")
                    .setMessage("将会删除网络缓存和图片")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // clearCache reports success as a boolean, which is shown in a
                            // Snackbar. The size label is then recomputed so it reflects what is
                            // left after clearing.
                            boolean isSuccess = CacheManager.getInstance().clearCache(getApplicationContext());
                            Snackbar.make(mLlMain, isSuccess ? "清除成功" : "操作失败", SNACKBAR_SHOW_LENGTH).show();
                            loadCacheSize();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        }
        else if (vId ==R.id.rl_upload_log) {
            // Uploads the crash log on a background thread behind a loading indicator.
            // onTaskResult turns the Integer status from submitAdvice into a message.
            InfiniteAsyncTask<Void, Void, Integer> task = new LoadingAsyncTask2<Void, Void, Integer>(this, "上传中...") {
                @Override
                protected Integer runInBackground(Void... params) {
                    return new UploadCrashTask(getApplicationContext()).submitAdvice();
                }

                @Override
                protected void onTaskResult(Integer result) {
                    String message = null;
                    // Status codes: 1 means uploaded, 2 means the upload failed, 0 means there is
                    // no log to upload.
                    switch (result) {
                        case 1:
                            message = "上传成功";
                            break;
                        case 2:
                            message = "上传失败";
                            break;
                        case 0:
                            message = "暂无日志";
                            break;
                    }
                    Snackbar.make(mLlMain, message, Snackbar.LENGTH_LONG).show();
                }
            }.startWork();
            // The started task is passed to the activity's helper. startWork returns the task
            // itself, which is why the whole chain can be assigned to task.
            getOnDestoryCencelHelper().add(task);
        }
        else if(vId == R.id.rl_lab_function){
                LabActivity.start(SettingActivity3.this);
            }
        else if (vId ==R.id.rl_soft_feedback) {
            SoftFeedbackActivity.launch(SettingActivity3.this);
        } else if (vId ==R.id.rl_about_soft) {
            AboutActivity.start(this);
        }else if(vId == R.id.rl_share_app){
            ShareHelper.getInstance((Context) this).share(this);
        } else if (vId ==R.id.btn_login_out) {
            // Log-out is refused without a network connection, before any dialog is shown.
            if(!NetworkUtil.isNetworkAvailable(this)){
                ToastUtil2.show("请设置网络连接，保证网络畅通", Toast.LENGTH_SHORT);
                return;
            }
            new AlertDialog.Builder(mActivity)
                    .setMessage("确定退出登录?")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation, UploadFailureHandler runs first. Its callback
                            // ignores isSuccess, so the welcome page opens and this screen
                            // finishes whether or not the clearing succeeded.
                            new UploadFailureHandler(mActivity, new UploadFailureHandler.ClearCallback() {
                                @Override
                                public void onClearFinished(boolean isSuccess) {
                                    AppComponent.obtain(SettingActivity3.this)
                                            .getPageNavigator()
                                            .startWelcome(SettingActivity3.this);
                                    finish();
                                }
                            }).run();
                        }
                    })
                    .show();
        }
    }

    /**
     * The debug entry opens a class looked up by name at run time, so this code compiles without
     * that class; when the class is absent, a toast is shown instead. The button is made visible
     * only when the app's static config reports debug; otherwise its visibility stays as the
     * layout sets it.
     */
    private void setupDebugButton(){
        View debugButton = findViewById(R.id.btn_debug);
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class<?> debugClass = Class.forName("com.tellenix.debug.DebugActivity");
                    startActivity(new Intent(SettingActivity3.this, debugClass));
                } catch (ClassNotFoundException e) {
                    Toast.makeText(mActivity, "调试页面找不到", Toast.LENGTH_SHORT).show();
                }
            }
        });

        boolean isDebug = AppComponent.obtain(SettingActivity3.this).getAppStaticConfig().isDebug();
        if (isDebug) {
            debugButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the version from SectionBusiness into R.string.version for the resource detail
     * label. Any exception is logged, and the label keeps its previous text.
     */
    private void showVersion() {
        try {
            mTvResetTopicResourceDetail.setText(getString(R.string.version, SectionBusiness.getInstance(getApplicationContext()).getVersion()));
        } catch (Exception e) {
            LogUtil.e(getClass(), e);
        }
    }

    /**
     * Sets up the state shown when the screen opens. It reads bound fields, so it must run after
     * ButterKnife.bind.
     */
    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar_setting)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // With no stored value, the switch starts unchecked.
        mSwitchSyncCloud.setChecked(PreferenceUtils.getBoolean(getApplication(), SYNC_CLOUD_KEY, false));
        loadCacheSize();
        showVersion();
        // The log-out row is shown only for a logged-in user; otherwise it is removed from the
        // layout with GONE.
        mRlLoginOut.setVisibility(UserInfoManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the activation-code prompt in code: a single-line field limited to 20 characters,
     * with a transparent background and dp-converted spacing of 30, 10, 20 and 10 (left, top,
     * right, bottom).
     */
    private void showActivationDialog() {
        final EditText etActivation = new EditText(this);
        etActivation.setSingleLine();
        etActivation.setHint("注册码");
        etActivation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        etActivation.setBackgroundColor(Color.TRANSPARENT);
        new AlertDialog.Builder(this)
                .setMessage("请输入星题库激活码")
                .setView(etActivation
                        , DensityUtil.dp2px(this, 30.0F)
                        , DensityUtil.dp2px(this, 10.0F)
                        , DensityUtil.dp2px(this, 20.0F)
                        , DensityUtil.dp2px(this, 10.0F))
                .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding whitespace is trimmed before the code is sent.
                        // RegisterVipTask does the submission, and its task is passed to the same
                        // helper as the log upload.
                        String activationCode = etActivation.getText().toString().trim();
                        InfiniteAsyncTask<Void, Void, Integer> task = new RegisterVipTask(mActivity, "正在提交...", activationCode).startWork();
                        getOnDestoryCencelHelper().add(task);
                    }
                }).setNegativeButton(R.string.cancle, null)
                .show();
    }

    /**
     * Computes the cache size on an RxJava IO thread and delivers it to the main thread, where the
     * label is set, because Android allows view updates only on the main thread.
     */
    public void loadCacheSize() {
        final Observable.OnSubscribe<String> s = new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Emits exactly one value and then completes.
                final String cacheSize = CacheManager.getInstance().getCacheSize(getBaseContext());
                subscriber.onNext(cacheSize);
                subscriber.onCompleted();
            }
        };
        Observable.create(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String cacheSize) {
                        mTvCacheSize.setText(cacheSize);
                    }
                });
    }

    // ==================================================================================
    // Override methods.
    // ==================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, and binding must happen before initViews and
        // setupDebugButton, which use the bound and looked-up views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting3);
        ButterKnife.bind(this);
        initViews();
        setupDebugButton();
    }

    // ==================================================================================
    // Constants.
    // ==================================================================================

    /**
     * 云同步Key
     */
    private static final String SYNC_CLOUD_KEY = "sync_cloud";
    /**
     * SnackBar显示时长
     */
    private static final int SNACKBAR_SHOW_LENGTH = Snackbar.LENGTH_SHORT;

}
