/*
 * Checks in the background whether the server has a newer question resource package than the one
 * installed for the current product, and prompts the user from the activity. The background step
 * calls runCheck, which returns one of three results: the NOT_INSTALLED marker, a newer
 * TopicResourceVersion, or null when there is nothing to show. onPostExecute turns each result
 * into a dialog or a log line on the activity. The one dialog field is shared by all dialogs; it
 * is dismissed before each run and on stop or cancel, so an older dialog does not stay on screen.
 */
package com.tellenix.func.resource;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.util.Log;

import com.tellenix.contract.AppComponent;
import com.tellenix.contract.util.AppExecutors;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.TextFileWriter;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 后台检查是否有新的题目资源包，如果有新的资源包，提示用户更新
 *
 */
public class CheckResourceVersionTask extends InfiniteAsyncTask
{

    private static final String TAG = "CheckResourceVersion";

    /**
     * Marker result for "resources not ready". onPostExecute matches it by identity with ==, so
     * only this exact instance selects the reinstall dialog.
     */
    private static final Object NOT_INSTALLED = new Object();

    /**
     * The application context, not the activity, so the background readiness check does not use
     * the activity object.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context appContext;
    /**
     * Held weakly so a pending task does not keep a finished activity alive; onPostExecute shows
     * nothing once it is cleared.
     */
    private final WeakReference<Activity> activityRef;
    private final ResourceVersionSource versionSource;
    /**
     * The last dialog this task showed; it is replaced whenever a new dialog is built.
     */
    AlertDialog dialog;

    /**
     * Builds the default source from the current product's type and the app-wide OkHttp client, so
     * local and remote versions are read for the same product.
     */
    public CheckResourceVersionTask(Activity activity) {
        this(activity,
                new DefaultVersionSource(activity,
                        AppProductManager.getInstance(activity).getCurrentProduct2().getProductType(),
                        AppComponent.obtain(activity).getOkHttpClient()));

    }

