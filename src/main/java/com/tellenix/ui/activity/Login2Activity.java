/*
 * Collects a phone number and password, checks them on the device, then either logs in through
 * UserLoginTask or registers through UserRegisterTask and logs in with the same values. Callers
 * that need a logged-in user go through runAfterLogin, which keeps their action in the static
 * pendingAction. onLoginSuccess takes the action out and runs it after finishing the page, and
 * onDestroy drops it when the page closes while the user is still logged out. setRegisterMode
 * switches the title, button text and other-account link between the two modes, and a single
 * LoadingDialog field covers a running login.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblelio.views.LoadingDialog;
import com.sytatia.escode.R;
import com.tellenix.func.login.LoginPerformer;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.UserLoginTask;
import com.tellenix.net.UserRegisterTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.dialog.NotPhoneNumberLoginDialog;
import com.tellenix.util.ToastUtil2;

/**
 * 登录/注册页面: logs in with a phone number (or, through {@link NotPhoneNumberLoginDialog}, any
 * account) and a password, or registers a phone number and then logs in with it. A login started
 * for an action ({@link #runAfterLogin}) runs that action once the login succeeds.
 */
@Route(path = "/user/login", name = "登录")
public class Login2Activity extends BaseActivity implements LoginPerformer {
    private static final String EXTRA_REGISTER = "register";
    /**
     * Accepts exactly eleven digits starting with 1, so a ten-digit entry, spaces inside the
     * number or a leading + country code all fail.
     */
    private static final String PHONE_PATTERN = "^1\\d{10}$";

    /**
     * The action waiting for a login; dropped when the login page closes without one.
     */
    @Nullable
    private static Runnable pendingAction;

    private EditText mEtPhone;
    private EditText mEtPassword;
    private Button mBtnSubmit;
    private TextView mTvTitle;
    private TextView mTvSwitchMode;
    private View mTvAccountLogin;
    /**
     * False means login mode; it changes only through setRegisterMode, so the labels always match
     * it.
     */
    private boolean registerMode;
    private LoadingDialog loadingDialog;

    public static void start(Context context) {
        startFrom(context, new Intent(context, Login2Activity.class));
    }

    /**
     * Opens the page in register mode.
     */
    public static void startRegister(Context context) {
        startFrom(context, new Intent(context, Login2Activity.class).putExtra(EXTRA_REGISTER, true));
    }

    /**
     * Runs the action at once for a logged-in user; otherwise opens the login page and runs it
     * after the user logs in there.
     */
    public static void runAfterLogin(Context context, @NonNull Runnable action) {
        if (UserInfoManager.getInstance(context).isLoggedIn()) {
            action.run();
        } else {
            // Only one action waits at a time: the field is static, so a second call before a
            // login replaces the first action.
            pendingAction = action;
            start(context);
        }
    }

    /**
     * Behaves the same as runAfterLogin under another name.
     */
    public static void runWithLogin(Context context, @NonNull Runnable action) {
        runAfterLogin(context, action);
    }

