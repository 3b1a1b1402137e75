/*
 * Installs the question resources bundled inside the APK for the current product, in the
 * background, and reports progress text and a final result to a callback. The background step
 * calls install, which publishes progress strings; onProgressUpdate and onPostExecute pass them on
 * to the callback through notifyProgress and notifyResult. Installing from the APK happens only on
 * first install; in every other case the task just waits briefly and reports success.
 */
package com.tellenix.func.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.AppRuntimeRecorder;
import com.tellenix.contract.IAppStaticConfig;
import com.tellenix.contract.communicate.IAppInfoBridge;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 安装资源包的任务
 *
 */
public final class InstallResourceTask extends InfiniteAsyncTask
{
    public static final String TAG = "InstallResourceTask";
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * These collaborators all come from the AppComponent obtained for the given context.
     */
    private final IAppStaticConfig staticConfig;
    private final IAppInfoBridge infoBridge;
    private final AppRuntimeRecorder runtimeRecorder;
    private final AppComponent appComponent;

    /**
     * Held weakly so the task does not keep its listener alive; once it is collected, progress and
     * result are dropped.
     */
    private final WeakReference<InstallCallback> listenerRef;

    public InstallResourceTask(@NonNull Context context,@NonNull InstallCallback listener)
    {
        this.context = context;
        this.appComponent = AppComponent.obtain(context);
        this.staticConfig = appComponent.getAppStaticConfig();
        this.infoBridge = appComponent.getAppInfoBridge();
        this.runtimeRecorder = appComponent.getAppRuntimeRecorder();
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Installs only when all three hold: the APK carries a usable Resource.zip, the APK's product
     * type equals the current product, and that product's resources are not ready yet. Otherwise
     * it sleeps 500 ms and returns true. Any exception is logged, shown as red error text, and
     * gives false.
     */
    protected final Boolean install(Void... params) {
        publishProgress(new CharSequence[]{"加载中..."});
        try {

            String productType = infoBridge.getProductInfo().getProductType();

            if(ResourceUtils.hasBundledResource(context)
                    && TextUtils.equals(staticConfig.getApkProductType(), productType)
                    && !ResourceUtils.isResourceReady(context,productType)){

                publishProgress(new CharSequence[]{"复制文件中..."});
                Log.i("安装资源包",
                        "在apk内置有效资源包，当前科目类型和apk类型一致的，"
                                + "并且sd卡上这个科目的资源包不存在的情况下，进行初始化安装，否则都是更新");

                ResourceInstaller installer = new ResourceInstaller(context,productType);
                installer.installFromApk();

            } else{
                // The short pause keeps the "loading" text visible even when there is nothing to
                // install.
                SystemClock.sleep(500);
            }

            return true;

        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            publishProgress(new CharSequence[]{StringUtils.colorText( "错误...", Color.RED)});
            return false;
        }
    }

    protected final void notifyResult(Boolean result)
    {
        if (listenerRef.get() != null)
        {
            // Compares with Boolean.TRUE, so a null result counts as failure rather than throwing
            // on unboxing.
            listenerRef.get().onResult(Boolean.TRUE == result);
        }
    }

    protected final void notifyProgress(CharSequence... values)
    {
        if (listenerRef.get() != null)
        {
            // Passes on only the first value of each update; a null array gives null.
            listenerRef.get().onProgress(values == null ? null : values[0]);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return install();
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Boolean) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast holds because install publishes only CharSequence arrays.
        notifyProgress((CharSequence[]) values);
    }

    /**
     * 安装进度的回调接口。
     */
    public interface InstallCallback
    {
        /**
         * 进度更新
         * @param progress 需要显示的安装文字
         */
        void onProgress(CharSequence progress);

        /**
         * @param result 是否执行成功
         */
        void onResult(boolean result);
    }


}
