/*
 * Downloads the current product's resource archive again and reinstalls it. onPreExecute opens a
 * loading dialog. The background step downloads into the product's zip file while publishing
 * percent progress, and then installs the resources. The result step dismisses the dialog and
 * shows either a success message or a non-cancelable failure dialog whose retry starts a new task.
 * The raw Object-typed callbacks cast and forward to the typed methods.
 */
package com.tellenix.func.resource;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.oblelio.views.LoadingDialog;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.TextFileWriter;

import java.util.Locale;

/**
 * 用于重新获取当前配置的文件
 */

public class ResetResourceTask extends InfiniteAsyncTask {

    public final static String TAG = "ResetResourceTask";
    private final Context context;
    /**
     * Not final: it is created in onPreExecute, so it is null before that point. showResult checks
     * for null, but showProgress does not.
     */
    private LoadingDialog loadingDialog;

    public ResetResourceTask(Context context) {
        this.context = context;
    }

    /**
     * 执行重新获取资源
     */
    protected Result runUpdate(Void... voids) {
        // Any exception, whether from looking up the current product, downloading or installing,
        // ends as FAIL_INSTALL_ERROR.
        Result result;
        try {
            AppProduct product = AppProductManager.getInstance(context).getCurrentProduct();
            String url = ApiUrls.getDownloadUrl(product.getProductType());

            //下载文件
            new TextFileWriter(product.getFileIndex(context).getZipFile(), new TextFileWriter.ProgressListener() {
                @Override
                public void onProgress(float percent, long total, long current) {
                    // Rounded to whole percent, so 99.6 is shown as 下载中(100%).
                    publishProgress(new String[]{String.format(Locale.CHINA, "下载中(%.0f%%)", percent)});
                }
            }).download(url);

            //安装资源文件
            publishProgress(new String[]{"正在安装"});
            // Runs only after the download returned without throwing.
            new ResourceInstaller(context, product.getProductType()).installExtracted();
            result = Result.SUCCESS;
        } catch (Exception e) {
            LogUtil.log(TAG, e);
            result = Result.FAIL_INSTALL_ERROR;
        }
        return result;
    }

    /**
     * 结果
     */
    protected void showResult(Result result) {
        super.onPostExecute(result);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (result == Result.SUCCESS) {
            new AlertDialog.Builder(context)
                    .setMessage("更新成功")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            // The failure dialog cannot be dismissed by tapping outside it, so the user must
            // choose retry or cancel.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage("更新失败")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry builds a new task with the same context, and its onPreExecute
                            // opens a fresh loading dialog.
                            new ResetResourceTask(context).startWork(new Void[0]);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * 进度通知
     */
    protected void showProgress(String... values) {
        super.onProgressUpdate(values);
        loadingDialog.setMessage(values[0]);
    }

    // 原始类型的回调转交给上面的具体实现
    @Override
    protected Object doInBackground(Object[] params) {
        return runUpdate();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Result) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = LoadingDialog.show(context, "下载中");
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast relies on every publishProgress call in this class passing a String[].
        showProgress((String[]) values);
    }

    /**
     * 执行结果
     */
    public enum Result {
        SUCCESS,
        FAIL_DOWNLOAD_FILE,
        FAIL_INSTALL_ERROR
    }
}
