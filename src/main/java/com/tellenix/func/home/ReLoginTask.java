/*
 * Re-logs in the stored user in the background and chooses how to react to the outcome with a
 * flag. The credentials are read from UserInfoManager when the task is built. With the flag set,
 * every finished login logs the user out and offers a retry. With the flag clear, only two
 * specific error results cause a logout and a warning. In every case the user goes back through
 * the welcome page by pressing the only button of a dialog that cannot be cancelled.
 */
package com.tellenix.func.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.contract.AppComponent;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.UserLoginTask;
import com.sytatia.escode.R;

/**
 * Package-private; HomeFragmentService is the class that starts it.
 */
class ReLoginTask extends UserLoginTask {

    public ReLoginTask(AppCompatActivity activity, boolean reportLoginFailure) {
        // A true flag selects LoginFailureCallback and a false flag selects AccountErrorCallback;
        // the base task receives whichever listener is chosen.
        super(activity, createCredentials(activity), reportLoginFailure ? new LoginFailureCallback(activity) : new AccountErrorCallback(activity));
    }

    private static Credentials createCredentials(Context context) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
        // The saved login name, password2 and device user key are read once, at construction, so a
        // task always uses the user saved at the moment it was created.
        return new Credentials(userInfoManager.getLoginName(), userInfoManager.getPassword2(), userInfoManager.getDeviceUserKey());
    }

    static final class LoginFailureCallback implements LoginListener {
        private final AppCompatActivity activity;
        LoginFailureCallback(AppCompatActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onLoginStart() {

        }
        @Override
        public void onLoginFinished(@NonNull LoginResult loginResult) {
            // Logout with 0 happens before the dialog is shown, so the stored user is cleared
            // whatever result arrived and whether or not the button is pressed.
            UserInfoManager.getInstance(activity).logout(0);
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage("登录失败，请重试")
                    .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The component is obtained again from the activity at click time, and
                            // the welcome page is the only way out of this dialog.
                            AppComponent.obtain(activity).getPageNavigator().startWelcome(activity);
                        }
                    })
                    .show();
        }
        @Override
        public void onLoginFailed() {

        }
    }
    static final class AccountErrorCallback implements LoginListener {
        private final AppCompatActivity activity;
        AccountErrorCallback(AppCompatActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onLoginStart() {

        }
        @Override
        public void onLoginFinished(@NonNull LoginResult loginResult) {
            // Only these two results act: each clears the user and shows a non-cancelable dialog.
            // Any other result, success included, leaves the session as it was.
            if (loginResult == LoginResult.ERROR_AUDITION_ACCOUNT_INVALID) {
                //1.清除用户信息
                UserInfoManager.getInstance(activity).logout(0);

                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.auditionInvalied)
                        .setMessage(R.string.auditionAccountLoginTimeout)
                        .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppComponent.obtain(activity).getPageNavigator().startWelcome(activity);
                            }
                        })
                        .show();
            } else if (loginResult == LoginResult.ERROR_NEED_UNBIND) {
                //1.清除用户信息
                UserInfoManager.getInstance(activity).logout(0);
                // This branch follows the same steps as the one above and differs only in its
                // title and message, which here warn that the account has logged in on another
                // device.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.loginWarn)
                        .setMessage(R.string.yourAccountHasLoginOnOthersDevice)
                        .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppComponent.obtain(activity).getPageNavigator().startWelcome(activity);
                            }
                        })
                        .show();
            }
        }
        /**
         * Nothing is done here in either callback; all reactions come through onLoginFinished.
         */
        @Override
        public void onLoginFailed() {

        }
    }
}
