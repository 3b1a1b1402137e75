/*
 * Static entry points over EverStarLogOperator for the upload cycle: read the pending logs, mark
 * them uploaded after sending, then delete what is marked. The class holds no state and cannot be
 * instantiated.
 */
package com.tellenix.data.log;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tellenix.db.dao.EverStarLogOperator;

/**
 * The usage logs waiting for upload (the EverStarLog table).
 */
public final class EverStarLogStore {

    private EverStarLogStore() {
    }

    /**
     * The pending logs as one JSON array, or null when there are none or they cannot be read.
     */
    @Nullable
    public static String getPendingLogs(Context context) {
        String logs = EverStarLogOperator.getNotUploadedLogsJson(context);
        // group_concat over no rows gives null, which the operator turns into "[null]"
        if (logs == null || "[null]".equals(logs)) {
            // Both a null result and the literal "[null]" map to null, so callers only have to
            // test for null.
            return null;
        }
        return logs;
    }

    /**
     * Marks every stored log as uploaded.
     */
    public static void clearLogs(Context context) {
        EverStarLogOperator.markAllUploaded(context);
    }

    /**
     * Deletes the logs already uploaded.
     */
    public static void clearLogCache(Context context) {
        EverStarLogOperator.deleteUploadedLogs(context);
    }
}