    /**
     * Accepts any version source, so the comparison logic can be driven without files or network.
     */
    public CheckResourceVersionTask(Activity activity, ResourceVersionSource versionSource) {
        this.activityRef = new WeakReference<>(activity);
        this.versionSource = versionSource;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Builds the message from the description (or a default text when it is null), then appends
     * the version code, the timestamp formatted as yyyy-MM-dd HH:mm, and the file size as short
     * text. updateType then chooses the behaviour; any value other than 0, 1 or 2 shows nothing.
     */
    private void showUpdateDialog(TopicResourceVersion version, final Activity activity) {

        int updateType = version.getUpdateType();

        String message = (String) org.apache.commons.lang3.ObjectUtils.defaultIfNull(version.getUpdateDesc(),
                "一大波新的题目已经更新，请查收");

        message += "\n版本号:" + version.getVersionCode();

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The timestamp is passed to Date as milliseconds since the epoch.
        String date = sdf.format(new Date(version.getTimeStamp()));
        message += "\n更新时间:" + date;
        message += "\n文件大小:" + Formatter.formatShortFileSize(activity,version.getFileSize());


        // Type 1 is optional: the user may cancel, or press OK to start a ResetResourceTask for
        // this activity.
        if (updateType == 1) {

            dialog = new AlertDialog.Builder(activity)
                    .setTitle("题库更新")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResetResourceTask(activity).startWork();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

        } else if (updateType == 2) {

            // Type 2 is mandatory: the dialog cannot be dismissed with back or an outside tap, and
            // its only button starts the reset.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("题库更新")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResetResourceTask(activity).startWork();
                        }
                    })
                    .show();

        } else if (updateType == 0) {

            // Type 0 shows no dialog; the work runs on the network-IO executor and ends by calling
            // installExtracted. Checked failures there are printed, not reported to the user.
            AppExecutors.networkIO().execute(new Runnable() {
                @Override
                public void run() {

                    AppProduct product = AppProductManager.getCurrentProduct();

                    try {
                        String json = ApiUrls.getResourceZipUrl(product.getProductType());
                        new TextFileWriter(product.getFileIndex(activity).getZipFile(), null).write(json);

                        ResourceInstaller installer = new ResourceInstaller(activity, product.getProductType());
                        installer.installExtracted();

                    } catch (NetworkErrorException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    @Nullable
    private TopicResourceVersion checkVersion() throws VersionCheckException {
        try {
            TopicResourceVersion localVersion = versionSource.getLocalVersion();
            TopicResourceVersion remoteVersion = versionSource.getRemoteVersion();

            // A missing remote answer (for example a non-success HTTP status) counts as "no
            // update" rather than as an error.
            if(localVersion == null || remoteVersion == null){
                return null;
            }

            float currentVersionCode = localVersion.getVersionCode();
            float newVersionCode = remoteVersion.getVersionCode();

            if(newVersionCode - currentVersionCode >=0.05){
                return remoteVersion;
            }else {
                return null;
            }
        } catch (IOException e) {
            throw new VersionCheckException(e);
        } catch (XmlPullParserException e) {
            throw new VersionCheckException(e);
        }
    }

    /**
     * Dismisses only a dialog that is still showing; when no dialog was ever built, nothing
     * happens.
     */
    private void dismissDialog(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Checks readiness before comparing versions. Without the version file or the question data
     * there is nothing to compare, so the caller is asked to reinstall instead. A failed check is
     * logged and treated like "up to date" (null).
     */
    protected Object runCheck(Void... params) {
        Object result;
        if(!ResourceUtils.isResourceReady(appContext,AppProductManager.getInstance(appContext).getCurrentProduct2().getProductType())){
            result = NOT_INSTALLED;
        } else{
            try {
                result = checkVersion();
            } catch (VersionCheckException exception) {
                Log.e(TAG,"检查资源包",exception);
               result = null;
            }
        }
        return result;
    }

    /**
     * 停止任务，消除Task持有的弹窗，在Activity销毁的时候，应该调用这个方法
     */
    public void stop() {
        dismissDialog();
        // Cancels without interrupting a running check; because the dialog was dismissed first, a
        // result that still arrives can show a new dialog only if the activity is alive.
        cancel(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Dismisses after the superclass cancel, so cancelling also removes any prompt that is
        // already on screen.
        dismissDialog();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The whole check, including disk, database and network access, runs in the background
        // step.
        return runCheck();
    }

    @Override
    protected void onPostExecute(Object o) {
        // When the activity has been collected, the result is dropped and no dialog is shown.
        final Activity ac = activityRef.get();
        if (ac == null) {
            return;
        }
        if(o==null){
            Log.d(TAG,"已经是最新的资源包");
        }else if(o== NOT_INSTALLED){
            // Not cancellable: the user can only confirm, which starts a ResetResourceTask to
            // download the package again.
            dialog = new AlertDialog.Builder(ac)
                    .setCancelable(false)
                    .setMessage("题库数据未安装成功，请重新下载!")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ResetResourceTask(ac).startWork();
                        }
                    })
                    .show();
        }else if(o instanceof TopicResourceVersion){
            showUpdateDialog((TopicResourceVersion) o,ac);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clears a dialog left from a previous run before a new check starts.
        dismissDialog();
    }

    /**
     * Supplies the two versions to compare; either method may return null, which checkVersion
     * treats as "no update".
     */
    interface ResourceVersionSource {

        @Nullable
        TopicResourceVersion getLocalVersion() throws IOException, XmlPullParserException;

        @Nullable
        TopicResourceVersion getRemoteVersion() throws IOException, XmlPullParserException;

    }

    /**
     * Reads the local version from the product's version file, and the remote version from the
     * product's version URL over HTTP.
     */
    static class DefaultVersionSource implements ResourceVersionSource{

        private final OkHttpClient httpClient;
        private final Context context;
        private final String productType;
        private final ResourcePaths paths;

        DefaultVersionSource(Context context, String productType, OkHttpClient httpClient){
            this.context = context;
            this.productType = productType;
            this.httpClient = httpClient;
            paths = new ResourcePaths(context,productType);
        }

        @Nullable
        @Override
        public TopicResourceVersion getLocalVersion() throws IOException, XmlPullParserException {
            // A missing version file raises FileNotFoundException, an IOException, which
            // checkVersion wraps.
            return new TopicResourceVersion(new FileInputStream(paths.getVersionFile()));
        }

        @Nullable
        @Override
        public TopicResourceVersion getRemoteVersion() throws IOException, XmlPullParserException {
            // Sends a blocking GET on the calling (background) thread; network failures come out
            // as IOException.
            String apiUrl = ApiUrls.getResourceVersionUrl(productType);
            Request request = new Request.Builder()
                    .get()
                    .url(apiUrl)
                    .build();

            Response response = httpClient.newCall(request).execute();
            // Only a successful status is parsed, from the fully buffered body bytes; any other
            // status gives null.
            if(response.isSuccessful()){
                return new TopicResourceVersion(new ByteArrayInputStream(response.body().bytes()));
            }else {
                return null;
            }
        }

    }


    /**
     * Wraps IO and XML parse failures from a version check so the caller handles both the same
     * way.
     */
    static class VersionCheckException extends Exception{

        public VersionCheckException(Throwable cause) {
            super(cause);
        }

    }
}
