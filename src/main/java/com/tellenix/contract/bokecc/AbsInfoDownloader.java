/*
 * Loads a Serializable value for a string cache id off the main thread and reports the result
 * through a Listener. Each load first checks an in-memory LRU entry, then a serialized file under
 * the cache folder, then an OkHttp request that the subclass builds and parses. load creates one
 * LoadTask per call, runs it on a shared pool and tracks it in taskMap by key, so a newer request
 * for the same key cancels the older one. Memory entries and files count as fresh only within
 * timeOutMillisecond. The iDataGetter field binds each task to this instance's folder, client and
 * parsing.
 */
package com.tellenix.contract.bokecc;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.LruCache;
import android.view.View;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.Validate;

/**
 * 根据缓存id加载数据，依次从内存缓存、本地文件缓存和网络获取，加载后通过
 * {@link Listener}的回调方法来分别处理各自的结果。
 * <p>
 * 子类需要实现 {@link #getRequest(Context, String, Object)} 方法以构造网络请求，
 * 并实现 {@link #parseResult(String)} 来解析网络返回的文本。
 */
public abstract class AbsInfoDownloader<Params, Data extends Serializable> {
    /**
     * Static, so every downloader instance and subclass shares these four threads; further tasks
     * wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR_SERVICE;

    static {
        EXECUTOR_SERVICE = Executors.newFixedThreadPool(4);
    }

    /**
     * Holds the application context, so the downloader never retains an Activity passed to the
     * constructor.
     */
    private final Context context;

    // 数据缓存的文件夹，读取缓存发生错误时会删除对应的缓存文件
    private final File cacheFolder;
    /**
     * Used only for the network step and not null-checked, so any load that reaches the network
     * needs a non-null client.
     */
    private final OkHttpClient okhttpClient;

    /**
     * Sets the freshness window in ms for both memory entries and files. With 0, every file has
     * age >= 0 and is deleted, so each load ends on the network.
     */
    private final long timeOutMillisecond;


    // 缓存任务队列的对象
    private final Map<String, LoadTask<Params, Data>> taskMap = new ConcurrentHashMap<>();

    public AbsInfoDownloader(Context context,
                             File cacheFolder,
                             OkHttpClient okhttpClient,
                             long timeOutMillisecond) {
        Validate.notNull(context);
        Validate.notNull(cacheFolder);

        this.context = context.getApplicationContext();
        this.cacheFolder = cacheFolder;
        this.okhttpClient = okhttpClient;
        this.timeOutMillisecond = timeOutMillisecond;

        // Negative windows throw; zero passes this check.
        if (this.timeOutMillisecond < 0) {
            throw new IllegalArgumentException("timeOutMillisecond must be positive");
        }
    }

    /**
     * 解析网络请求成功后的响应数据，转换为相应的Data类。
     */
    protected abstract Data parseResult(String result) throws Exception;

    /**
     * Ignores null and swallows IOException, so it can run from both catch and finally blocks.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * 根据缓存的id，加载相应的数据。
     *
     * @param cacheId 缓存的id
     * @param params  提供给{@link #getRequest(Context, String, Object)}使用参数
     * @param listener 通过listener来回调相应的结果，并且在处理完成后一定是主线程调用。
     */
    public void load(@Nullable View view, @NonNull String cacheId,
                  @Nullable Params params,
                  @NonNull Listener<Data> listener) {
        // Throws if cacheId or listener is null; view and params may be null.
        Validate.noNullElements(new Object[]{cacheId, listener});

        // Keying by the view's hash means a second load for the same view cancels the first even
        // when the cacheId differs; without a view, requests are grouped per cacheId.
        String taskKey = view != null ? String.valueOf(view.hashCode()) : cacheId;
        LoadTask<Params, Data> task = taskMap.get(taskKey);
        // cancel(false) does not interrupt the background work. AsyncTask then calls onCancelled
        // instead of onPostExecute, so the old listener receives onCancel and never onComplete.
        if (task != null && !task.isCancelled()) {
            task.cancel(false);
        }

        task = new LoadTask<>(context, cacheId, timeOutMillisecond,
                iDataGetter, listener);

        // params becomes the single varargs element, so doInBackground reads it as params[0],
        // which is null when load got null.
        task.executeOnExecutor(EXECUTOR_SERVICE, params);
        // Replaces any older task under the same key, so the map holds at most one task per key.
        taskMap.put(taskKey, task);

        // Pruning finished or cancelled tasks on each call keeps taskMap from growing with
        // completed work.
        List<String> finishTaskKeys = new ArrayList<>();
        for (Map.Entry<String, LoadTask<Params, Data>> entry : taskMap.entrySet()) {
            if (entry.getValue().getStatus() == AsyncTask.Status.FINISHED) {
                finishTaskKeys.add(entry.getKey());
            }
        }
        for (String key : finishTaskKeys) {
            taskMap.remove(key);
        }
    }

