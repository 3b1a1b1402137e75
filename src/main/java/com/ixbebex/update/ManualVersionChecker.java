/*
 * Adds user feedback to the version check of DialogVersionChecker. A loading dialog shows from
 * onCheckStart until the check completes or fails, a toast follows an error, and another toast
 * says when the app is already up to date.
 */
package com.ixbebex.update;

import android.support.v7.app.AppCompatActivity;

import com.oblelio.views.LoadingDialog;
import com.tellenix.contract.util.ToastUtil;

/**
 * 用户手动检查更新：检查时显示加载框，已是最新版本或检查失败时给出提示；有新版本时与启动检查一样弹出更新对话框。
 */
public class ManualVersionChecker extends DialogVersionChecker {

    private LoadingDialog loadingDialog;

    public ManualVersionChecker(AppCompatActivity context) {
        super(context);
    }

    @Override
    protected void onCheckStart() {
        loadingDialog = LoadingDialog.show(activity, "正在检查更新...");
    }

    @Override
    protected void onCheckCompleted() {
        dismissLoading();
    }

    @Override
    protected void onCheckError() {
        dismissLoading();
        ToastUtil.show(activity, "检查更新失败,请稍后重试");
    }

    @Override
    protected void onUpToDate() {
        ToastUtil.show(activity, "已是最新版本");
    }

    private void dismissLoading() {
        // Dismisses only a dialog that is still showing and clears the field in every case, so
        // calling this a second time does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
