/*
 * Welcome screen shown before sign-in that offers login and registration. Both buttons hand off to
 * the app's page navigator. Meanwhile the screen subscribes to the app's user-info stream and
 * closes itself on the main thread once that stream reports a logged-in user. The subscription is
 * released when the activity is destroyed.
 */
package com.tellenix.page.welcome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.util.dimen.DensityUtil;
import com.sytatia.escode.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * ARouter registers this activity under the given path, so it is opened by that path rather than
 * by class.
 */
@Route(path = "/basic_function/welcome",name="登录注册欢迎页面",extras = 111)
public class WelcomeActivity extends AppCompatActivity{
    private Subscription userInfoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.fitStatusBar(this);
        setContentView(R.layout.basic_wecome_activity);

        // The navigator is fetched once and captured by both click handlers.
        final IPageNavigator pageNavigator = AppComponent.obtain((this)).getPageNavigator();
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNavigator.start_login(WelcomeActivity.this);
            }
        });

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNavigator.startRegister(WelcomeActivity.this);
            }
        });

        // Results are delivered on the main thread because the handler calls finish on this
        // activity.
        userInfoSubscription = AppComponent.obtain((this)).getAppInfoBridge()
                .observeUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IUserInfoManager.IUserInfo>() {
                    @Override
                    public void call(IUserInfoManager.IUserInfo iUserInfo) {
                        // User-info updates without a login leave the screen open.
                        if (iUserInfo.hasLogin()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Back presses do nothing, so the screen does not close on back.
     */
    @Override
    public void onBackPressed() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is ended here so the stream stops calling finish on a destroyed
        // activity; the check skips it if the stream has already ended.
        if (!userInfoSubscription.isUnsubscribed()) {
            userInfoSubscription.unsubscribe();
        }
    }
}
