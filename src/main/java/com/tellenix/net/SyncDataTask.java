/*
 * Base for tasks that upload and/or download one kind of data, run directly through sync or as a
 * Callable whose result is a Boolean. Subclasses supply uploadData and downloadData. The SyncType
 * given at construction picks which of them run, and sync logs the start and the outcome under the
 * subclass's tag.
 */
package com.tellenix.net;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import java.util.concurrent.Callable;

public abstract class SyncDataTask implements Callable {
    private final Context appContext;
    protected final String tag;
    private final SyncType syncType;

    @Keep
    public enum SyncType {
        UPLOAD,
        DOWNLOAD,
        BOTH
    }
    public SyncDataTask(String tag, Context appContext, SyncType syncType) {
        this.appContext = appContext.getApplicationContext();
        this.tag = tag;
        this.syncType = syncType;

        // Validate.notNull throws NullPointerException for a null type or tag.
        org.apache.commons.lang3.Validate.notNull(syncType);
        org.apache.commons.lang3.Validate.notNull(appContext);
        org.apache.commons.lang3.Validate.notNull((Object) tag);

    }

    /**
     * 按同步类型上传和/或下载数据
     */
    private boolean runSelectedSync() throws Exception {
        // For BOTH, && skips downloadData when uploadData returns false; exceptions from either
        // method propagate out of sync.
        return syncType == SyncType.UPLOAD ? uploadData(appContext) : syncType == SyncType.DOWNLOAD ? downloadData(appContext) : uploadData(appContext) && downloadData(appContext);
    }

    /**
     * @return 本次操作是否成功
     */
    public final Boolean sync() throws Exception {
        Log.i(tag, "start syncType=" + syncType);
        boolean result = runSelectedSync();
        // Produces, for example, "finish syncType = UPLOAD result = true".
        Log.i(tag, "finish syncType = $type result = $result".replace("$type", syncType.name()).replace("$result", String.valueOf(result)));
        return result;
    }

    /**
     * 上传数据到服务器
     */
    protected abstract boolean uploadData(Context appContext)
            throws Exception;

    /**
     * 下载服务器数据覆盖本地
     */
    protected abstract boolean downloadData(Context appContext)
            throws Exception;

    @Override
    public Object call() throws Exception {
        return sync();
    }
}
