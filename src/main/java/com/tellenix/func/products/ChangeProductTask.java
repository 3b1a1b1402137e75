/*
 * Switches the app to the given product as a background job, showing progress in a loading dialog
 * that the constructor opens. The work step runs in order: it tells the product manager a change
 * is coming, copies the matching configuration entry into the product, downloads and installs the
 * product's resources when they are not ready, and then makes the product current. Each failure
 * type is turned into a message in errorMessage. The result step dismisses the dialog, notifies
 * the listener and, on failure, offers a retry that starts a new task with the same arguments. The
 * raw Object-typed callbacks cast and forward to the typed methods.
 */
package com.tellenix.func.products;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.oblelio.views.LoadingDialog;
import com.tellenix.func.resource.ResourceInstaller;
import com.tellenix.func.resource.ResourceUtils;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.TextFileWriter;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ChangeProductTask extends InfiniteAsyncTask {

    private static final String TAG = "ChangeProductTask";
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final LoadingDialog loadingDialog;
    private final AppProduct product;
    private final ChangeListener listener;
    /**
     * Written by runTask only on failure and read by showRetryDialog after onResult, so it stays
     * null after a successful switch.
     */
    private String errorMessage;

    public ChangeProductTask(Context context, AppProduct product, @NonNull ChangeListener listener) {
        this.context = context;
        this.product = product;
        // The dialog appears as soon as the task is constructed, before any work starts;
        // showProgress and onResult use it without a null check.
        this.loadingDialog = LoadingDialog.show(context);
        this.listener = listener;
    }

    /**
     * Writes the download into the product's zip file, publishing percent progress, and then
     * installs the extracted resources. An IOException or NetworkErrorException propagates to
     * runTask, which picks the error message.
     */
    private void downloadAndInstall() throws IOException, NetworkErrorException {
        String url = ApiUrls.getDownloadUrl(product.getProductType());
        //下载文件
        new TextFileWriter(product.getFileIndex(context).getZipFile(), new TextFileWriter.ProgressListener() {
            @Override
            public void onProgress(float percent, long total, long current) {
                // The percent has no decimals, so 42.7 is shown as 下载中(43%).
                publishProgress(new CharSequence[]{String.format(Locale.CHINA, "下载中(%.0f%%)", percent)});
            }
        }).download(url);

        //重新安装文件
        publishProgress(new CharSequence[]{"正在复制文件..."});
        // Reached only if download returned without throwing, so installation never runs on a
        // failed download.
        new ResourceInstaller(context, product.getProductType()).installExtracted();
    }

    /**
     * Mutates the product object passed to the constructor. An IOException while loading the list
     * is wrapped in a ConfigException, so runTask reports it as a configuration failure rather
     * than an install failure.
     */
    private void applyProductConfig() throws ConfigException {
        try {
            // The first item for which StringUtils.equals returns true supplies the settings. If none matches,
            // a ConfigException names the type; for example, type abc gives 没有找到abc的配置.
            for (ProductUtils.ProductItem item : ProductUtils.loadProducts(context)) {
                if (StringUtils.equals(item.productType, product.getProductType())) {
                    product.setProductServerPort(item.productServerPort);
                    product.setGuestUserName(item.guestUsername);
                    product.setGuestPassword(item.guestUsername);
                    product.setVideoModuleEnable(item.videoModuleEnable);
                    product.setTeachcastEnable(item.liveModuleEnable);
                    product.setNewsModuleEnable(item.newModuleEnable);
                    return;
                }
            }
            throw new ConfigException("没有找到$type的配置".replace("$type", product.getProductType()));
        } catch (IOException e) {
            e.printStackTrace();
            throw new ConfigException(e);
        }
    }

    private void showRetryDialog() {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry builds a fresh task with the same context, product and listener;
                        // its constructor opens a new loading dialog.
                        new ChangeProductTask(context, product, listener).startWork(new Void[0]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    protected void showProgress(CharSequence... values) {
        // Each publishProgress call in this class passes a one-element array, so only the first
        // value is used.
        loadingDialog.setMessage(values[0]);
    }

    /**
     * A null result counts as failure. The dialog is dismissed in both branches before the
     * listener runs; on failure, onFail is called before the retry dialog shows errorMessage.
     */
    protected void onResult(Boolean success) {
        super.onPostExecute(success);
        LogUtil.log(TAG, success != null && success ? "切换成功" : "切换失败");
        if (success != null && success) {
            loadingDialog.dismiss();
            listener.onSuccess();
        } else {
            loadingDialog.dismiss();
            listener.onFail();
            showRetryDialog();
        }
    }

    /**
     * The order matters: the configuration is applied before the resource check, and the product
     * becomes current only after both steps succeed. notifyBeforeProductChange runs even when a
     * later step fails.
     */
    protected Boolean runTask(Void... voids) {

        AppProductManager.getInstance(context).notifyBeforeProductChange();

        try {
            applyProductConfig();

            if (!ResourceUtils.isResourceReady(context, product.getProductType())) {
                downloadAndInstall();
            }

            AppProductManager.getInstance(context).setCurrentProduct(product);
            return true;
        } catch (ConfigException e) {
            e.printStackTrace();
            errorMessage = "获取配置文件失败";
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = "安装题库失败";
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            errorMessage = "下载文件失败";
        }
        return false;
    }

    // 原始类型的回调转交给上面的具体实现
    @Override
    protected Object doInBackground(Object[] params) {
        // The Void parameters carry nothing, and a raw startWork passes an Object[], so none are
        // handed on.
        return runTask();
    }

    @Override
    protected void onPostExecute(Object result) {
        // runTask returns only Boolean values, so this cast holds.
        onResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast relies on every publishProgress call in this class passing a CharSequence[].
        showProgress((CharSequence[]) values);
    }

    /**
     * Lets runTask tell configuration failures apart from IOExceptions raised by download or
     * install. It can be built from a message or from a wrapped cause.
     */
    private static class ConfigException extends Exception {

        public ConfigException(String detailMessage) {
            super(detailMessage);
        }

        public ConfigException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * The listener is called from onResult: onSuccess after the dialog is dismissed, and onFail
     * just before the retry dialog appears.
     */
    public interface ChangeListener {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFail();
    }
}
