/*
 * Runs a one-time network diagnosis for the video id passed in the intent and appends each step's
 * result as a line of text. TestTask does all the work off the main thread. It checks connectivity
 * and network type, times a DNS lookup of the video-info host, fetches and parses the video info,
 * then measures download speed for each definition that has a URL. Lines travel through
 * publishProgress to onProgressUpdate, which appends them only while the activity is alive.
 * onDestroy cancels the task, and the definition loop checks for cancellation between downloads.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.bokecc.BokeccVideoApi;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.video.download.VideoDownloader;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the network for one video and shows each step: the connection, the video info request,
 * and a short read of the video file (speed).
 */
public class NetWorkTestActivity extends BaseActivity {
    private static final String EXTRA_VIDEO_ID = "video_id";
    /**
     * The speed test reads at most this much of the file.
     */
    private static final long SPEED_TEST_BYTES = 512 * 1024;

    private TextView mTvResult;
    /**
     * Kept only so onDestroy can cancel the running test.
     */
    private TestTask mTestTask;

    public static void start(Context context, String videoId) {
        startFrom(context, new Intent(context, NetWorkTestActivity.class).putExtra(EXTRA_VIDEO_ID, videoId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_work_test_activity);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("网络检测");
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        mTvResult = findViewById(R.id.tv_result);
        String videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        mTestTask = new TestTask(this, videoId);
        // THREAD_POOL_EXECUTOR lets the test run beside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        mTestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        if (mTestTask != null) {
            // cancel(true) interrupts the worker thread and makes isCancelled() true. After that,
            // publishProgress delivers nothing more.
            mTestTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Called only from onProgressUpdate on the main thread. Each published value becomes its own
     * line.
     */
    void appendLine(String line) {
        mTvResult.append(line + "\n");
    }

    private static class TestTask extends AsyncTask<Void, String, Void> {
        /**
         * A weak reference, so a slow test does not keep a closed activity alive. The context
         * field holds the application context for the same reason.
         */
        private final java.lang.ref.WeakReference<NetWorkTestActivity> activity;
        private final Context context;
        private final String videoId;

        TestTask(NetWorkTestActivity activity, String videoId) {
            this.activity = new java.lang.ref.WeakReference<>(activity);
            this.context = activity.getApplicationContext();
            this.videoId = videoId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            publishProgress("视频：" + videoId);
            if (!NetworkUtil.isNetworkAvailable(context)) {
                publishProgress("网络：未连接，请检查网络设置");
                return null;
            }
            // Any connected network that isWifiDataEnable does not report as WiFi is labelled as
            // mobile.
            publishProgress("网络：" + (NetworkUtil.isWifiDataEnable(context) ? "WiFi" : "移动网络"));
            AppComponent appComponent = AppComponent.obtain(context);
            OkHttpClient client = appComponent.getOkHttpClient();
            String infoUrl = BokeccVideoApi.getVideoInfoUrl(appComponent.getAppStaticConfig(), videoId);
            // A failed DNS lookup is reported but does not end the test; the info request below
            // still tries the same URL.
            try {
                String host = Uri.parse(infoUrl).getHost();
                long start = System.currentTimeMillis();
                InetAddress address = InetAddress.getByName(host);
                publishProgress("域名解析：" + host + " -> " + address.getHostAddress() + "（" + (System.currentTimeMillis() - start) + "ms）");
            } catch (IOException e) {
                publishProgress("域名解析失败：" + e.getMessage());
            }
            CCVideoBean videoBean;
            // The timer is restarted so that the info timing covers only the HTTP request and
            // parsing, not the DNS step.
            long start = System.currentTimeMillis();
            Response response = null;
            try {
                response = client.newCall(new Request.Builder().url(infoUrl).get().build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    publishProgress("视频信息：请求失败，状态码 " + response.code());
                    return null;
                }
                videoBean = CCVideoBean.objectFromData(response.body().string());
                publishProgress("视频信息：正常（" + (System.currentTimeMillis() - start) + "ms）");
            } catch (Exception e) {
                publishProgress("视频信息：请求失败 " + e.getMessage());
                return null;
            } finally {
                if (response != null) {
                    response.close();
                }
            }
            // Produces one line per definition, in the order of DEFINITIONS_PAIRS. The first value
            // selects the URL and the second is the label. A definition with no URL is skipped
            // without a line.
            for (android.util.Pair<Integer, String> definition : VideoDownloader.DEFINITIONS_PAIRS) {
                if (isCancelled()) {
                    return null;
                }
                String url = videoBean.getDownloadUrl(definition.first);
                if (url == null) {
                    continue;
                }
                publishProgress(definition.second + "：" + testSpeed(client, url));
            }
            publishProgress("检测完成");
            return null;
        }

        /**
         * The timer starts before the call, so the figure includes connection and first-byte delay
         * as well as the transfer. If the server ignores the Range header and sends the whole
         * file, the loop still stops once 512 KiB have been read. It can overshoot by less than
         * one 16 KiB buffer, because the limit is checked before each read.
         */
        private String testSpeed(OkHttpClient client, String url) {
            long start = System.currentTimeMillis();
            Response response = null;
            try {
                response = client.newCall(new Request.Builder().url(url)
                        .header("Range", "bytes=0-" + (SPEED_TEST_BYTES - 1)).get().build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    return "下载失败，状态码 " + response.code();
                }
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[16 * 1024];
                long total = 0;
                int read;
                while (total < SPEED_TEST_BYTES && (read = in.read(buffer)) != -1) {
                    total += read;
                }
                // At least 1 ms, so a very fast read never divides by zero.
                long millis = Math.max(1, System.currentTimeMillis() - start);
                // Bytes per second. For example, 524288 bytes in 2000 ms gives 524288*1000/2000 =
                // 262144 bytes/s, which formatFileSize turns into readable units.
                return "速度 " + Formatter.formatFileSize(context, total * 1000 / millis) + "/s";
            } catch (IOException e) {
                return "下载失败 " + e.getMessage();
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // host is null once the activity has been collected, and isFinishing() drops lines
            // after finish() has been called.
            NetWorkTestActivity host = activity.get();
            if (host != null && !host.isFinishing()) {
                for (String value : values) {
                    host.appendLine(value);
                }
            }
        }
    }
}
