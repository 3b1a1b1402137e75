/*
 * Fetches the current product's splash ad with a blocking Retrofit call and keeps one cached
 * image, launcher.jpg in the product's root directory, in line with it. A preference keyed by
 * product type records which ad image name was last downloaded, so an unchanged ad whose file is
 * present is skipped. execute2 only delegates to download, so all the network and file work blocks
 * the thread that calls it.
 */
package com.tellenix.net.task;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.net.api.ApiClient;
import com.tellenix.util.LogUtil;
import com.tellenix.util.PreferenceUtils;
import com.tellenix.util.TextFileWriter;

import java.io.File;

import retrofit2.Response;

public class DownloadSplashAdTask extends BaseTask {
    static final String TAG = "DownloadSplashAdTask";

    private Context context;

    public DownloadSplashAdTask(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a new image was written and its name stored. Returns false when the
     * ad was removed, is unchanged, or anything threw, such as a null body or product, which is
     * caught below.
     */
    public Boolean download() {
        Boolean result = false;
        try {
            //请求数据
            Response<VideoHomePageBean> response = ApiClient
                    .getMainApiService()
                    .getPricesAndAdsCall(
                            AppProductManager.getCurrentProduct().getProductType(),
                            UserInfoManager.getInstance().getUsername2()
                    )
                    .execute();
            VideoHomePageBean videoHomePageBean = response.body();


            //读取缓存数据
            AppProduct appProduct = AppProductManager.getInstance(context).getCurrentProduct2();

            //缓存文件
            final File cacheFile = new File(appProduct.getFileIndex(context).getRootDir(), "launcher.jpg");

            // For product type T the key is "T:launcher_ad". It is built the same way when read
            // and when written, so reads and writes use one key.
            final String preferenceKey = AppProductManager.getCurrentProduct().getProductType() + ":launcher_ad";


            //如果服务器返回广告为空，并且本地有广告
            if (TextUtils.isEmpty(videoHomePageBean.getProduct().getAdImg()) && cacheFile.exists()) {
                cacheFile.delete();
                return false;
            }
            //如果是请求过的广告，则不用重新请求地址
            String ad = PreferenceUtils.getString(context, preferenceKey, "");
            // A matching stored name skips the download only while the file still exists. A
            // deleted cache file is fetched again even if the name is unchanged.
            if (TextUtils.equals(videoHomePageBean.getProduct().getAdImg(), ad) && cacheFile.exists()) {
                return false;
            }


            //开始下载广告
            String adImg = videoHomePageBean.getBasepath() + videoHomePageBean.getProduct().getAdImg() + "a.jpg";
            // The URL is basepath, then the ad name, then "a.jpg". For example, basepath "B/" and
            // ad "x" give "B/xa.jpg".
            new TextFileWriter(cacheFile, null).download(adImg);

            //缓存信息
            PreferenceUtils.putString(context, preferenceKey, videoHomePageBean.getProduct().getAdImg());
            // This is reached only if the download did not throw. A failed download leaves the old
            // name stored, so the next run tries again.
            result = true;
        } catch (Exception e) {
            LogUtil.error(getClass(), e);
        }
        return result;
    }

    @Override
    public Object execute2() {
        return download();
    }

}
