/*
 * Downloads a url through NetUtil's client straight into a file. download checks the status, makes
 * the parent directory, copies the body into target + ".download" while reporting progress after
 * each chunk, then removes the old target and renames the temporary file onto it. The response is
 * closed on every path; write is the same call.
 */
package com.tellenix.util;

import android.accounts.NetworkErrorException;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file, through the app's OkHttpClient ({@link NetUtil#getDefault()}).
 * The file is written in full to a temporary file next to it and then moved into place, so a
 * failed download leaves the target as it was.
 */
public class TextFileWriter {

    public interface ProgressListener {
        /**
         * @param percent 0..100, or 0 while the total size is unknown
         * @param total   the size announced by the server, -1 when unknown
         * @param current the bytes received so far
         */
        void onProgress(float percent, long total, long current);
    }

    private final File mTarget;
    @Nullable
    private final ProgressListener mListener;

    public TextFileWriter(File target, @Nullable ProgressListener listener) {
        mTarget = target;
        mListener = listener;
    }

    /**
     * Downloads the url into the target file.
     *
     * @throws NetworkErrorException when the server answers with a status other than 2xx
     * @throws IOException           when the download or the file fails
     */
    public void download(String url) throws IOException, NetworkErrorException {
        // FORCE_NETWORK skips the client's HTTP cache, so the file holds what the server sends
        // now.
        Request request = new Request.Builder().url(url).get().cacheControl(CacheControl.FORCE_NETWORK).build();
        Response response = NetUtil.getDefault().getOkHttpClient().newCall(request).execute();
        try {
            ResponseBody body = response.body();
            // A 2xx answer without a body is also treated as a server error.
            if (!response.isSuccessful() || body == null) {
                throw new NetworkErrorException("HTTP " + response.code() + " for " + url);
            }
            // getAbsoluteFile lets a relative target such as "a.txt" still yield a parent
            // directory to create.
            File parent = mTarget.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            File temp = new File(mTarget.getPath() + ".download");
            // contentLength is -1 when the server sends no length, for example with chunked
            // encoding.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (mListener != null) {
                        // Called on the downloading thread after every chunk; with a total of 2000
                        // and 500 bytes read it reports 25.0, and with an unknown total always 0.
                        mListener.onProgress(total > 0 ? current * 100f / total : 0f, total, current);
                    }
                }
            } finally {
                // Both streams are closed before the rename, so the whole file is on disk first.
                CollectionUtils.closeQuietly(out);
                CollectionUtils.closeQuietly(in);
            }
            // The old file is removed first so the rename has a free name; if that fails the
            // temporary copy is cleaned up.
            if (mTarget.exists() && !mTarget.delete()) {
                temp.delete();
                throw new IOException("cannot replace " + mTarget);
            }
            if (!temp.renameTo(mTarget)) {
                temp.delete();
                throw new IOException("cannot move download to " + mTarget);
            }
        } finally {
            response.close();
        }
    }

    /**
     * Writes what the url serves into the target file; as {@link #download(String)}.
     */
    public void write(String url) throws IOException, NetworkErrorException {
        download(url);
    }
}