    /**
     * 先判断是否已经登陆, then runs the action.
     */
    public static void checkLogin(Context context, @NonNull Runnable action) {
        // The toast only tells a logged-out user why the login page is about to open;
        // runAfterLogin handles the action either way.
        if (!UserInfoManager.getInstance(context).isLoggedIn()) {
            ToastUtil2.show("请先登录", true);
        }
        runAfterLogin(context, action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        mTvTitle = (TextView) findViewById(R.id.tv_login_title);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvSwitchMode = (TextView) findViewById(R.id.tv_switch_mode);
        mTvAccountLogin = findViewById(R.id.tv_account_login);

        findViewById(R.id.iv_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mTvSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegisterMode(!registerMode);
            }
        });
        mTvAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotPhoneNumberLoginDialog.newInstance().show(Login2Activity.this);
            }
        });
        // Starts in login mode unless the intent carries the register extra set to true, as
        // startRegister sets it.
        setRegisterMode(getIntent().getBooleanExtra(EXTRA_REGISTER, false));
    }

    private void setRegisterMode(boolean registerMode) {
        this.registerMode = registerMode;
        mTvTitle.setText(registerMode ? "注册" : "登录");
        mBtnSubmit.setText(registerMode ? "注册" : "登录");
        mTvSwitchMode.setText(registerMode ? "已有账号？去登录" : "没有账号？立即注册");
        // Other-account login is offered only in login mode.
        mTvAccountLogin.setVisibility(registerMode ? View.GONE : View.VISIBLE);
    }

    private void submit() {
        String phone = mEtPhone.getText().toString().trim();
        // Because both fields are trimmed, a password of only spaces counts as empty, and a
        // password with spaces around it is sent without them.
        String password = mEtPassword.getText().toString().trim();
        // The checks run in order and stop at the first failure, so a bad phone number is reported
        // even when the password is also empty.
        if (!phone.matches(PHONE_PATTERN)) {
            ToastUtil2.show("请输入正确的手机号", true);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil2.show("密码不能为空", true);
        } else if (registerMode) {
            register(phone, password);
        } else {
            login(phone, password);
        }
    }

    private UserLoginTask.Credentials createCredentials(String username, String password) {
        // Every login and registration carries the stored device user key and asks to keep the
        // login.
        return new UserLoginTask.Credentials(username, password,
                UserInfoManager.getInstance(this).getDeviceUserKey()).setKeepLogin(true);
    }

    @Override
    public void login(String username, String password) {
        new UserLoginTask(this, createCredentials(username, password), new UserLoginTask.LoginListener() {
            @Override
            public void onLoginStart() {
                // Dismisses any dialog left from an earlier attempt, so repeated submits do not
                // stack loading dialogs.
                dismissLoading();
                loadingDialog = LoadingDialog.show(Login2Activity.this, "正在登录");
            }

            /**
             * UserLoginTask reports every failed login here, with its reason.
             */
            @Override
            public void onLoginFinished(@NonNull UserLoginTask.LoginResult result) {
                dismissLoading();
                ToastUtil2.show(getFailureMessage(result), true);
            }

            /**
             * UserLoginTask calls this once the login has succeeded and the user is stored.
             */
            @Override
            public void onLoginFailed() {
                dismissLoading();
                onLoginSuccess();
            }
        }).startWork();
    }

    private void register(final String phone, final String password) {
        new UserRegisterTask(this, createCredentials(phone, password), new UserRegisterTask.RegisterListener() {
            @Override
            public void onRegisterSuccess() {
                ToastUtil2.show("注册成功", true);
                // Registering does not log the user in by itself; the same phone and password are
                // reused for a normal login through login().
                login(phone, password);
            }

            @Override
            public void onRegisterFinished(boolean success) {
            }

            @Override
            public void onUserExists() {
                ToastUtil2.show("该手机号已注册，请直接登录", true);
            }

            @Override
            public void onParametersError() {
                ToastUtil2.show("注册信息有误", true);
            }

            @Override
            public void onNetError() {
                ToastUtil2.show("网络错误，请检查网络", true);
            }

            @Override
            public void onServerError() {
                ToastUtil2.show("服务器错误，请稍后再试", true);
            }
        }).startWork();
    }

    private static String getFailureMessage(UserLoginTask.LoginResult result) {
        switch (result) {
            case ERROR_NET_ERROR:
                return "网络错误，请检查网络";
            case ERROR_USER_NOT_EXISTS:
                return "用户不存在！";
            case ERROR_NEED_UNBIND:
                return "多部手机登录同一账号，请先解除绑定";
            case ERROR_AUDITION_ACCOUNT_INVALID:
                return "编码用户请先使用PC绑定机器码";
            case ERROR_DOWNLOAD_USER_INFO_ERROR:
                return "获取用户信息失败";
            case ERROR_SERVICE_ERROR:
            // ERROR_SERVICE_ERROR and any result not listed above share the busy-server message.
            default:
                return "服务器繁忙，请稍后再试";
        }
    }

    private void onLoginSuccess() {
        ToastUtil2.show("登录成功", true);
        // The action is taken out of the static field before finish() and before it runs, so it
        // runs at most once and onDestroy cannot clear it.
        Runnable action = pendingAction;
        pendingAction = null;
        finish();
        if (action != null) {
            action.run();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Set to null even when the dialog was not showing, so a later call never dismisses the
        // same dialog again.
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // A page destroyed for a configuration change, or after a successful login, keeps the
        // waiting action; only a user leaving the page while logged out discards it.
        if (isFinishing() && !UserInfoManager.getInstance(this).isLoggedIn()) {
            pendingAction = null;
        }
        super.onDestroy();
    }
}
