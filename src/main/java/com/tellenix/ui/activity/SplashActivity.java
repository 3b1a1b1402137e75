/*
 * Holds app start until storage read/write and phone-state permissions are all granted, then runs
 * InstallResourceTask once and, on its result, opens the main page with the welcome and
 * product-select pages stacked above it as needed. onResume and the permission callbacks both call
 * startResourceLoad, which starts the task only once. The flag permissionRequestActive stops
 * repeated prompts: requestPermissions sets it, and onStop or a return from the settings dialog
 * clears it. System permission results go through PermissionHelper to permissionCallback. A denial
 * shows either a settings dialog or a retry/exit dialog.
 */
package com.tellenix.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.func.products.ProductSelectActivity;
import com.tellenix.func.resource.InstallResourceTask;
import com.tellenix.page.welcome.WelcomeActivity;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.PermissionHelper;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 本页面需要做的工作为：
 * <ol>
 * <li>申请必须的权限</li>
 * <li>加载基础资源,题目</li>
 * <li>根据是否选择过产品和登录状态，跳转主页面、欢迎页或{@link ProductSelectActivity}</li>
 * </ol>
 */
public class SplashActivity extends BaseActivity {
    /**
     * All three entries must be held: hasPermissions is checked against the whole array, both here
     * and in the grant callback.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * True from requestPermissions until onStop or the settings-dialog result, so the onResume
     * that follows the system prompt does not open a second prompt.
     */
    private boolean permissionRequestActive;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from the prompt or the settings screen, so
        // permissions granted there take effect here.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            startResourceLoad();
        } else if (!permissionRequestActive) {
            requestPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The AppSettingsDialog shown in onPermissionsDenied returns with this code. Clearing the
        // flag lets the next onResume ask again if anything is still missing.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            permissionRequestActive = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen (home, the settings screen) lets the next resume ask again; the
        // permission prompt itself only pauses this activity.
        permissionRequestActive = false;
    }

    /**
     * Stays null until the first load, and startResourceLoad uses that to start the task only
     * once.
     */
    private InstallResourceTask resourceLoader;
    private final InstallResourceTask.InstallCallback resourceCallback = new InstallResourceTask.InstallCallback() {

        @Override
        public void onProgress(CharSequence progressDesc) {

        }

        @Override
        public void onResult(boolean resourceInstallSuccess) {
            AppComponent.obtain(getApplicationContext()).getWebViewProvider().provideX5WebView(SplashActivity.this);

            Intent intent = new Intent("ixbebex.page.main").setPackage(getPackageName());
            Intent productSelectIntent = new Intent(SplashActivity.this, ProductSelectActivity.class);
            Intent welcomeIntent = new Intent(SplashActivity.this, WelcomeActivity.class);
            IAppInfoBridge appInfoBridge = AppComponent.obtain(getApplicationContext()).getAppInfoBridge();
            // Trace: no product chosen and not logged in stacks main, welcome and product select,
            // so product select shows first and back leads to welcome, then main. Product chosen
            // but not logged in gives main and welcome. Logged in gives main only, whether or not
            // a product was chosen.
            if (!appInfoBridge.hadSelectedProduct() && !appInfoBridge.getUserInfo().hasLogin()) {
                startActivities(new Intent[]{intent, welcomeIntent, productSelectIntent});
            } else if (!appInfoBridge.getUserInfo().hasLogin()) {
                startActivities(new Intent[]{intent, welcomeIntent});
            } else {
                startActivity(intent);
            }

            /**
             * Do not allow the user to back to the splash activity
             */
            finish();
        }


    };

    /**
     * After a grant, both onResume and onPermissionsGranted may call this; the null check keeps a
     * single task per activity instance.
     */
    private void startResourceLoad() {
        if (resourceLoader == null) {
            resourceLoader = new InstallResourceTask(this, resourceCallback);
            resourceLoader.startWork();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate closes the activity without onResume, so a second launch into an
        // existing task skips the permission and loading steps.
        if (!isTaskRoot()) {
            finish();
        }
    }

    private void requestPermissions() {
        // Set before the request because the system prompt pauses this activity, and the resume
        // that follows must not request again.
        permissionRequestActive = true;
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(this, 0, PERMISSIONS)
                        .setRationale("我们需要一些权限来保证app正常运行")
                        .build()
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper together with permissionCallback, whose methods below
        // react to grants and denials.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
    }

    private EasyPermissions.PermissionCallbacks permissionCallback = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            // The granted list can be a subset; loading starts only when all three permissions are
            // held.
            if (EasyPermissions.hasPermissions(SplashActivity.this, PERMISSIONS)) {
                startResourceLoad();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            // A permanently denied permission no longer brings up the system prompt, so the user
            // is sent to the settings screen. Otherwise the dialog offers to ask again or to exit.
            if (EasyPermissions.somePermissionPermanentlyDenied(SplashActivity.this, perms)) {
                new AppSettingsDialog.Builder(SplashActivity.this)
                        .setTitle("权限请求")
                        .setRationale("缺少访问文件权限和获取手机信息权限，app无法正常运行，请在设置页面中开启")
                        .build()
                        .show();
            } else {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("权限请求")
                        .setMessage("缺少访问文件权限和获取手机信息权限，app无法正常运行,请允许")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        }
    };

    /**
     * Back does nothing, so the page can't be left while resources load.
     */
    @Override
    public void onBackPressed() {
        /*
        back is ignored on the splash page
         */
    }
}
