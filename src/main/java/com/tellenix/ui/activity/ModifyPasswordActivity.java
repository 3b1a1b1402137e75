/*
 * Lets the signed-in user change the login password. submit() checks the three fields in a fixed
 * order and only then starts ModifyPasswordTask. The task posts a form built from
 * UserInfoManager's login name and device key plus the two passwords, then turns the reply into an
 * integer code on a background thread. onTaskResult handles that code on completion: 1 rewrites
 * the stored UserInfo password and closes the screen, 2 reports a wrong old password, and anything
 * else, including an unreadable reply, shows a generic failure.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.bean.Code;
import com.tellenix.global.UserInfo;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.MobileUserApiService;
import com.tellenix.net.async.LoadingAsyncTask2;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ToastUtil2;
import com.sytatia.escode.R;

import okhttp3.FormBody;

/**
 * 修改登录密码：输入原密码和两次新密码，服务器校验原密码后修改，成功后本地保存的密码随之更新。
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * 修改密码 (POST form username, phoneId, oldPassword, newPassword; Code JSON, 1 为成功)
     */
    static final String MODIFY_PASSWORD_URL = MobileUserApiService.MOBILE_BASE_URL + "/mobileUser/modifyPassword.do";

    /**
     * Inclusive bounds on the new password's length: 6 and 16 characters pass, while 5 or 17 are
     * rejected with the length message.
     */
    private static final int MIN_LENGTH = 6, MAX_LENGTH = 16;

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    /**
     * Needs no extras, because the task reads the account data from UserInfoManager rather than
     * from the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    /**
     * Only the first failing check shows a message. For example, an empty old password with new
     * password "abc" reports the missing old password, not the short new one. The old password is
     * only checked for emptiness, not for length or spaces.
     */
    private void submit() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil2.show("请输入原密码", Toast.LENGTH_SHORT);
        } else if (newPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH) {
            ToastUtil2.show("新密码长度为6到16位", Toast.LENGTH_SHORT);
        } else if (newPassword.contains(" ")) {
            ToastUtil2.show("密码不能含有空格", Toast.LENGTH_SHORT);
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtil2.show("两次输入的新密码不一致", Toast.LENGTH_SHORT);
        } else if (newPassword.equals(oldPassword)) {
            ToastUtil2.show("新密码不能与原密码相同", Toast.LENGTH_SHORT);
        } else {
            // The task from startWork() goes to the activity's helper instead of a field, and no
            // other reference to it is kept.
            getOnDestoryCencelHelper().add(new ModifyPasswordTask(oldPassword, newPassword).startWork());
        }
    }

    /**
     * Carries the two passwords from submit() and shows a loading message bound to this activity
     * while it runs.
     */
    private class ModifyPasswordTask extends LoadingAsyncTask2<Void, Void, Integer> {
        private final String oldPassword;
        private final String newPassword;

        ModifyPasswordTask(String oldPassword, String newPassword) {
            super(ModifyPasswordActivity.this, "正在修改...");
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected Integer runInBackground(Void... params) {
            // The username and phoneId are read when the request is built, not when the screen
            // opened.
            UserInfoManager manager = UserInfoManager.getInstance(getApplicationContext());
            FormBody.Builder form = new FormBody.Builder()
                    .add("username", manager.getLoginName())
                    .add("phoneId", manager.getDeviceUserKey())
                    .add("oldPassword", oldPassword)
                    .add("newPassword", newPassword);
            String response = NetUtil.getInstance(getApplicationContext()).post(MODIFY_PASSWORD_URL, form);
            LogUtil.debug(ModifyPasswordActivity.class, response);
            // -1 is the fallback passed to Code.getCode; onTaskResult treats it like any code
            // other than 1 or 2, as a generic failure.
            return Code.getCode(response, -1);
        }

        @Override
        protected void onTaskResult(Integer code) {
            // The null check comes first because comparing an Integer with an int unboxes it, and
            // a null would throw.
            if (code != null && code == 1) {
                UserInfoManager manager = UserInfoManager.getInstance(getApplicationContext());
                UserInfo userInfo = manager.getUserInfo();
                // The local password changes only after the server returns 1, so a rejected or
                // failed request leaves the saved credentials as they were.
                userInfo.setPassword(newPassword);
                manager.setUserInfo(userInfo);
                ToastUtil2.show("密码修改成功", Toast.LENGTH_SHORT);
                finish();
            } else if (code != null && code == 2) {
                ToastUtil2.show("原密码不正确", Toast.LENGTH_SHORT);
            } else {
                ToastUtil2.show("修改失败，请稍候再试", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three fields are bound here before any click can reach submit(), which reads them
        // without null checks.
        setContentView(R.layout.modify_password_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}