    /**
     * 构造获取数据的网络请求。
     *
     * @param params  可以为null
     */
    protected abstract Request getRequest(Context context, String cacheId, Params params);

    /**
     * memoryCache is an instance field holding up to 200 entries, created anew with each task.
     */
    private static class LoadTask<Params, Data> extends AsyncTask<Params, Void, Data> {
        private static final int MAX_CACHE_COUNT = 200;
        private final LruCache<String, MemoryInfo<Data>> memoryCache =
                new LruCache<>(MAX_CACHE_COUNT);

        private final long timeOutMillisecond;
        private final String cacheId;
        private final WeakReference<Context> context;
        private final IDataGetter<Params, Data> dataGetter;
        private final Listener<Data> listener;

        LoadTask(Context context, String cacheId,
                 long timeOutMillisecond,
                 IDataGetter<Params, Data> dataGetter,
                 Listener<Data> listener) {
            // All four must be non-null. The listener is kept strongly, so wrap it in
            // WeakReferenceListener when it is a UI object.
            Validate.noNullElements(new Object[]{context, listener, cacheId, dataGetter});
            this.context = new WeakReference<>(context.getApplicationContext());
            this.cacheId = cacheId;
            this.timeOutMillisecond = timeOutMillisecond;

            this.dataGetter = dataGetter;
            this.listener = listener;
        }

        @Override
        protected Data doInBackground(Params... params) {
            try {
                // 1.通过lrucache缓存读取数据
                Data data = null;
                MemoryInfo<Data> cache = memoryCache.get(cacheId);
                // An entry is used only if younger than the window. For example, with a 2 h
                // window, an entry stored 30 min ago has age 1,800,000 < 7,200,000 ms and is used.
                if (cache != null && System.currentTimeMillis() - cache.lastModifyTime <
                        timeOutMillisecond) {
                    data = cache.t;
                }

                // 2.缓存可能被清理了，则从本地重新获取
                if (data == null) {
                    // Returns null when the file is absent, expired or unreadable, which lets the
                    // network step run.
                    data = dataGetter.getDataOnLocal(context.get(), cacheId, params[0]);
                    if (data != null) {
                        memoryCache.put(cacheId, new MemoryInfo<>(data, System.currentTimeMillis
                                ()));
                    }
                }
                // 3.本地读取失败，则从网络读取，然后保存到本地
                if (data == null) {
                    data = dataGetter.getDataOnNet(context.get(), cacheId, params[0]);
                    if (data != null) {
                        memoryCache.put(cacheId, new MemoryInfo<>(data, System.currentTimeMillis
                                ()));
                        // If saving throws, the catch below turns the whole result into null, so
                        // the listener gets onFail even though data was fetched.
                        dataGetter.saveOnLocal(context.get(), cacheId, data);
                    }
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) {
                listener.onCancel(cacheId);
            }
        }

        @Override
        protected void onPostExecute(Data result) {
            if (listener != null) {
                if (result != null) {
                    listener.onComplete(result, cacheId);
                } else {
                    listener.onFail(cacheId);
                }
            }
        }

        /**
         * Lists the steps called in order: local read, network read, save. LoadTask is static and
         * reaches the folder, client and parser only through this interface.
         */
        private interface IDataGetter<Params, Data> {
            Data getDataOnLocal(Context context, String cacheId, @Nullable Params params);

            Data getDataOnNet(Context context, String cacheId, @Nullable Params params) throws Exception;

            void saveOnLocal(Context context, String cacheId, Data data) throws Exception;
        }

    }

    /**
     * Pairs a value with the time it was put in memory; age is measured from lastModifyTime.
     */
    private static class MemoryInfo<T> {
        private final T t;
        private final long lastModifyTime;

        private MemoryInfo(T t, long lastModifyTime) {
            this.t = t;
            this.lastModifyTime = lastModifyTime;
        }
    }

    /**
     * Callbacks arrive on the main thread. onComplete gets the cacheId as its second argument, and
     * onFail and onCancel get it as tag.
     */
    public interface Listener<T> {
        void onComplete(T t, String cacheFileName);

        void onFail(String tag);

        void onCancel(String tag);
    }

    /**
     * Holds the delegate weakly; once the delegate is collected, each callback does nothing. As an
     * inner class, it is created through a downloader instance.
     */
    public final class WeakReferenceListener<T> implements Listener<T> {
        private final WeakReference<Listener<T>> listenerWeakReference;

        public WeakReferenceListener(Listener<T> listener) {
            this.listenerWeakReference = new WeakReference<Listener<T>>(listener);
        }

        @Override
        public void onCancel(String tag) {
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onCancel(tag);
            }
        }

        @Override
        public void onComplete(T t, String cacheFileName) {
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onComplete(t, cacheFileName);
            }
        }

        @Override
        public void onFail(String tag) {
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onFail(tag);
            }
        }
    }

    /**
     * 暴露taskMap给单元测试使用。
     */
    @VisibleForTesting
    Map<String, LoadTask<Params, Data>> getTaskMap() {
        return taskMap;
    }

    private final LoadTask.IDataGetter<Params, Data> iDataGetter = new
            LoadTask.IDataGetter<Params, Data>() {
                @Override
                public Data getDataOnLocal(Context context, String cacheId, Params params) {
                    // The file name is the cacheId itself, so ids must be usable as names inside
                    // cacheFolder.
                    File file = new File(cacheFolder, cacheId);
                    Data data = null;
                    if (file.exists()) {
                        // Files at or past the window are deleted and null is returned. With a 2 h
                        // window, a file written exactly 2 h ago (7,200,000 ms) is already stale.
                        if (System.currentTimeMillis() - file.lastModified() >=
                                timeOutMillisecond) {
                            file.delete();
                        } else {
                            ObjectInputStream oIs = null;
                            try {
                                oIs =
                                        new ObjectInputStream(new FileInputStream(file));
                                data = (Data) oIs.readObject();
                            } catch (IOException e) {
                                // An unreadable or incompatible file is deleted, so the next load
                                // refetches instead of failing again.
                                close(oIs);
                                file.delete();
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                close(oIs);
                                file.delete();
                                e.printStackTrace();
                            } finally {
                                close(oIs);
                            }
                        }
                    }
                    return data;
                }

                @Override
                public Data getDataOnNet(Context context, String cacheId, Params params) throws Exception {
                    Request request = getRequest(context, cacheId, params);
                    Response response = okhttpClient.newCall(request).execute();
                    Data data = null;
                    // A non-2xx response yields null without reading the body, and the task then
                    // reports onFail.
                    if (response.isSuccessful()) {
                        // parseResult may itself return null to reject a body, with the same
                        // outcome.
                        data = parseResult(response.body().string());
                    }

                    return data;
                }

                @Override
                public void saveOnLocal(Context context, String cacheId, Data data) throws Exception {
                    // Creates the folder on first save; if that fails, the FileOutputStream below
                    // throws.
                    if (!cacheFolder.exists()) {
                        cacheFolder.mkdirs();
                    }
                    File file = new File(cacheFolder, cacheId);
                    ObjectOutputStream oOs = null;
                    try {
                        oOs =
                                new ObjectOutputStream(new FileOutputStream(file));
                        // Uses Java serialization, so Data and every field it reaches must be
                        // Serializable.
                        oOs.writeObject(data);
                    } finally {
                        // Closes the stream even when writeObject throws, and the exception still
                        // reaches doInBackground.
                        close(oOs);
                    }
                }
            };


    public void clearCache(@NonNull String cacheId) {
        // Throws on a null or empty id. Only the file copy is removed, and a task already running
        // is not cancelled.
        Validate.notEmpty(cacheId);
        File file = new File(cacheFolder, cacheId);
        if (file.exists()) {
            file.delete();
        }
    }
}
